/*
 * Gives typed access to the product info layout: a ConstraintLayout root with an icon and four
 * text views for a title, a price, and a delivery title and text. inflate builds the tree and
 * hands it to bind, which looks up the five children by id and throws naming the first one
 * missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class ProductInfoBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled from the view with id iconEnd, the same id IconRowBinding reads its end icon from.
   */
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView textViewDeliveryText;

  /**
   * Filled from the view with id itemTitle, the id ProductCardBinding also uses for its itemTitle
   * field.
   */
  @NonNull
  public final TextView textViewDeliveryTitle;

  @NonNull
  public final TextView textViewTitle;

  /**
   * Looked up by textViewTitlePrice, a different id from the counterTitlePrice that backs
   * CounterBinding's field of the same name.
   */
  @NonNull
  public final TextView textViewTitlePrice;

  private ProductInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull TextView textViewDeliveryText, @NonNull TextView textViewDeliveryTitle,
      @NonNull TextView textViewTitle, @NonNull TextView textViewTitlePrice) {
    this.rootView = rootView;
    this.icon = icon;
    this.textViewDeliveryText = textViewDeliveryText;
    this.textViewDeliveryTitle = textViewDeliveryTitle;
    this.textViewTitle = textViewTitle;
    this.textViewTitlePrice = textViewTitlePrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so attaching happens only through addView below. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.productInfo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = ResourceIds.iconEnd;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.textViewDeliveryText;
      TextView textViewDeliveryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryText == null) {
        break missingId;
      }

      // If this lookup fails, the message names itemTitle, not textViewDeliveryTitle.
      id = ResourceIds.itemTitle;
      TextView textViewDeliveryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewDeliveryTitle == null) {
        break missingId;
      }

      id = ResourceIds.textViewTitle;
      TextView textViewTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitle == null) {
        break missingId;
      }

      id = ResourceIds.textViewTitlePrice;
      TextView textViewTitlePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitlePrice == null) {
        break missingId;
      }

      // Requires the layout's top view to be a ConstraintLayout.
      return new ProductInfoBinding((ConstraintLayout) rootView, icon, textViewDeliveryText,
          textViewDeliveryTitle, textViewTitle, textViewTitlePrice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
