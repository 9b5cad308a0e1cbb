/*
 * Binds layout product_item_detail, a row whose LinearLayout root holds a thumbnail, eight text
 * views, two nested LinearLayout containers and a ProductQuantityButtons view. inflate creates the
 * layout and passes its root to bind. bind looks up each of the twelve children in a fixed order
 * and stops at the first missing one. The binding only keeps references and sets no text or
 * visibility itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons;

/** View binding of layout product_item_detail: product row: picture, name, tags, prices, shipping warning and quantity buttons. */
public final class ProductItemDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView originalPriceText;

  @NonNull
  public final TextView bio;

  @NonNull
  public final TextView saleReasonLabel;

  /**
   * Typed as LinearLayout, so the layout must declare this id on a LinearLayout or a subclass. A
   * different view type fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout listItemProductContainerMinWarning;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final TextView priceWeight;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final LinearLayout originalPriceContainer;

  @NonNull
  public final TextView subtitleText;

  /**
   * A custom view that bind requires to be present, so any layout bound here must include the
   * quantity controls.
   */
  @NonNull
  public final ProductQuantityButtons quantityButtons;

  private ProductItemDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView thumbnail, @NonNull TextView originalPriceText, @NonNull TextView bio, @NonNull TextView saleReasonLabel, @NonNull LinearLayout listItemProductContainerMinWarning, @NonNull TextView unitText, @NonNull TextView quantityLabel, @NonNull TextView priceWeight, @NonNull TextView totalText, @NonNull LinearLayout originalPriceContainer, @NonNull TextView subtitleText, @NonNull ProductQuantityButtons quantityButtons) {
    this.rootView = rootView;
    this.thumbnail = thumbnail;
    this.originalPriceText = originalPriceText;
    this.bio = bio;
    this.saleReasonLabel = saleReasonLabel;
    this.listItemProductContainerMinWarning = listItemProductContainerMinWarning;
    this.unitText = unitText;
    this.quantityLabel = quantityLabel;
    this.priceWeight = priceWeight;
    this.totalText = totalText;
    this.originalPriceContainer = originalPriceContainer;
    this.subtitleText = subtitleText;
    this.quantityButtons = quantityButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false lets the inflater size the root from parent's layout
    // params. addView then attaches it by hand, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.product_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemDetailBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // The labeled block acts as a single exit: every failed lookup breaks here with id set to the
    // view just searched. Only a full set of twelve views reaches the constructor.
    missingId: {
      id = R.id.thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      id = R.id.originalPriceText;
      TextView originalPriceText = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceText == null) {
        break missingId;
      }

      id = R.id.bio;
      TextView bio = ViewBindings.findChildViewById(rootView, id);
      if (bio == null) {
        break missingId;
      }

      id = R.id.saleReasonLabel;
      TextView saleReasonLabel = ViewBindings.findChildViewById(rootView, id);
      if (saleReasonLabel == null) {
        break missingId;
      }

      // Nested containers are looked up like leaf views. The search reaches into descendants, so
      // this id may sit at any depth under the root.
      id = R.id.listItemProductContainerMinWarning;
      LinearLayout listItemProductContainerMinWarning = ViewBindings.findChildViewById(rootView, id);
      if (listItemProductContainerMinWarning == null) {
        break missingId;
      }

      id = R.id.unitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = R.id.quantityLabel;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.priceWeight;
      TextView priceWeight = ViewBindings.findChildViewById(rootView, id);
      if (priceWeight == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.originalPriceContainer;
      LinearLayout originalPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (originalPriceContainer == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // This is the last lookup. If only quantityButtons is missing, the eleven views already
      // found are discarded and the exception names R.id.quantityButtons.
      id = R.id.quantityButtons;
      ProductQuantityButtons quantityButtons = ViewBindings.findChildViewById(rootView, id);
      if (quantityButtons == null) {
        break missingId;
      }

      return new ProductItemDetailBinding((LinearLayout) rootView, thumbnail, originalPriceText, bio, saleReasonLabel, listItemProductContainerMinWarning, unitText, quantityLabel, priceWeight, totalText, originalPriceContainer, subtitleText, quantityButtons);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // shows the id as written in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
