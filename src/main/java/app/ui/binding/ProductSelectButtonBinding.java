/*
 * Binds layout product_select_button: a LinearLayout root with a selected icon, an unselected icon
 * and a label. inflate creates the layout and hands its root to bind, which finds the three
 * children in order and throws on the first one missing. Both icons are held at once, and nothing
 * here picks which one shows.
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

/** View binding of layout product_select_button: select button of a formula part. */
public final class ProductSelectButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectedIcon;

  @NonNull
  public final ImageView unselectedIcon;

  @NonNull
  public final TextView label;

  private ProductSelectButtonBinding(@NonNull LinearLayout rootView, @NonNull ImageView selectedIcon, @NonNull ImageView unselectedIcon, @NonNull TextView label) {
    this.rootView = rootView;
    this.selectedIcon = selectedIcon;
    this.unselectedIcon = unselectedIcon;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductSelectButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached so it keeps parent's layout params, and is added by hand only
    // when attachToParent is true; parent must then be non-null.
    View root = inflater.inflate(R.layout.product_select_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductSelectButtonBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.selectedIcon;
      ImageView selectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectedIcon == null) {
        break missingId;
      }

      id = R.id.unselectedIcon;
      ImageView unselectedIcon = ViewBindings.findChildViewById(rootView, id);
      if (unselectedIcon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. Any other root type throws ClassCastException even
      // when all three children exist.
      return new ProductSelectButtonBinding((LinearLayout) rootView, selectedIcon, unselectedIcon, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
