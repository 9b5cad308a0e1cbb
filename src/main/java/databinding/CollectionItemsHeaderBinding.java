/*
 * Wraps an inflated collection_items_header tree: a LinearLayout root with a back button and two
 * text views. bind checks backButton, titleText and sortBy in that order and throws on the first
 * one absent. CollectionItemsFragmentBinding.bind also calls it on the included header view.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout collection_items_header: product list header: back, title, sort. */
public final class CollectionItemsHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView sortBy;

  private CollectionItemsHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull TextView titleText, @NonNull TextView sortBy) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.sortBy = sortBy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionItemsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The returned root is the inflated layout itself because attach is false here. With
    // attachToParent true, that root is then added to parent, which must not be null.
    View root = inflater.inflate(R.layout.collection_items_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionItemsHeaderBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.sortBy;
      TextView sortBy = ViewBindings.findChildViewById(rootView, id);
      if (sortBy == null) {
        break missingId;
      }

      // The root must be a LinearLayout. When bound through the fragment binding, the view
      // carrying R.id.header is this root.
      return new CollectionItemsHeaderBinding((LinearLayout) rootView, backButton, titleText, sortBy);
    }
    // The message uses the full resource name; for example, a missing title gives a name ending in
    // :id/titleText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
