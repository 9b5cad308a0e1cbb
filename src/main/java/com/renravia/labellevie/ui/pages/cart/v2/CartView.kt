/*
 * CartView is a RelativeLayout that inflates the checkout layout into itself and exposes setters
 * that a controller calls to push cart, delivery, promo code, summary and payment state into child
 * components. User actions go out through one CartViewListener, which setListener hands to every
 * child and adapts for the toolbar. Pay-button clicks are wired separately by
 * setOnPayButtonClickListener. toggleLoading and updatePayButton both act on the same action
 * buttons, and the order they are called in decides the final enabled state and visibility. The
 * two Google Pay buttons are initialized at most once, guarded by a flag, and the promotion banner
 * is filled from PromotionManager results, either from a single quantity change or from the whole
 * promotion list.
 */
package com.renravia.labellevie.ui.pages.cart.v2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import app.cart.CartManager
import app.cart.LocalQuantityEvent
import app.resources2.ColorRes
import com.renravia.labellevie.R
import com.renravia.labellevie.R.integer as IntegerRes
import app.resources2.StringResources
import app.ui.binding.CheckoutBinding
import app.util.PriceAndDisplayUtils
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductPromotion
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.ui.components.ToolbarCheckout
import com.renravia.labellevie.ui.components.cart.CartAddCutleryView
import com.renravia.labellevie.ui.components.cart.CartDeliveryView
import com.renravia.labellevie.ui.components.cart.CartProductsView
import com.renravia.labellevie.ui.components.cart.CartPromoCodeView
import com.renravia.labellevie.ui.components.promotion.PromotionManager
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter
import com.google.android.gms.wallet.button.ButtonOptions
import androidx.core.content.ContextCompat
import payment.CartLoadingState
import payment.GooglePayConfig
import listeners.CartPaymentMethodListener
import timber.log.Timber

class CartView(context: Context) : RelativeLayout(context) {
    /**
     * One callback surface for the whole cart screen: it extends each child component's listener
     * interface so a single object can be given to all of them in setListener, and it adds the two
     * actions this view wires itself.
     */
    interface CartViewListener :
        CartAddCutleryView.QuantityListener,
        CartDeliveryView.DeliveryListener,
        CartProductsView.CartProductsListener,
        CartPromoCodeView.CartPromoCodeListener,
        CartPaymentMethodListener,
        ToolbarCheckout.CheckoutListener {
        /** The toolbar's back arrow. */
        fun onBack()

        /** The empty cart's message: back to the shop's home. */
        fun onHomeClick()
    }
    /**
     * Read at click time by the confirm button and the empty-cart message, so those clicks do
     * nothing until setListener has supplied a non-null listener.
     */
    private var listener: CartViewListener? = null
    /**
     * Keeps setupGooglePayButton to one initialization per view, although that method is reached
     * from init and again from every setPaymentMethodType(GOOGLE_PAY) call.
     */
    private var googlePayButtonInitialized = false

    private val binding: CheckoutBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        // attachToRoot is true, so the inflated layout becomes this view's child and every binding
        // field can be used for the rest of init.
        binding = CheckoutBinding.inflate(layoutInflater, this, true)

        // Setup Google Pay button only if available
        if (PaymentMethodRepository.isGooglePayAvailable()) {
            // The buttons are set up here when Google Pay is available, so later calls from
            // setPaymentMethodType return early on the flag.
            setupGooglePayButton()
        }

