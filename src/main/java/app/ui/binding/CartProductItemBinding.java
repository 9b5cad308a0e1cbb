/*
 * Holds typed references to the views of the cart product item layout, so callers can reach each
 * child without looking it up again. A caller either goes through inflate, which builds the tree
 * and hands it to bind, or passes an already inflated tree straight to bind. bind looks up fifteen
 * required children by resource id in a fixed order and stops at the first one that is absent,
 * throwing NullPointerException with that id's resource name. Only when every lookup succeeds does
 * it build the holder, whose fields never change. The root must be a ConstraintLayout, because
 * both root and productLayout are cast from it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import com.renravia.labellevie.ui.components.RemoveCartProductItem;
import com.renravia.labellevie.ui.components.WarningInfo;
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons;

public final class CartProductItemBinding implements ViewBinding {
  /**
   * Top of the inflated tree. It is kept private and reached only through getRoot, so the
   * ViewBinding contract always returns this same object.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  /**
   * Not looked up by id: bind fills it with the root view itself, so this field and getRoot refer
   * to the same object.
   */
  @NonNull
  public final ConstraintLayout productLayout;

  @NonNull
  public final ProductQuantityButtons quantityButtons;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final RemoveCartProductItem removeItem;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final LinearLayout detailsLayout;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final TextView unitPriceText;

  @NonNull
  public final TextView subtotalText;

  @NonNull
  public final WarningInfo warningInfo;

  @NonNull
  public final ConstraintLayout footerLayout;

  /**
   * Private, so instances come only from bind, which has already checked every view argument for
   * null before calling here.
   */
  private CartProductItemBinding(@NonNull ConstraintLayout root,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView image,
      @NonNull TextView titleText, @NonNull ConstraintLayout productLayout,
      @NonNull ProductQuantityButtons quantityButtons, @NonNull TextView priceText,
      @NonNull RemoveCartProductItem removeItem, @NonNull TextView nameText,
      @NonNull TextView brandText, @NonNull TextView volumeText, @NonNull LinearLayout detailsLayout,
      @NonNull TextView totalText, @NonNull TextView unitPriceText, @NonNull TextView subtotalText,
      @NonNull WarningInfo warningInfo, @NonNull ConstraintLayout footerLayout) {
    this.root = root;
    this.contentLayout = contentLayout;
    this.image = image;
    this.titleText = titleText;
    this.productLayout = productLayout;
    this.quantityButtons = quantityButtons;
    this.priceText = priceText;
    this.removeItem = removeItem;
    this.nameText = nameText;
    this.brandText = brandText;
    this.volumeText = volumeText;
    this.detailsLayout = detailsLayout;
    this.totalText = totalText;
    this.unitPriceText = unitPriceText;
    this.subtotalText = subtotalText;
    this.warningInfo = warningInfo;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates with attachToRoot false and then adds the view by hand, so the parent only supplies
   * layout parameters during inflation. When attachToParent is true the parent must be non-null,
   * because addView is called on it directly. bind's result is returned in both cases.
   */
  @NonNull
  public static CartProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cartProductItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartProductItemBinding bind(@NonNull View rootView) {

    // id is set before every lookup, so after a break out of the labelled block it still holds the
    // id that failed, and the error message below can name it.
    int id;
    // The labelled block gives every missing view one shared exit path instead of repeating the
    // throw after each lookup.
    missingId: {
      id = ResourceIds.cartProductContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.cartProductImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.cartProductTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reuses the root rather than searching for it. This cast, like the one passed to the
      // constructor, throws ClassCastException if the layout's root is not a ConstraintLayout.
      ConstraintLayout productLayout = (ConstraintLayout) rootView;

      id = ResourceIds.cartProductQuantityButtons;
      ProductQuantityButtons quantityButtons = ViewBindings.findChildViewById(rootView, id);
      if (quantityButtons == null) {
        break missingId;
      }

      // The ids with the item prefix are also looked up by ProductItemBinding, so changing one of
      // them in the resources affects both bindings.
      id = ResourceIds.itemPriceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.cartProductRemoveItem;
      RemoveCartProductItem removeItem = ViewBindings.findChildViewById(rootView, id);
      if (removeItem == null) {
        break missingId;
      }

      id = ResourceIds.itemNameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.itemBrandText;
      TextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = ResourceIds.itemVolumeText;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      id = ResourceIds.cartProductDetailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIds.itemTotalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = ResourceIds.itemUnitPriceText;
      TextView unitPriceText = ViewBindings.findChildViewById(rootView, id);
      if (unitPriceText == null) {
        break missingId;
      }

      id = ResourceIds.cartProductSubtotalText;
      TextView subtotalText = ViewBindings.findChildViewById(rootView, id);
      if (subtotalText == null) {
        break missingId;
      }

      id = ResourceIds.cartProductWarningInfo;
      WarningInfo warningInfo = ViewBindings.findChildViewById(rootView, id);
      if (warningInfo == null) {
        break missingId;
      }

      id = ResourceIds.cartProductFooterLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Reached only when every lookup above returned a view, so none of the constructor arguments
      // is null.
      return new CartProductItemBinding((ConstraintLayout) rootView, contentLayout, image,
          titleText, productLayout, quantityButtons, priceText, removeItem, nameText, brandText,
          volumeText, detailsLayout, totalText, unitPriceText, subtotalText, warningInfo,
          footerLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if only
    // the footer is missing, the exception names the footer layout's resource instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
