/*
 * Connects a cart row layout, rooted in a ConstraintLayout, to cached references for its title,
 * subtitle, price and remove button. inflate creates the row and delegates to bind, and bind can
 * also be called on a row that is already inflated. All four children are resolved before the
 * constructor runs, and that constructor is private, so no partially bound instance can exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CartItemBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView titleView;

  public final TextView subtitleView;

  public final TextView priceView;

  public final ImageButton removeButton;

  private CartItemBinding(ConstraintLayout rootView, TextView titleView, TextView subtitleView,
      TextView priceView, ImageButton removeButton) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.priceView = priceView;
    this.removeButton = removeButton;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CartItemBinding bind(View rootView) {
    int id;
    // ViewBindings.findChildViewById searches the descendants of rootView and skips rootView
    // itself. A null result jumps past the return while id still holds the id that was being
    // searched for.
    missingId: {
      id = ResourceIds.cartItemTitle;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.cartItemSubtitle;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = ResourceIds.cartItemPrice;
      TextView priceView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceView == null) {
        break missingId;
      }

      id = ResourceIds.cartItemRemoveButton;
      ImageButton removeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      return new CartItemBinding((ConstraintLayout) rootView, titleView, subtitleView, priceView,
          removeButton);
    }
    // getResourceName turns the numeric id into its full resource name, so the exception message
    // identifies the child that is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CartItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent supply the root's layout params
    // while leaving the root detached. The addView below is then the only place it gets attached.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(LayoutIds.cartItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