        refreshLayout()
        setupListeners()

    }
    private fun setupListeners() {
        // The banner's confirm button goes to onCheckoutClick, while the toolbar's own
        // CheckoutListener is remapped to onBack in setListener, so the two controls reach
        // different callbacks.
        binding.toolbarBannerBinding.confirmButton.setOnClickListener { v ->
            this@CartView.onBackClicked(v)
        }
    }

    private fun onBackClicked(view: View) {
        listener?.onCheckoutClick()
    }


    /**
     * Returns true, so updatePayButton, toggleLoading and setTotalFinalToPay take their
     * sticky-summary branches.
     */
    private fun isStickySummaryEnabled(): Boolean {
       return true
    }

    fun refreshLayout() {

    }

    /**
     * Scrolls to the delivery section's top edge rather than to y = 0, so anything laid out above
     * the delivery view stays off screen.
     */
    fun scrollToTop() {
        binding.scrollView.smoothScrollTo(0, binding.deliveryView.top)
    }

    fun updateCutleryQuantity(quantity: Int, animate: Boolean = false) {
        binding.cutleryView.setQuantity(quantity, animate)
    }

    /**
     * The notice shows only when the slot has a positive minPaidFee and the total is below it. For
     * example, with minPaidFee 15.0 and total 12.5 the message shows the formatted 15.0. A total
     * of 20.0, or a null slot (fee taken as 0.0), hides the notice and clears its text.
     */
    fun updateMinimumAmountMessage(slot: DeliverySlot?, total: Double) {
        val feeDprice = slot?.minPaidFee ?: 0.0
        if (total < feeDprice  && feeDprice > 0.0 ) {
            binding.subtotalView.visibility = VISIBLE
            binding.subtotalView.text = resources.getString(StringResources.MINIMUM_AMOUNT_MESSAGE, PriceAndDisplayUtils.formatPrice(feeDprice, true))
        } else {
            binding.subtotalView.visibility = GONE
            binding.subtotalView.text = ""
        }
    }

    fun getListener(): CartViewListener? {
        return listener
    }

    /**
     * payWalletButton and payButton get identical options built from
     * GooglePayConfig.paymentRequest, and updatePayButton later decides which of them is visible.
     */
    fun setupGooglePayButton() {
        Timber.d("====> setupGooglePayButton isGooglePayButtonInitialized=${googlePayButtonInitialized}")
        if (googlePayButtonInitialized) return

        // The flag is set before either initialize call, so if initialization throws, later calls
        // will not retry it.
        googlePayButtonInitialized = true

        val buttonOptions = ButtonOptions.newBuilder()
            .setButtonType(6)
            .setAllowedPaymentMethods(GooglePayConfig.paymentRequest)
            .setButtonTheme(1)
            .build()

        binding.payWalletButton.initialize(buttonOptions)

        binding.payButton.initialize(
            ButtonOptions.newBuilder()
                .setButtonType(6)
                .setAllowedPaymentMethods(GooglePayConfig.paymentRequest)
                .setButtonTheme(1)
                .build()
        )
    }

    fun setDeliveryLoading(loading: Boolean) {
        binding.deliveryView.setErrorState(loading)
    }

    /**
     * Each loading state maps to an optional message and a progress flag. While progress shows,
     * the scroll content, the buttons layout and, in toolbar mode 1, the toolbar are hidden, and
     * all four pay buttons are disabled. For example, ORDER_IN_PROGRESS shows the progress bar
     * with its message, while PAYMENT_ERROR restores the content and buttons with no message.
     */
    fun toggleLoading(paymentState: CartLoadingState) {
        Timber.d("====> toggleLoading: paymentState=$paymentState")

        val message: String?
        val showProgress: Boolean
        // Both vals must be definitely assigned, so this when has to cover every CartLoadingState.
        // A new state will not compile until it is mapped here.
        when (paymentState) {
            CartLoadingState.LOADING_CART -> {
                message = null
                showProgress = true
            }
            CartLoadingState.LOADING -> {
                message = resources.getString(StringResources.PROGRESS_LOADING)
                showProgress = true
            }
            CartLoadingState.ORDER_IN_PROGRESS -> {
                message = resources.getString(StringResources.PROGRESS_ORDER_IN_PROGRESS)
                showProgress = true
            }
            CartLoadingState.PAYMENT_SUCCESS -> {
                message = null
                showProgress = true
            }
            CartLoadingState.PAYMENT_ERROR,
            CartLoadingState.ORDER_CREATED,
            CartLoadingState.NOT_STARTED,
            CartLoadingState.AWAITING_PARTIAL_PAYMENT_COMPLETION -> {
                message = null
                showProgress = false
            }
        }

        binding.messageView.visibility = if (message != null) VISIBLE else GONE
        binding.messageView.text = message
        binding.progressBar.visibility = if (showProgress) VISIBLE else GONE
        binding.scrollView.visibility = if (showProgress) GONE else VISIBLE
        binding.placeOrderButton.isEnabled = !showProgress
        binding.payWalletButton.isEnabled = !showProgress
        binding.payButton.isEnabled = !showProgress
        binding.cancelButton.isEnabled = !showProgress

        // When progress ends, the buttons layout comes back only if the sticky summary is enabled.
        if (showProgress) {
            binding.buttonsLayout.visibility = GONE
        } else {
            val showSticky = isStickySummaryEnabled()
            binding.buttonsLayout.visibility = if (showSticky) VISIBLE else GONE
        }

        // The toolbar is toggled only when the TOOLBAR_MODE integer resource equals 1. In other
        // modes its visibility is left unchanged.
        if (resources.getInteger(IntegerRes.TOOLBAR_MODE) == 1) {
            binding.toolbar.visibility = if (showProgress) GONE else VISIBLE
        }
    }

    /**
     * Chooses between the sticky pair (cancelButton and payButton, with totalView) and the inline
     * pair (placeOrderButton and payWalletButton). The other mode's pair is always hidden, and
     * exactly one button of the chosen pair shows. In sticky mode with Google Pay visible, the
     * total text is hidden as well.
     */
    fun updatePayButton(isGooglePayButtonVisible: Boolean) {
        Timber.d("====> updatePayButton: isGooglePayButtonVisible=$isGooglePayButtonVisible")

        if (isStickySummaryEnabled()) {
            binding.placeOrderButton.visibility = GONE
            binding.payWalletButton.visibility = GONE
            binding.cancelButton.visibility = if (isGooglePayButtonVisible) GONE else VISIBLE
            binding.payButton.visibility = if (isGooglePayButtonVisible) VISIBLE else GONE
            binding.totalView.visibility = if (isGooglePayButtonVisible) GONE else VISIBLE
        } else {
            binding.cancelButton.visibility = GONE
            binding.payButton.visibility = GONE
            binding.placeOrderButton.visibility = if (isGooglePayButtonVisible) GONE else VISIBLE
            binding.payWalletButton.visibility = if (isGooglePayButtonVisible) VISIBLE else GONE
        }
    }

    /**
     * Handles one quantity change by asking PromotionManager what to show for that product, then
     * passes the result to the banner. It needs a FragmentActivity context; with any other context
     * it logs and returns without touching the banner.
     */
    fun updatePromotionBanner(
        product: Product,
        quantityEvent: LocalQuantityEvent
    ) {
        Timber.d("====> CartFragmentView: updatePromotionBanner using PromotionManager")

        val activity = context as? androidx.fragment.app.FragmentActivity ?: run {
            Timber.e("====> CartFragmentView: Cannot get FragmentActivity from context")
            return
        }

        // isNewAddedProduct is true only for an ADD event that actually raised the quantity. For
        // example, previous 1 to new 2 counts, while an ADD event from 2 to 2 does not.
        val context = PromotionManager.PromotionContext(
            activity = activity,
            containerView = this,
            displayMode = PromotionManager.DisplayMode.BANNER,  // CartView uses banner mode
            product = product,
            quantityInCart = quantityEvent.newLocalQuantity,
            isNewAddedProduct = quantityEvent.direction == LocalQuantityEvent.QuantityDirection.ADD &&
                    quantityEvent.previousQuantity < quantityEvent.newLocalQuantity,
            isInitialLoad = false
        )

        val result = PromotionManager.orchestratePromotionDisplay(context)

        binding.promotionBanner?.display(product, result, quantityEvent.newLocalQuantity)

    }

    fun setCartItems(cartItems: List<CollectionItemsAdapter.CollectionItem>) {
        binding.productsView.setItems(cartItems)
        refreshLayout()
    }

    fun setCreditsReceived(credits: Double?) {
        binding.summaryView.setCreditsReceived(credits)
    }

    /**
     * The divider and the cutlery view are toggled together, so hiding the section leaves no
     * divider behind.
     */
    fun setCutlerySectionVisible(visible: Boolean) {
        binding.divider.visibility = if (visible) VISIBLE else GONE
        binding.cutleryView.visibility = if (visible) VISIBLE else GONE
    }

    fun setDeliveryAddress(address: Address?) {
        binding.deliveryView.setDeliveryAddress(address)
    }

    fun setDeliverySlot(deliverySlot: DeliverySlot?) {
        binding.deliveryView.setDeliverySlot(deliverySlot)
    }

    fun setDisposableCutleryPrice(price: Double) {
        binding.cutleryView.setDisposableCutleryPrice(price)
    }

    fun setFeaturedPromoCode(promoCode: PromoCode?) {
        binding.promoCodeView.setFeaturedPromoCode(promoCode)
    }

    fun setFinalRestToPayOrCreditMessage(message: String?) {
        Timber.d("=====> CartFragmentView.setFinalRestToPayOrCreditMessage: $message")
        binding.summaryView.setFinalRestToPayOrCreditMessage(message)
    }

    fun setHasUnlimitedFunds(hasUnlimitedFunds: Boolean) {
        binding.summaryView.setHasUnlimitedFunds(hasUnlimitedFunds)
    }

    /**
     * Fans the same listener out to every child component. Passing null clears them all, including
     * the toolbar, whose listener becomes null through the let.
     */
    fun setListener(cartViewListener: CartViewListener?) {
        listener = cartViewListener
        binding.cutleryView.listener = cartViewListener
        binding.deliveryView.listener = cartViewListener
        binding.productsView.listener = cartViewListener
        binding.promoCodeView.listener = cartViewListener
        binding.paymentMethodView.listener = cartViewListener
        binding.summaryView.listener = cartViewListener
        // The toolbar's back arrow leaves the cart; validating it is the confirm button's.
        binding.toolbar.listener = cartViewListener?.let {
            // This adapter turns the toolbar's checkout callback into onBack, so the toolbar arrow
            // leaves the cart.
            object : ToolbarCheckout.CheckoutListener {
                override fun onCheckoutClick() = it.onBack()
            }
        }
        // The empty-state text is found inside productsView by id, and nothing is wired if it is
        // absent. Its click goes to onHomeClick on whatever listener is set when the click fires.
        binding.productsView.findViewById<View>(R.id.recyclerTextEmpty)?.setOnClickListener { listener?.onHomeClick() }
    }

    /**
     * The same handler is installed on all four pay buttons, and after updatePayButton exactly one
     * of them is visible.
     */
    fun setOnPayButtonClickListener(listener: View.OnClickListener) {
        binding.placeOrderButton.setOnClickListener(listener)
        binding.payWalletButton.setOnClickListener(listener)
        binding.cancelButton.setOnClickListener(listener)
        binding.payButton.setOnClickListener(listener)
    }

    /**
     * Set payment method type and update layout/button configuration accordingly.
     * - For GOOGLE_PAY: sets GPay button visible and configures it
     * - For any other type: hides GPay button
     */
    fun setPaymentMethodType(paymentMethodType: PaymentType?) {
        Timber.d("====> setPaymentMethodType: paymentMethodType=$paymentMethodType")

        // When GOOGLE_PAY is chosen but Google Pay is unavailable, neither branch calls
        // updatePayButton, so the previous button arrangement stays.
        if (paymentMethodType == PaymentType.GOOGLE_PAY) {
            // GPay button should be visible - only setup if GPay is available
            if (PaymentMethodRepository.isGooglePayAvailable()) {
                setupGooglePayButton()
                updatePayButton(true)
            }
        } else {
            // Other payment methods - hide GPay button
            updatePayButton(false)
        }
    }

    fun setPromoCodeResultTextColor(color: Int) {
        binding.promoCodeView.setResultTextColor(color)
    }

    fun setPromoCodeResultTextValue(text: String?) {
        binding.promoCodeView.setResultTextValue(text)
    }

    fun setPromoCodeValue(promoCodeValue: String?) {
        binding.promoCodeView.setPromoCodeEditTextValue(promoCodeValue)
    }

    /**
     * Picks the promotion with the highest progressPercentage, counting null as 0; for example,
     * progress 40, null and 75 picks the 75 one. Its product is the first cart item, taken from a
     * copy of the cart, whose product's promotion id equals that promotion's data.id.
     */
    fun setPromotionBannerData(promotions: List<ProductPromotion>) {
        Timber.d("====> CartFragmentView: setPromotionBannerData using PromotionManager with ${promotions.size} promotions")

        val activity = context as? androidx.fragment.app.FragmentActivity ?: run {
            Timber.e("====> CartFragmentView: Cannot get FragmentActivity from context")
            return
        }

        // Show the promotion closest to completion
        if (promotions.isNotEmpty()) {
            val promotion = promotions
                .maxByOrNull { it.progressPercentage ?: 0f }

            if (promotion != null) {
                var product: Product? = null

                // Search through cart items to find the product that qualifies for this promotion
                for (cartItem in CartManager.getCartItemsCopy().values) {
                    // Cart items with no product, or whose product has no promotion, are skipped.
                    val cartProduct = cartItem.product ?: continue
                    val productPromotion = cartProduct.promotion ?: continue
                    if (productPromotion.id == promotion.data.id) {
                        product = cartProduct
                        break
                    }
                }

                // If no cart product carries the chosen promotion, the method returns and the
                // banner keeps whatever it showed before.
                if (product != null) {
                    val quantity = CartManager.getLocalQuantityOf(product)

                    // Use PromotionManager for initial display
                    val context = PromotionManager.PromotionContext(
                        activity = activity,
                        containerView = this,
                        displayMode = PromotionManager.DisplayMode.BANNER,  // CartView uses banner mode
                        product = product,
                        quantityInCart = quantity,
                        isNewAddedProduct = false,
                        isInitialLoad = false
                    )

                    // Unlike updatePromotionBanner, this context never marks the product as newly
                    // added, and it takes the quantity from CartManager rather than from an event.
                    val result = PromotionManager.orchestratePromotionDisplay(context)

                    // Show the promotion banner
                    binding.promotionBanner?.display(product, result, quantity)

                    binding.promotionBanner?.visibility = VISIBLE
                } else {
                    // No qualifying product in cart - don't show banner
                    return
                }
            }
        } else {
            // Only hide banner if no promotions AND not currently showing toast/progress
            val banner = binding.promotionBanner
            // An empty list hides the banner only when it shows neither a toast nor progress, so a
            // display started by updatePromotionBanner is not cut off.
            val isToastShowing = banner.isToastShown()
            val isProgressShowing = banner.isProgressShown()

            if (isToastShowing || isProgressShowing) {
                Timber.d("====> CartFragmentView: promotions empty but banner still active - keeping current display")
                // Don't hide - banner is still showing toast/progress
            } else {
                banner.hide()
            }
        }
    }

    fun setSummaryCredits(credits: Double) {
        binding.summaryView.setCreditsUsed(credits)
    }

    fun setSummaryDeliveryFees(deliveryFees: Double) {
        binding.summaryView.setDeliveryFees(deliveryFees)
    }

    fun setSummaryPromoCode(promoCode: Double) {
        binding.summaryView.setPromoCode(promoCode)
    }

    fun setSummaryPromotionSavings(promotionSavings: Double) {
        binding.summaryView.setPromotionSavings(promotionSavings)
    }

    fun setSummaryRestToPay(restToPay: Double?) {
        binding.summaryView.setRestToPay(restToPay)
    }

    fun setSummarySubvention(subvention: Double?) {
        binding.summaryView.setSubvention(subvention)
    }

    fun setSummaryTotalCart(totalCart: Double) {
        binding.summaryView.setTotalCart(totalCart)
    }

    fun setSummaryTotalTTC(totalTTC: Double) {
        binding.summaryView.setTotalTTC(totalTTC)
    }

    fun setSummaryTrDigitalPayment(trDigitalPayment: Double?) {
        binding.summaryView.setTrDigitalPaymentSummary(trDigitalPayment)
    }

    fun setSummaryTrPaperPayment(trPaperPayment: Double?) {
        binding.summaryView.setTrPaperPayment(trPaperPayment)
    }

    /**
     * In sticky mode the label is always the plain total-to-pay string and the formatted amount
     * goes to totalView. Otherwise a positive amount is embedded in the label, so 23.5 gives the
     * pay-with-amount string with the formatted 23.5, while 0.0 or less falls back to the plain
     * label.
     */
    fun setTotalFinalToPay(totalFinalToPay: Double) {
        val buttonText: String = if (isStickySummaryEnabled()) {
            resources.getString(StringResources.TOTAL_TO_PAY)
        } else if (totalFinalToPay > 0.0) {
            resources.getString(
                StringResources.PAY_WITH_AMOUNT,
                PriceAndDisplayUtils.formatPrice(totalFinalToPay, true)
            )
        } else {
            resources.getString(StringResources.TOTAL_TO_PAY)
        }

        // The label goes to cancelButton in sticky mode and to placeOrderButton otherwise,
        // matching the pair updatePayButton can show in that mode.
        if (isStickySummaryEnabled()) {
            binding.cancelButton.text = buttonText
            binding.totalView.text = PriceAndDisplayUtils.formatPrice(totalFinalToPay, true)
            binding.totalView.setTextColor(
                ContextCompat.getColor(
                    context,
                    ColorRes.CART_TOTAL_TEXT
                )
            )
        } else {
            binding.placeOrderButton.text = buttonText
        }
    }

    fun setTrDigitalOptionVisible(visible: Boolean) {
        Timber.d("====> setTrDigitalOptionVisible: $visible")
        binding.paymentMethodView.setTrDigitalOptionVisible(visible)
    }

    fun setTrDigitalPaymentMethodText(trDigitalPaymentMethodText: String?) {
        Timber.d("====> setTrDigitalPaymentMethodText: $trDigitalPaymentMethodText")
        binding.paymentMethodView.setTrDigitalPaymentMethodText(trDigitalPaymentMethodText)
    }

    fun setTrPaperOptionVisible(visible: Boolean) {
        Timber.d("====> setTrPaperOptionVisible: $visible")
        binding.paymentMethodView.setTrPaperOptionVisible(visible)
    }
}
