/*
 * Resolves every child of the checkout screen layout, rooted in a ConstraintLayout, into public
 * final fields. These cover the cart section views, two pay buttons, the order and cancel buttons,
 * progress and message views, and a toolbar. bind looks the children up in declaration order and
 * stops at the first one that is absent, throwing with that resource's name. One child is not
 * stored as a view: the view found under the toolbar banner id is passed to
 * ConfirmButtonBinding.bind, and the resulting binding is kept instead. inflate only creates the
 * view tree and attaches it on request, then relies on bind for all lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravia.labellevie.ui.components.ToolbarCheckout;
import com.renravia.labellevie.ui.components.cart.CartAddCutleryView;
import com.renravia.labellevie.ui.components.cart.CartDeliveryView;
import com.renravia.labellevie.ui.components.cart.CartOptionsView;
import com.renravia.labellevie.ui.components.cart.CartPaymentMethodView;
import com.renravia.labellevie.ui.components.cart.CartProductsView;
import com.renravia.labellevie.ui.components.cart.CartPromoCodeView;
import com.renravia.labellevie.ui.components.cart.CartSummaryView;
import com.renravia.labellevie.ui.components.promotion.PromotionBannerView;
import com.google.android.gms.wallet.button.PayButton;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CheckoutBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View because bind stores this lookup without a cast, so any view class may
   * carry the divider id.
   */
  public final View divider;

  public final CartAddCutleryView cutleryView;

  public final ScrollView scrollView;

  public final CartDeliveryView deliveryView;

  public final CartOptionsView optionsView;

  public final CartPaymentMethodView paymentMethodView;

  public final CartProductsView productsView;

  public final CartPromoCodeView promoCodeView;

  public final CartSummaryView summaryView;

  /**
   * Holds a binding rather than a view. Callers reach the banner layout's children through this
   * object, and the banner's root view is not kept in a field of its own.
   */
  public final ConfirmButtonBinding toolbarBannerBinding;

  public final TextView subtotalView;

  /**
   * One of two PayButton fields. This one comes from the wallet button id and payButton comes from
   * the pay button id, so each field tracks its own id.
   */
  public final PayButton payWalletButton;

  public final TextView totalView;

  public final Button placeOrderButton;

  public final ProgressBar progressBar;

  public final TextView messageView;

  public final PromotionBannerView promotionBanner;

  public final TextView termsView;

  public final PayButton payButton;

  public final Button cancelButton;

  public final LinearLayout buttonsLayout;

  public final ToolbarCheckout toolbar;

  /**
   * The parameter order matches bind's lookup order. Several parameters share a type: four
   * TextViews, two PayButtons and two Buttons. Swapping any two of these would still compile but
   * would attach a field to the wrong view.
   */
  private CheckoutBinding(ConstraintLayout rootView, View divider, CartAddCutleryView cutleryView,
      ScrollView scrollView, CartDeliveryView deliveryView, CartOptionsView optionsView,
      CartPaymentMethodView paymentMethodView, CartProductsView productsView,
      CartPromoCodeView promoCodeView, CartSummaryView summaryView,
      ConfirmButtonBinding toolbarBannerBinding, TextView subtotalView, PayButton payWalletButton,
      TextView totalView, Button placeOrderButton, ProgressBar progressBar, TextView messageView,
      PromotionBannerView promotionBanner, TextView termsView, PayButton payButton,
      Button cancelButton, LinearLayout buttonsLayout, ToolbarCheckout toolbar) {
    this.rootView = rootView;
    this.divider = divider;
    this.cutleryView = cutleryView;
    this.scrollView = scrollView;
    this.deliveryView = deliveryView;
    this.optionsView = optionsView;
    this.paymentMethodView = paymentMethodView;
    this.productsView = productsView;
    this.promoCodeView = promoCodeView;
    this.summaryView = summaryView;
    this.toolbarBannerBinding = toolbarBannerBinding;
    this.subtotalView = subtotalView;
    this.payWalletButton = payWalletButton;
    this.totalView = totalView;
    this.placeOrderButton = placeOrderButton;
    this.progressBar = progressBar;
    this.messageView = messageView;
    this.promotionBanner = promotionBanner;
    this.termsView = termsView;
    this.payButton = payButton;
    this.cancelButton = cancelButton;
    this.buttonsLayout = buttonsLayout;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static CheckoutBinding bind(View rootView) {
    int id;
    // All 22 child lookups share this one labeled block and the single id variable. Any null
    // breaks straight to the exception code below, and none of the later lookups run.
    missingId: {
      id = ResourceIds.checkoutDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.checkoutCutlery;
      // A view found under this id but of a different class fails at the cast with
      // ClassCastException. This happens before the null check, so it never reaches the
      // missing-view path. The same holds for every cast lookup below.
      CartAddCutleryView cutleryView = (CartAddCutleryView) ViewBindings.findChildViewById(rootView, id);
      if (cutleryView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutScroll;
      ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutDelivery;
      CartDeliveryView deliveryView = (CartDeliveryView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutOptions;
      CartOptionsView optionsView = (CartOptionsView) ViewBindings.findChildViewById(rootView, id);
      if (optionsView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutPaymentMethod;
      CartPaymentMethodView paymentMethodView = (CartPaymentMethodView) ViewBindings.findChildViewById(rootView, id);
      if (paymentMethodView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutProducts;
      CartProductsView productsView = (CartProductsView) ViewBindings.findChildViewById(rootView, id);
      if (productsView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutPromoCode;
      CartPromoCodeView promoCodeView = (CartPromoCodeView) ViewBindings.findChildViewById(rootView, id);
      if (promoCodeView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutSummary;
      CartSummaryView summaryView = (CartSummaryView) ViewBindings.findChildViewById(rootView, id);
      if (summaryView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutToolbarBanner;
      View toolbarBannerView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBannerView == null) {
        break missingId;
      }
      // The banner view has already passed its null check at this point. ConfirmButtonBinding.bind
      // runs outside any check of this method, so an exception from it propagates unchanged
      // instead of going through the missingId path.
      ConfirmButtonBinding toolbarBannerBinding = ConfirmButtonBinding.bind(toolbarBannerView);

      id = ResourceIds.checkoutSubtotal;
      TextView subtotalView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtotalView == null) {
        break missingId;
      }

      // Lookups continue after the banner has been bound. A child missing later in the order is
      // reported only after that nested bind has already succeeded.
      id = ResourceIds.checkoutWalletButton;
      PayButton payWalletButton = (PayButton) ViewBindings.findChildViewById(rootView, id);
      if (payWalletButton == null) {
        break missingId;
      }

      id = ResourceIds.checkoutTotal;
      TextView totalView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutPlaceOrderButton;
      Button placeOrderButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (placeOrderButton == null) {
        break missingId;
      }

      id = ResourceIds.checkoutProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.checkoutMessage;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutPromotionBanner;
      PromotionBannerView promotionBanner = (PromotionBannerView) ViewBindings.findChildViewById(rootView, id);
      if (promotionBanner == null) {
        break missingId;
      }

      id = ResourceIds.checkoutTerms;
      TextView termsView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (termsView == null) {
        break missingId;
      }

      id = ResourceIds.checkoutPayButton;
      PayButton payButton = (PayButton) ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = ResourceIds.checkoutCancelButton;
      Button cancelButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = ResourceIds.checkoutButtonsLayout;
      LinearLayout buttonsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (buttonsLayout == null) {
        break missingId;
      }

      id = ResourceIds.checkoutToolbar;
      ToolbarCheckout toolbar = (ToolbarCheckout) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast only after all 22 children are found. The arguments must follow the
      // constructor's order, which is the same as the lookup order.
      return new CheckoutBinding((ConstraintLayout) rootView, divider, cutleryView, scrollView, deliveryView, optionsView, paymentMethodView, productsView, promoCodeView, summaryView, toolbarBannerBinding, subtotalView, payWalletButton, totalView, placeOrderButton, progressBar, messageView, promotionBanner, termsView, payButton, cancelButton, buttonsLayout, toolbar);
    }
    // Example: if the cancel button id is absent and every earlier child is present, id still
    // holds ResourceIds.checkoutCancelButton. The message names that resource even if
    // buttonsLayout and toolbar are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CheckoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached, using the parent only for layout params. It is added only
    // when attachToParent is true, so a null parent is fine only in that false case.
    View root = inflater.inflate(LayoutIds.checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
