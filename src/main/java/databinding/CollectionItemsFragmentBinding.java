/*
 * Wraps an inflated collection_items_fragment tree, exposing its FrameLayout root, a nested header
 * binding and five child views. bind finds the header view first and delegates it to
 * CollectionItemsHeaderBinding.bind, then looks up the remaining views in order. The first missing
 * id ends the search with an exception. inflate only creates the tree and optionally attaches it
 * before calling bind.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.promotion.PromotionBannerView;

/** View binding of layout collection_items_fragment: product list of a category, search or order. */
public final class CollectionItemsFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding rather than a view; its own fields reach the back button, title and sort
   * views inside the header.
   */
  @NonNull
  public final CollectionItemsHeaderBinding header;

  @NonNull
  public final ImageView bannerImage;

  @NonNull
  public final PromotionBannerView promotionBannerView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView noResultsView;

  @NonNull
  public final ProgressBar loadingView;

  private CollectionItemsFragmentBinding(@NonNull FrameLayout rootView, @NonNull CollectionItemsHeaderBinding header, @NonNull ImageView bannerImage, @NonNull PromotionBannerView promotionBannerView, @NonNull RecyclerView recyclerView, @NonNull TextView noResultsView, @NonNull ProgressBar loadingView) {
    this.rootView = rootView;
    this.header = header;
    this.bannerImage = bannerImage;
    this.promotionBannerView = promotionBannerView;
    this.recyclerView = recyclerView;
    this.noResultsView = noResultsView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionItemsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by hand after inflating with false, so root is always the inflated
    // layout's own root rather than parent, and that is the view bind casts.
    View root = inflater.inflate(R.layout.collection_items_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionItemsFragmentBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.header;
      // Found as a plain View because its type is whatever the header layout's root is; the header
      // binding does the cast.
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // This call can throw too. If backButton, titleText or sortBy is missing inside the header,
      // the message names that inner id, not R.id.header, and the lookups below never run.
      CollectionItemsHeaderBinding header = CollectionItemsHeaderBinding.bind(headerView);

      id = R.id.bannerImage;
      ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
      if (bannerImage == null) {
        break missingId;
      }

      id = R.id.promotionBannerView;
      PromotionBannerView promotionBannerView = ViewBindings.findChildViewById(rootView, id);
      if (promotionBannerView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.noResultsView;
      TextView noResultsView = ViewBindings.findChildViewById(rootView, id);
      if (noResultsView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a FrameLayout.
      return new CollectionItemsFragmentBinding((FrameLayout) rootView, header, bannerImage, promotionBannerView, recyclerView, noResultsView, loadingView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
