/*
 * Gives typed access to the product card layout: a ConstraintLayout root with add-to-cart
 * controls, back button views, product image and titles, price texts, quantity controls, a
 * promotion banner and a warning view. inflate builds the tree and hands it to bind, which looks
 * up 19 children by id in alphabetical order of their field names. If any lookup returns null,
 * bind throws naming that id. Otherwise the private constructor stores each view in a final field,
 * and getRoot gives back the root ConstraintLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravia.labellevie.ui.components.WarningInfo;
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons;
import com.renravia.labellevie.ui.components.promotion.PromotionBannerView;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class ProductCardBinding implements androidx.viewbinding.ViewBinding {
  /**
   * The private root, kept apart from the public fields and returned by getRoot; it is the view
   * passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button addToCartButton;

  @NonNull
  public final TextView addToCartText;

  @NonNull
  public final ImageButton backButton;

  /**
   * backButton and backButtonContainer are two different ImageButtons, and backButtonLayout is a
   * FrameLayout, so these three ids need views of exactly those classes or subclasses.
   */
  @NonNull
  public final ImageButton backButtonContainer;

  @NonNull
  public final FrameLayout backButtonLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  /**
   * Here buttonMinus and buttonPlus are TextViews, unlike the ImageButtons of the same names in
   * CounterBinding, and they come from different ids.
   */
  @NonNull
  public final TextView buttonMinus;

  @NonNull
  public final TextView buttonPlus;

  @NonNull
  public final ImageView imageProduct;

  /**
   * Cast to the appcompat LinearLayoutCompat, which does not extend LinearLayout, so a plain
   * LinearLayout under this id fails the cast.
   */
  @NonNull
  public final LinearLayoutCompat indicatorsBadgesLayout;

  @NonNull
  public final TextView itemTitle;

  @NonNull
  public final TextView itemTitleTypeVolume;

  @NonNull
  public final TextView itemTitleTypeVolumeType;

  /**
   * A ProductQuantityButtons custom view; bind only locates it.
   */
  @NonNull
  public final ProductQuantityButtons leftQuantityView;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView priceTotalText;

  @NonNull
  public final PromotionBannerView promotionBanner;

  /**
   * A ConstraintLayout child found by id, separate from the root ConstraintLayout held in
   * rootView.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final WarningInfo warningInfo;

  /**
   * Private, so a ProductCardBinding exists only after bind has found all 19 views.
   */
  private ProductCardBinding(@NonNull ConstraintLayout rootView, @NonNull Button addToCartButton,
      @NonNull TextView addToCartText, @NonNull ImageButton backButton,
      @NonNull ImageButton backButtonContainer, @NonNull FrameLayout backButtonLayout,
      @NonNull LinearLayout bottomLayout, @NonNull TextView buttonMinus,
      @NonNull TextView buttonPlus, @NonNull ImageView imageProduct,
      @NonNull LinearLayoutCompat indicatorsBadgesLayout, @NonNull TextView itemTitle,
      @NonNull TextView itemTitleTypeVolume, @NonNull TextView itemTitleTypeVolumeType,
      @NonNull ProductQuantityButtons leftQuantityView,
      @NonNull TextView priceText, @NonNull TextView priceTotalText,
      @NonNull PromotionBannerView promotionBanner, @NonNull ConstraintLayout rootLayout,
      @NonNull WarningInfo warningInfo) {
    // Fields are set once from the parameters and never reassigned.
    this.rootView = rootView;
    this.addToCartButton = addToCartButton;
    this.addToCartText = addToCartText;
    this.backButton = backButton;
    this.backButtonContainer = backButtonContainer;
    this.backButtonLayout = backButtonLayout;
    this.bottomLayout = bottomLayout;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.imageProduct = imageProduct;
    this.indicatorsBadgesLayout = indicatorsBadgesLayout;
    this.itemTitle = itemTitle;
    this.itemTitleTypeVolume = itemTitleTypeVolume;
    this.itemTitleTypeVolumeType = itemTitleTypeVolumeType;
    this.leftQuantityView = leftQuantityView;
    this.priceText = priceText;
    this.priceTotalText = priceTotalText;
    this.promotionBanner = promotionBanner;
    this.rootLayout = rootLayout;
    this.warningInfo = warningInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProductCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the view is added only through addView below. With
    // attachToParent true, parent must not be null.
    View root = inflater.inflate(LayoutIds.productCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProductCardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Every step stores the id before the lookup, so a break leaves the failing id in place for
      // the message.
      id = ResourceIds.addToCartButton;
      Button addToCartButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = ResourceIds.addToCartText;
      TextView addToCartText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (addToCartText == null) {
        break missingId;
      }

      id = ResourceIds.backButton;
      ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.backButtonContainer;
      ImageButton backButtonContainer = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (backButtonContainer == null) {
        break missingId;
      }

      id = ResourceIds.backButtonLayout;
      FrameLayout backButtonLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButtonLayout == null) {
        break missingId;
      }

      // bottomLayout must be a LinearLayout; a LinearLayoutCompat or another ViewGroup here throws
      // on the cast.
      id = ResourceIds.bottomLayout;
      LinearLayout bottomLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds.buttonMinus;
      TextView buttonMinus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = ResourceIds.buttonPlus;
      TextView buttonPlus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = ResourceIds.imageProduct;
      ImageView imageProduct = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageProduct == null) {
        break missingId;
      }

      id = ResourceIds.indicatorsBadgesLayout;
      // A found view of another class throws ClassCastException here, not the missing-view
      // exception.
      LinearLayoutCompat indicatorsBadgesLayout = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (indicatorsBadgesLayout == null) {
        break missingId;
      }

      id = ResourceIds.itemTitle;
      TextView itemTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTitle == null) {
        break missingId;
      }

      id = ResourceIds.itemTitleTypeVolume;
      TextView itemTitleTypeVolume = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTypeVolume == null) {
        break missingId;
      }

      id = ResourceIds.itemTitleTypeVolumeType;
      // itemTitle, itemTitleTypeVolume and itemTitleTypeVolumeType are three separate TextView
      // ids, and each is required.
      TextView itemTitleTypeVolumeType = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (itemTitleTypeVolumeType == null) {
        break missingId;
      }

      id = ResourceIds.leftQuantityView;
      // ProductQuantityButtons, PromotionBannerView and WarningInfo are cast like framework views,
      // so each id must hold that custom class.
      ProductQuantityButtons leftQuantityView = (ProductQuantityButtons) ViewBindings.findChildViewById(rootView, id);
      if (leftQuantityView == null) {
        break missingId;
      }

      id = ResourceIds.priceText;
      TextView priceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = ResourceIds.priceTotalText;
      TextView priceTotalText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (priceTotalText == null) {
        break missingId;
      }

      id = ResourceIds.promotionBanner;
      // promotionBanner must be a PromotionBannerView; bind does not check whether it has anything
      // to show.
      PromotionBannerView promotionBanner = (PromotionBannerView) ViewBindings.findChildViewById(rootView, id);
      if (promotionBanner == null) {
        break missingId;
      }

      id = ResourceIds.rootLayout;
      ConstraintLayout rootLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = ResourceIds.warningInfo;
      WarningInfo warningInfo = (WarningInfo) ViewBindings.findChildViewById(rootView, id);
      if (warningInfo == null) {
        // Last lookup; getting past it means every required view is present.
        break missingId;
      }

      // Arguments follow the constructor's order. Eight of them are TextViews, so a swap among
      // those compiles yet binds the wrong view.
      return new ProductCardBinding((ConstraintLayout) rootView, addToCartButton, addToCartText,
          backButton, backButtonContainer, backButtonLayout, bottomLayout, buttonMinus, buttonPlus,
          imageProduct, indicatorsBadgesLayout, itemTitle, itemTitleTypeVolume,
          itemTitleTypeVolumeType, leftQuantityView, priceText, priceTotalText,
          promotionBanner, rootLayout, warningInfo);
    }
    // If priceText and warningInfo are both absent, priceText is checked first, so its resource
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
