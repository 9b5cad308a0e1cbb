/*
 * Binds the product item layout to seventeen typed fields under a ConstraintLayout root: an image,
 * a details LinearLayout, a FrameLayout, a compact quantity control, a select button and twelve
 * TextViews. inflate creates the tree and hands it to bind. bind performs seventeen lookups in a
 * fixed order and throws NullPointerException naming the first missing id. Only when every lookup
 * succeeds is the holder built, and its fields never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtonsCompact;
import com.renravia.labellevie.ui.components.productItem.ProductSelectButton;

public final class ProductItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout detailsLayout;

  /**
   * findChildViewById is generic, so the declared type here is what the found view is cast to. If
   * the layout puts a different class under this id, the lookup fails with ClassCastException.
   */
  @NonNull
  public final ProductQuantityButtonsCompact compactQuantityButtons;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ProductSelectButton selectButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView brandText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView unitText;

  @NonNull
  public final TextView oldPriceText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView stockText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final TextView badgeText;

  /**
   * Twelve of these parameters are TextView, so the compiler can't catch two swapped arguments.
   * The order here must match the call at the end of bind.
   */
  private ProductItemBinding(@NonNull ConstraintLayout root, @NonNull ImageView image,
      @NonNull TextView titleText, @NonNull LinearLayout detailsLayout,
      @NonNull ProductQuantityButtonsCompact compactQuantityButtons, @NonNull FrameLayout frame,
      @NonNull ProductSelectButton selectButton, @NonNull TextView nameText,
      @NonNull TextView brandText, @NonNull TextView priceText, @NonNull TextView unitText,
      @NonNull TextView oldPriceText, @NonNull TextView discountText, @NonNull TextView stockText,
      @NonNull TextView infoText, @NonNull TextView labelText, @NonNull TextView noteText,
      @NonNull TextView badgeText) {
    this.root = root;
    this.image = image;
    this.titleText = titleText;
    this.detailsLayout = detailsLayout;
    this.compactQuantityButtons = compactQuantityButtons;
    this.frame = frame;
    this.selectButton = selectButton;
    this.nameText = nameText;
    this.brandText = brandText;
    this.priceText = priceText;
    this.unitText = unitText;
    this.oldPriceText = oldPriceText;
    this.discountText = discountText;
    this.stockText = stockText;
    this.infoText = infoText;
    this.labelText = labelText;
    this.noteText = noteText;
    this.badgeText = badgeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Inflates unattached, then adds the view to parent only when attachToParent is true, which
   * requires a non-null parent.
   */
  @NonNull
  public static ProductItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.productItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductItemBinding bind(@NonNull View rootView) {

    // id always holds the lookup in progress, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      id = ResourceIds.productItemImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = ResourceIds.productItemTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.productItemDetailsLayout;
      LinearLayout detailsLayout = ViewBindings.findChildViewById(rootView, id);
      if (detailsLayout == null) {
        break missingId;
      }

      id = ResourceIds.productItemQuantityButtons;
      ProductQuantityButtonsCompact compactQuantityButtons = ViewBindings.findChildViewById(rootView, id);
      if (compactQuantityButtons == null) {
        break missingId;
      }

      id = ResourceIds.productItemFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.productItemSelectButton;
      ProductSelectButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The ids with the item prefix used from here on are the same resource ids that
      // CartProductItemBinding looks up. Renaming one in the resources touches both bindings.
      id = ResourceIds.itemPriceText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = ResourceIds.productItemBrandText;
      TextView brandText = ViewBindings.findChildViewById(rootView, id);
      if (brandText == null) {
        break missingId;
      }

      id = ResourceIds.itemNameText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.productItemUnitText;
      TextView unitText = ViewBindings.findChildViewById(rootView, id);
      if (unitText == null) {
        break missingId;
      }

      id = ResourceIds.productItemOldPriceText;
      TextView oldPriceText = ViewBindings.findChildViewById(rootView, id);
      if (oldPriceText == null) {
        break missingId;
      }

      id = ResourceIds.itemBrandText;
      TextView discountText = ViewBindings.findChildViewById(rootView, id);
      if (discountText == null) {
        break missingId;
      }

      id = ResourceIds.productItemStockText;
      TextView stockText = ViewBindings.findChildViewById(rootView, id);
      if (stockText == null) {
        break missingId;
      }

      id = ResourceIds.itemVolumeText;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = ResourceIds.itemTotalText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.itemUnitPriceText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = ResourceIds.productItemBadgeText;
      TextView badgeText = ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups returned a view. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ProductItemBinding((ConstraintLayout) rootView, image, titleText, detailsLayout, compactQuantityButtons, frame, selectButton, nameText, brandText, priceText, unitText, oldPriceText, discountText, stockText, infoText, labelText, noteText, badgeText);
    }
    // getResourceName gives the package:type/entry form of the failing id for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
