/*
 * Ties the cart_not_logged layout to typed fields: a ToolbarCheckout, three LinearLayout
 * containers, a switch, two image buttons, four text views and a nested ConfirmButtonBinding for
 * an included layout. inflate() always ends in bind(), which checks twelve ids under the root in
 * order. On the first absent one it throws a NullPointerException naming that id; otherwise it
 * builds the nested binding and returns everything with the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.ToolbarCheckout;

/** View binding of layout cart_not_logged: guest cart: products, cutlery, total, login and confirm. */
public final class CartNotLoggedBinding implements ViewBinding {
  /**
   * Exposed through getRoot(), which narrows ViewBinding's View return type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarCheckout toolbar;

  @NonNull
  public final LinearLayout productsContainer;

  @NonNull
  public final LinearLayout ustensilSection;

  @NonNull
  public final SwitchCompat ustensilSwitch;

  @NonNull
  public final ImageButton ustensilRemoveButton;

  @NonNull
  public final TextView ustensilQuantity;

  @NonNull
  public final ImageButton ustensilAddButton;

  @NonNull
  public final TextView ustensilPriceText;

  @NonNull
  public final LinearLayout totalContainer;

  @NonNull
  public final TextView totalPrice;

  @NonNull
  public final TextView loginText;

  /**
   * Unlike the other fields this holds a binding, not a view, and the views inside the included
   * layout are reached through it.
   */
  @NonNull
  public final ConfirmButtonBinding confirmButtonLayout;

  private CartNotLoggedBinding(@NonNull LinearLayout rootView, @NonNull ToolbarCheckout toolbar, @NonNull LinearLayout productsContainer, @NonNull LinearLayout ustensilSection, @NonNull SwitchCompat ustensilSwitch, @NonNull ImageButton ustensilRemoveButton, @NonNull TextView ustensilQuantity, @NonNull ImageButton ustensilAddButton, @NonNull TextView ustensilPriceText, @NonNull LinearLayout totalContainer, @NonNull TextView totalPrice, @NonNull TextView loginText, @NonNull ConfirmButtonBinding confirmButtonLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.productsContainer = productsContainer;
    this.ustensilSection = ustensilSection;
    this.ustensilSwitch = ustensilSwitch;
    this.ustensilRemoveButton = ustensilRemoveButton;
    this.ustensilQuantity = ustensilQuantity;
    this.ustensilAddButton = ustensilAddButton;
    this.ustensilPriceText = ustensilPriceText;
    this.totalContainer = totalContainer;
    this.totalPrice = totalPrice;
    this.loginText = loginText;
    this.confirmButtonLayout = confirmButtonLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartNotLoggedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A non-null parent here only supplies layout params, since the inflater does not attach;
    // addView below attaches when asked and then needs the parent to be non-null.
    View root = inflater.inflate(R.layout.cart_not_logged, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartNotLoggedBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.toolbar;
      // Assigning the lookup to a ToolbarCheckout local throws ClassCastException if the view with
      // this id is of another class.
      ToolbarCheckout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.productsContainer;
      LinearLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
      if (productsContainer == null) {
        break missingId;
      }

      id = R.id.ustensilSection;
      LinearLayout ustensilSection = ViewBindings.findChildViewById(rootView, id);
      if (ustensilSection == null) {
        break missingId;
      }

      id = R.id.ustensilSwitch;
      SwitchCompat ustensilSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ustensilSwitch == null) {
        break missingId;
      }

      id = R.id.ustensilRemoveButton;
      ImageButton ustensilRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (ustensilRemoveButton == null) {
        break missingId;
      }

      id = R.id.ustensilQuantity;
      TextView ustensilQuantity = ViewBindings.findChildViewById(rootView, id);
      if (ustensilQuantity == null) {
        break missingId;
      }

      id = R.id.ustensilAddButton;
      ImageButton ustensilAddButton = ViewBindings.findChildViewById(rootView, id);
      if (ustensilAddButton == null) {
        break missingId;
      }

      id = R.id.ustensilPriceText;
      TextView ustensilPriceText = ViewBindings.findChildViewById(rootView, id);
      if (ustensilPriceText == null) {
        break missingId;
      }

      id = R.id.totalContainer;
      LinearLayout totalContainer = ViewBindings.findChildViewById(rootView, id);
      if (totalContainer == null) {
        break missingId;
      }

      id = R.id.totalPrice;
      TextView totalPrice = ViewBindings.findChildViewById(rootView, id);
      if (totalPrice == null) {
        break missingId;
      }

      id = R.id.loginText;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.confirmButtonLayout;
      // Only the presence of the included view is checked here, as a plain View.
      // ConfirmButtonBinding.bind then runs with no null check of its own in this block, so
      // anything it throws propagates as is rather than through the message below.
      View confirmButtonLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonLayoutView == null) {
        break missingId;
      }
      ConfirmButtonBinding confirmButtonLayout = ConfirmButtonBinding.bind(confirmButtonLayoutView);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CartNotLoggedBinding((LinearLayout) rootView, toolbar, productsContainer, ustensilSection, ustensilSwitch, ustensilRemoveButton, ustensilQuantity, ustensilAddButton, ustensilPriceText, totalContainer, totalPrice, loginText, confirmButtonLayout);
    }
    // Example: with every view present except totalPrice, nine lookups pass and the message names
    // totalPrice; loginText and confirmButtonLayout are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
