/*
 * Runs the cart and checkout screen: it shows the cart through a CartView, feeds it from
 * activity-scoped PaymentViewModel and PaygreenViewModel and fragment-scoped cart, checkout and
 * paper voucher view models, and turns the view's callbacks into view model calls. Paying goes
 * through one click listener that picks the final partial payment step, a PayGreen provider or the
 * general payment process. The payment view model then answers through LiveData with a web view
 * URL, a Stripe PaymentSheet or Google Pay request, dialogs for a missing profile, a minimum
 * amount or a slot confirmation, or an order to navigate to. onCreate must run before
 * onViewCreated and onResume, since both read paymentViewModel.
 */
package com.renravia.labellevie.ui.pages.cart.v2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics.AnalyticsTracker
import app.cart.CartManager
import app.cart.CartViewModel
import app.cart2.CartViewModel as CheckoutViewModel
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.promotion.PromotionManager
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.renravia.labellevie.ui.pages.delivery.slots.DeliverySlotsBottomSheetFragment
import com.renravia.labellevie.ui.pages.paymentmethod.tr_selection.TrProviderSelectionBottomSheet
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.stripe.android.PaymentConfiguration
import com.stripe.android.googlepaylauncher.GooglePayEnvironment
import com.stripe.android.googlepaylauncher.GooglePayLauncher
import com.stripe.android.model.CardBrand
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import app.ui.Event
import kotlinx.coroutines.launch
import app.helper.FragmentOwner
import paygreen.PaygreenEvent
import paygreen.PaygreenViewModel
import payment.CartLoadingState
import payment.PaymentSheetInfo
import payment.PaymentViewModel
import payment.UiPaymentMethod
import domain.TrProvider as TrDigitalProvider
import app.resources2.LayoutIds
import app.resources2.NavigationActions
import app.resources2.ResourceIds
import app.resources2.StringResources
import timber.log.Timber
import ui.trpaper.TrPaperItem
import ui.trpaper.TrPaperItemAdapter
import ui.trpaper.TrPaperViewModel
import ui.trpaper.toTrPapers
import org.json.JSONArray
import org.json.JSONObject
import app.util.NavigationUtils
import app.util.PriceAndDisplayUtils
import app.util.defaultAppearance
import app.util.defaultBillingDetails
import app.util.defaultGooglePayConfiguration
import app.util.isMobileNumber
import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.operation.Resource
import kotlinx.coroutines.flow.FlowCollector

/**
 * Lives in the main activity's cart drawer: leaving the screen goes through closeToMain, which
 * casts the activity to MainActivity, and most such paths first call enableReopenCartDrawerOnBack
 * on it.
 */
class CartFragment : BaseFragment(), FragmentOwner {

    private lateinit var cartView: CartView
    private lateinit var googlePayLauncher: GooglePayLauncher
    private lateinit var paymentSheet: PaymentSheet
    /**
     * Activity-scoped, so its flags, such as isStripeActionInProgress and intendedTrdProvider,
     * survive this fragment's view being destroyed and rebuilt.
     */
    lateinit var paymentViewModel: PaymentViewModel
    /** The pay buttons' action, which validating the cart starts too. */
    private lateinit var payClickListener: View.OnClickListener
    /**
     * Also activity-scoped; setupCartView observes its PayGreen events.
     */
    private lateinit var paygreenViewModel: PaygreenViewModel

    /**
     * Fragment-scoped, unlike the payment view models, so it is recreated with this fragment.
     */
    private val cartViewModel: CartViewModel by viewModels()

    /**
     * The app.cart2 view model, imported under another name to avoid clashing with app.cart's
     * CartViewModel; most of the screen's data comes from it.
     */
    private val checkoutViewModel: CheckoutViewModel by viewModels()

    private val trPaperViewModel: TrPaperViewModel by viewModels()

    /**
     * Does nothing, so the toolbar hook adds nothing for this screen.
     */
    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
    }

    /**
     * Only a BaseActivity host gets the payment view models; with any other host paymentViewModel
     * stays unset and its first read throws UninitializedPropertyAccessException.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = activity as? BaseActivity
        activity?.let {
            paymentViewModel = ViewModelProvider(it).get(PaymentViewModel::class.java)
            paymentViewModel.attachContextHelper(this)
            paygreenViewModel = ViewModelProvider(it).get(PaygreenViewModel::class.java)
        }
        // Built in onCreate so the sheet's result registration exists before the fragment starts;
        // every result goes to the view model through onPaymentSheetResult.
        paymentSheet = PaymentSheet(this) { paymentSheetResult ->
            this.onPaymentSheetResult(paymentSheetResult)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The view is built in code rather than inflated and is the whole fragment layout.
        cartView = CartView(requireContext())
        return cartView
    }

    /**
     * Runs before super.onPause, so every pause of this screen clears all banner states kept by
     * PromotionManager.
     */
    override fun onPause() {
        Timber.d("=====> bogo CartFragment: onPause() - Clearing promotion banner states")
        PromotionManager.clearAllBannerStates()
        super.onPause()
    }

    /**
     * Tracks the cart page for the current member, if any, and the view-cart event, then either
     * shows the loader after a Google Pay return or refreshes the cart.
     */
    override fun onResume() {
        Timber.d("====> CartFragment onResume")
        super.onResume()
        MemberRepository.currentMember()?.let { member ->
            AnalyticsTracker.trackPageCart(member)
        }
        AnalyticsTracker.trackEventViewCart()

        Timber.d("====> paymentViewModel.intendedTrdProvider = " + paymentViewModel.intendedTrdProvider)

        // Set by presentGooglePayPaymentSheet just before Google Pay opens; when that screen
        // closes this fragment resumes, so the loader is shown and the flag cleared without
        // refreshing the cart, leaving the launcher result to drive the next state.
        if (paymentViewModel.isStripeActionInProgress) {
            Timber.d("====> CartFragment: Returning from payment action, showing loader immediately.")
            cartView.toggleLoading(CartLoadingState.LOADING)
            paymentViewModel.isStripeActionInProgress = false
        } else {
            // The pending flag is read once and then cleared, so only the first resume after the
            // web view passes isBackFromWebView = true; for example pending true gives
            // refreshCart(true, ...), and a later resume gives false.
            val isPartialComplete = paymentViewModel.isPartialPaymentPending
            if (isPartialComplete) {
                paymentViewModel.setPartialPaymentPending(false)
            }

            // intendedTrdProvider is passed on every refresh; in this file it is cleared only by
            // the errorVisible observer.
            checkoutViewModel.refreshCart(
                isBackFromWebView = isPartialComplete,
                hasUserCompletedWebViewCheckoutTransaction = paymentViewModel.isCheckoutWebViewCompleted,
                intendedProvider = paymentViewModel.intendedTrdProvider
            )
        }
    }

    /**
     * The Google Pay launcher is created first, then setupCartView sets the view listener and
     * payClickListener, and the observers attach last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initGooglePayLauncher()
        setupCartView()
        observeViewModels()
    }

    /**
     * Casts without a check, so the host must be a MainActivity or this throws ClassCastException.
     */
    private fun closeToMain() {
        (activity as MainActivity).closeCartDrawer()
    }

    /**
     * Connects the view's callbacks to the view models, fills the cutlery section from config and
     * the current quantity, and builds payClickListener, the single entry point for paying. It
     * also attaches the payment method and PayGreen observers; observeViewModels attaches the
     * rest.
     */
    private fun setupCartView() {
        cartView.setListener(object : CartView.CartViewListener {
            override fun onRemoveProduct(product: Product) {
                checkoutViewModel.removeFromCart(product)
            }

            override fun onCheckoutClick() {
                // A null value from getDeliverySlots counts as no delivery address, so checkout
                // shows a warning instead of paying.
                if (checkoutViewModel.getDeliverySlots().value == null) {
                    DialogUtils.showErrorDialog(
                        requireContext(),
                        getString(StringResources.warning),
                        getString(StringResources.missingDeliveryAddress)
                    )
                } else {
                    // This page is the checkout (the nav graph's checkoutFragment): validating the
                    // cart goes on to its payment, as the pay button does.
                    payClickListener.onClick(cartView)
                }
            }

            override fun onQuantityChanged(quantity: Int) {
                checkoutViewModel.updateQuantity(quantity)
            }

            override fun onApplyPromoCode(promoCode: String) {
                checkoutViewModel.applyPromoCode(promoCode)
            }

            override fun onAddProduct(product: Product) {
                checkoutViewModel.addToCart(product)
            }

            // Asks MainActivity to reopen the drawer when the user comes back, closes the drawer
            // first, then opens the address list.
            override fun onAddressClick() {
                (getActivity() as? MainActivity)?.enableReopenCartDrawerOnBack()
                closeToMain()
                NavigationUtils.navigateFromFragment(this@CartFragment, NavigationActions.addressList(true, true))
            }

            override fun onBack() {
                this@CartFragment.onBackPressed()
            }

            override fun onHomeClick() {
                NavigationUtils.navigateById(requireActivity(), ResourceIds.home)
            }

            override fun onEmptyCart() {
                // The cart is emptied only from the dialog's option callback; both callback
                // arguments are ignored.
                DialogUtils.showOptionsDialog(requireContext()) { _, _ ->
                    checkoutViewModel.emptyCart() }
            }

            override fun onPrimaryMethodSelected() {
                Timber.d("=====> Change payment method clicked")

                (getActivity() as? MainActivity)?.enableReopenCartDrawerOnBack()

                // Navigates to the credit card list before closing the drawer, after asking
                // MainActivity to reopen it on back.
                NavigationUtils.navigateToCreditCards(requireActivity())
                closeToMain()
            }

            override fun onSlotClick() {
                // A work place picked as the delivery address (kiosk, canteen) has its slots by canteen.
                val isB2b = AddressRepository.getSelectedAddress()?.isB2BAddress == true
                // The flag travels in the sheet's arguments under ARG_IS_B2B_LOOKUP; with no
                // selected address it is false.
                DeliverySlotsBottomSheetFragment().apply { arguments = Bundle().apply { putBoolean("ARG_IS_B2B_LOOKUP", isB2b) } }
                    .show(childFragmentManager, "DeliverySlotsBottomSheetFragment")
            }

            // Both paper voucher entry points open the same dialog.
            override fun onTrPaperSelected() {
                showTrPaperDialog()
            }

            override fun onTrPaperActionClicked() {
                showTrPaperDialog()
            }

            override fun onTrDigitalSelected() {
                Timber.d("=====> Change TR digital payment method clicked")

                // Shown in the child fragment manager, so the sheet belongs to this fragment.
                TrProviderSelectionBottomSheet()
                    .show(childFragmentManager, "TrProviderSelectionBottomSheet")
            }
        })

        // Cutlery visibility and price are read once per view creation; later changes to the
        // quantity arrive through the quantity observer.
        cartView.setCutlerySectionVisible(checkoutViewModel.isCutleryEnabled())

        // Set the disposable cutlery price
        cartView.setDisposableCutleryPrice(
            ConfigRepository.getUstensilProductPrice().toDouble()
        )

        // quantity.value must already be set when the view is built, since it is unwrapped with
        // !!; the true flag is passed only on this first fill, while the observer uses the
        // one-argument form.
        cartView.updateCutleryQuantity(
            checkoutViewModel.quantity.value!!,
            true
        )

        // Shared by the pay button and checkout. A payment paused at
        // AWAITING_PARTIAL_PAYMENT_COMPLETION moves on to the final step whatever method is
        // chosen. Otherwise each PayGreen voucher method starts a PayGreen payment for its
        // provider, for example TR_DIGITAL_PAYGREEN_SWILE gives SWILE, and every other method goes
        // to startPaymentProcess.
        payClickListener = View.OnClickListener {
            // At the partial payment step, start the final payment
            if (paymentViewModel.paymentStateLive.value?.content == CartLoadingState.AWAITING_PARTIAL_PAYMENT_COMPLETION) {
                paymentViewModel.startFinalPaymentStep()
            } else {
                when (paymentViewModel.selectedPaymentMethodLive.value?.content) {
                    UiPaymentMethod.TR_DIGITAL_PAYGREEN_BIMPLY -> paymentViewModel.startPaygreenTrdPayment(
                        TrDigitalProvider.BIMPLY
                    )

                    UiPaymentMethod.TR_DIGITAL_PAYGREEN_RESTOFLASH -> paymentViewModel.startPaygreenTrdPayment(
                        TrDigitalProvider.RESTOFLASH
                    )

                    UiPaymentMethod.TR_DIGITAL_PAYGREEN_UP -> paymentViewModel.startPaygreenTrdPayment(
                        TrDigitalProvider.UP
                    )

                    UiPaymentMethod.TR_DIGITAL_PAYGREEN_SWILE -> paymentViewModel.startPaygreenTrdPayment(
                        TrDigitalProvider.SWILE
                    )

                    UiPaymentMethod.TR_DIGITAL_PAYGREEN_SODEXO -> paymentViewModel.startPaygreenTrdPayment(
                        TrDigitalProvider.SODEXO
                    )

                    else -> {
                        // Reached for CREDIT_CARD, GOOGLE_PAY, TR_DIGITAL_EDENRED, NONE and for no
                        // selection at all.
                        paymentViewModel.startPaymentProcess()
                    }
                }
            }
        }
        cartView.setOnPayButtonClickListener(payClickListener)

        // Add observer for TR digital payment method selection
        paymentViewModel.selectedPaymentMethodLive.observe(viewLifecycleOwner) { event ->
            handleTrDigitalPaymentMethodSelected(event)
        }

        // Acts only when getContentIfNotHandled returns a value: success finalizes the payment
        // with no reason, failure with the reason the PayGreen view model holds.
        paygreenViewModel.paygreenEvents.observe(viewLifecycleOwner) { event ->
            val paygreenEvent = event.getContentIfNotHandled()
            if (paygreenEvent != null) {
                Timber.d("=====> CartFragment observed PaygreenEvent: $paygreenEvent")
                when (paygreenEvent) {
                    PaygreenEvent.PAY_GREEN_PAYMENT_SUCCESS -> paymentViewModel.onPaygreenPaymentFinalized(true, null)
                    PaygreenEvent.PAY_GREEN_PAYMENT_FAIL -> paymentViewModel.onPaygreenPaymentFinalized(false, paygreenViewModel.getFailureReason())
                }
            }
        }
    }

    /**
     * Redraws the payment area from the event's content, which is read without consuming the
     * event, so every delivery redraws it. Each PayGreen provider shows "Payer avec" followed by
     * its display name. updatePayButton gets true only for GOOGLE_PAY; NONE leaves the view
     * unchanged.
     */
    private fun handleTrDigitalPaymentMethodSelected(event: Event<UiPaymentMethod>) {
        Timber.d("=====> CartFragment: TR digital payment method selected: ${event.content}")

        val uiSelectedPaymentMethod = event.content
        Timber.d("=====> CartFragment: uiSelectedPaymentMethod = $uiSelectedPaymentMethod")

        when (uiSelectedPaymentMethod) {
            UiPaymentMethod.TR_DIGITAL_PAYGREEN_BIMPLY -> {
                cartView.setTrDigitalPaymentMethodText("Payer avec " + TrDigitalProvider.BIMPLY.displayName())
                cartView.updatePayButton(false)
            }

            UiPaymentMethod.TR_DIGITAL_PAYGREEN_RESTOFLASH -> {
                cartView.setTrDigitalPaymentMethodText("Payer avec " + TrDigitalProvider.RESTOFLASH.displayName())
                cartView.updatePayButton(false)
            }

            UiPaymentMethod.TR_DIGITAL_PAYGREEN_UP -> {
                cartView.setTrDigitalPaymentMethodText("Payer avec " + TrDigitalProvider.UP.displayName())
                cartView.updatePayButton(false)
            }

            UiPaymentMethod.TR_DIGITAL_PAYGREEN_SWILE -> {
                cartView.setTrDigitalPaymentMethodText("Payer avec " + TrDigitalProvider.SWILE.displayName())
                cartView.updatePayButton(false)
            }

            UiPaymentMethod.TR_DIGITAL_PAYGREEN_SODEXO -> {
                cartView.setTrDigitalPaymentMethodText("Payer avec " + TrDigitalProvider.SODEXO.displayName())
                cartView.updatePayButton(false)
            }

             UiPaymentMethod.CREDIT_CARD -> cartView.updatePayButton(false)
             UiPaymentMethod.GOOGLE_PAY -> cartView.updatePayButton(true)
             UiPaymentMethod.TR_DIGITAL_EDENRED -> cartView.updatePayButton(false)
            UiPaymentMethod.NONE -> {}
        }


    }

    /**
     * Binds LiveData to the CartView for the life of the view. The checkout view model drives
     * items, delivery, promo code, summary amounts and error dialogs; the payment view model
     * drives navigation, loaders and the payment sheets. A cart item event updates a promotion
     * banner only when its productId matches a product in a copy of the cart; otherwise nothing
     * changes. One-shot events go through getContentIfNotHandled, while states are drawn on every
     * delivery.
     */
    private fun observeViewModels() {
        // What the server refused (the profile's phone number): its message.
        cartViewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            (event.contentIfNotHandled as? app.util.Result2.Error)?.let { DialogUtils.showErrorDialog(requireContext(), getString(StringResources.error), it.error) }
        }
        // Observe product updates (for promotion banners)
        cartViewModel.itemEvent.observe(viewLifecycleOwner) 
            { event ->
                val localEvent = event.content ?: return@observe

                // Find the associated product from the cart
                val product = CartManager.getCartItemsCopy().values
                    .firstOrNull { cartItem -> cartItem.product?.id == localEvent.productId }
                    ?.product

                // Update promotion banner if product found
                product?.let { p ->
                    cartView.updatePromotionBanner(p, localEvent)
                }
            }

        // Observe checkout viewmodel LiveData updates
        checkoutViewModel.apply {
            // The value is shown as the delivery address; onCheckoutClick reads the same LiveData
            // and treats null as no address.
            getDeliverySlots().observe(viewLifecycleOwner) { address ->
                cartView.setDeliveryAddress(address)
            }

            slotsLoaded.observe(viewLifecycleOwner) { slot ->
                cartView.setDeliverySlot(slot)
            }

            // Uses the one-argument update, unlike the first fill in setupCartView.
            quantity.observe(viewLifecycleOwner) { quantity ->
                cartView.updateCutleryQuantity(quantity)
            }



            nextPromoCode.observe(viewLifecycleOwner) { promoCode ->
                cartView.setFeaturedPromoCode(promoCode)
            }

            itemCount.observe(viewLifecycleOwner) { color ->
                cartView.setPromoCodeResultTextColor(color)
            }

            errorText.observe(viewLifecycleOwner) { errorText ->
                cartView.setPromoCodeResultTextValue(errorText)
            }

            appliedPromoCodeLive.observe(viewLifecycleOwner) { promoCode ->
                cartView.setPromoCodeValue(promoCode)
            }

            discountLive.observe(viewLifecycleOwner) { credits ->
                cartView.setSummaryCredits(credits)
            }

            deliveryFeeLive.observe(viewLifecycleOwner) { fees ->
                cartView.setSummaryDeliveryFees(fees)
            }

            subtotalLive.observe(viewLifecycleOwner) { promoCode ->
                cartView.setSummaryPromoCode(promoCode)
            }

            totalLive.observe(viewLifecycleOwner) { savings ->
                cartView.setSummaryPromotionSavings(savings)
            }

            totalPriceLive.observe(viewLifecycleOwner) { totalCart ->
                Timber.d("=====> CartFragment: summaryTotalCart = $totalCart")

                cartView.setSummaryTotalCart(totalCart)
            }

            balanceLive.observe(viewLifecycleOwner) { totalTTC ->
                Timber.d("=====> CartFragment: summaryTotalTTC = $totalTTC")

                cartView.setSummaryTotalTTC(totalTTC)
            }

            paymentBalanceLive.observe(viewLifecycleOwner) { totalFinalToPay ->
                Timber.d("=====> CartFragment: setTotalFinalToPay = $totalFinalToPay")

                cartView.setTotalFinalToPay(totalFinalToPay)
            }

            // Observe minimum order display info
            minimumOrderDisplayInfo.observe(viewLifecycleOwner) { info ->
                Timber.d("=====> CartFragment: minimumOrderDisplayInfo observed - Slot: ${info.selectedSlot?.key}, Total: ${info.currentTotal}")
                // The message depends on both the selected slot and the current total; a null slot
                // is passed on as it is.
                cartView.updateMinimumAmountMessage(info.selectedSlot, info.currentTotal)
            }

            // Credits TR payment summary observers
            edenredAmountLive.observe(viewLifecycleOwner) { amount ->
                cartView.setSummaryTrDigitalPayment(amount)
            }

            trPaperAmountLive.observe(viewLifecycleOwner) { amount ->
                cartView.setSummaryTrPaperPayment(amount)
            }

            subventionLive.observe(viewLifecycleOwner) { amount ->
                cartView.setSummarySubvention(amount)
            }

            finalAmountLive.observe(viewLifecycleOwner) { amount ->
                cartView.setSummaryRestToPay(amount)
            }

            trCouponLive.observe(viewLifecycleOwner) { total ->
                cartView.setCreditsReceived(total)
            }

            hasUnlimitedFunds.observe(viewLifecycleOwner) { hasUnlimited ->
                cartView.setHasUnlimitedFunds(hasUnlimited)
            }

            // After the rows are set, banner data is rebuilt from CartManager's product
            // quantities, not from the observed items.
            getCollectionItems().observe(viewLifecycleOwner) { items ->
                cartView.setCartItems(items)

                val products = CartManager.getProductQuantities().values.toList()

                // Update promotion banners
                cartView.setPromotionBannerData(products)
            }

            deliverySlotsLive.observe(viewLifecycleOwner) { paymentType ->
                cartView.setPaymentMethodType(paymentType)
            }

            getTrPaperZeroPaymentLive().observe(viewLifecycleOwner) { isEnabled ->
                Timber.d("=====> CartFragment: isTrdOptionEnabled = $isEnabled")
                cartView.setTrDigitalOptionVisible(isEnabled)
            }

            getTrZeroPaymentLive().observe(viewLifecycleOwner) { isEnabled ->
                Timber.d("=====> CartFragment: isTrPaperOptionEnabled = $isEnabled")
                cartView.setTrPaperOptionVisible(isEnabled)
            }

            errorMessage.observe(viewLifecycleOwner) { errorEvent ->
                Timber.d("=====> CartFragment: errorEvent = $errorEvent")

                // Each message is shown once, in an error dialog with the generic error title.
                errorEvent.getContentIfNotHandled()?.let { errorMessage ->
                    DialogUtils.showErrorDialog(
                        requireContext(),
                        getString(StringResources.error),
                        errorMessage
                    )
                }
            }

            // When this event fires, the intended voucher provider is forgotten and the selection
            // is reset to NONE.
            errorVisible.observe(viewLifecycleOwner) { clearEvent ->
                Timber.d("=====> CartFragment: clearSelectedTrdPaymentMethod = $clearEvent")

                clearEvent.getContentIfNotHandled()?.let {
                    paymentViewModel.intendedTrdProvider = null
                    paymentViewModel.selectPaymentMethod(UiPaymentMethod.NONE)
                }
            }

            // Observe loading state
            loading.observe(viewLifecycleOwner) { showProgress ->
                Timber.d("=====> CartFragment: showProgressEvent = ${showProgress.content}")

                // true shows LOADING_CART and false returns the view to NOT_STARTED; an event
                // already handled changes nothing.
                showProgress.getContentIfNotHandled()?.let { shouldShow ->
                    if (shouldShow) {
                        // Show progress
                        cartView.toggleLoading(CartLoadingState.LOADING_CART)
                    } else {
                        // Hide progress
                        cartView.toggleLoading(CartLoadingState.NOT_STARTED)
                    }
                }
            }


            // Connect CheckoutViewModel to CartViewModel for operations
            setCartActions(cartViewModel)
        }

        // Observe payment related LiveData from PaymentViewModel
        paymentViewModel.apply {

            // The web view opens with the drawer set to reopen on back; onResume later reads
            // isPartialPaymentPending and isCheckoutWebViewCompleted to refresh the cart.
            webViewUrlLive.observe(viewLifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let { url ->
                    Timber.d("=====> CartFragment: Navigating to WebView for URL: $url")
                    (getActivity() as?  MainActivity)?.enableReopenCartDrawerOnBack()
                    NavigationUtils.navigateFromFragment(
                        this@CartFragment,
                        NavigationActions.webView(url, null, true)
                    )

                    closeToMain()

                }
            }

            // Payment state
            paymentStateLive.observe(viewLifecycleOwner) { event ->
                Timber.d("====> paymentState changed: $event")
                // Reads content without consuming it, so the current payment state is redrawn on
                // every delivery, including the last value LiveData delivers to a newly created
                // view.
                cartView.toggleLoading(event.content)
            }

            // Error message state
            errorMessageLive.observe(viewLifecycleOwner) { errorEvent ->
                Timber.d("====> Payment error event received evt= $errorEvent")

                errorEvent.getContentIfNotHandled()?.let { message ->
                    DialogUtils.showErrorDialog(
                        requireContext(),
                        getString(StringResources.error), // Generic error title
                        message
                    )
                }
            }

            // Order result observers
            orderResultLive.observe(viewLifecycleOwner) { orderEvent ->

                Timber.d("====> Payment success event received")
                // The order is logged to Crashlytics with its id and total before the success page
                // opens; hasOrder is always true here.
                orderEvent.getContentIfNotHandled()?.let { order ->

                    val hasOrder = true
                    val crashlytics = FirebaseCrashlytics.getInstance()
                    crashlytics.log("CartFragment.paymentSuccessEvent(hasOrder=$hasOrder)")
                    crashlytics.setCustomKey("cart_payment_success_has_order", hasOrder)
                    crashlytics.setCustomKey("cart_payment_success_order_id", order.id)
                    // toPlainString writes the amount without exponent notation, for example
                    // 1.2E+1 becomes 12.
                    crashlytics.setCustomKey("cart_payment_success_total", order.amount.toPlainString())

                    NavigationUtils.navigateToOrderSuccess(requireActivity(), order)
                    closeToMain()

                }
            }

            // Payment sheet observers
            paymentSheetConfigLive.observe(viewLifecycleOwner) { configEvent ->

                configEvent.getContentIfNotHandled()?.let { config ->
                    Timber.d("====> Payment sheet event received with info: $config")
                    // The sheet is chosen from the stored payment type: GOOGLE_PAY goes to the
                    // launcher path, which itself falls back to the PaymentSheet when Google Pay
                    // is not enabled, and any other type opens the PaymentSheet.
                    if (PaymentMethodRepository.selectedPaymentType() == PaymentType.GOOGLE_PAY) {
                        presentGooglePayPaymentSheet(config)
                    } else {
                        presentPaymentSheet(config)
                    }
                }
            }

            // Profile completion observers
            profileIncompleteLive.observe(viewLifecycleOwner) { profileEvent ->

                Timber.d("====> requiresProfileCompletionEvent received")

                // Opens the profile form; submitting it resumes the payment through
                // validateAndSubmitProfile.
                profileEvent.getContentIfNotHandled()?.let {
                    showProfileCompletionDialog()
                }
            }

            // Cart minimum observers
            minimumFeeLive.observe(viewLifecycleOwner) { minimumEvent ->
                Timber.d("====> requiresCartMinimumEvent received")
                // The minimum amount travels in the event and is formatted by
                // showMinimumOrderError.
                minimumEvent.getContentIfNotHandled()?.let { minimumAmount ->
                    showMinimumOrderError(minimumAmount)
                }
            }

            // Shipping time confirmation observers
            slotErrorLive.observe(viewLifecycleOwner) { slotEvent ->

                Timber.d("====> requiresShippingTimeConfirmationEvent received")

                // The slot text is shown for confirmation; only confirming resumes the payment.
                slotEvent.getContentIfNotHandled()?.let { slotText ->
                    showShippingTimeConfirmation(slotText)
                }
            }

            // Returns the loader to NOT_STARTED, marks the delivery section as loading and
            // refreshes the layout.
            slotMissingLive.observe(viewLifecycleOwner) { resetEvent ->

                resetEvent.getContentIfNotHandled()?.let { _ ->
                    // Reset the loading state and refresh the layout
                    cartView.toggleLoading(CartLoadingState.NOT_STARTED)
                    cartView.setDeliveryLoading(true)
                    cartView.refreshLayout()
                }
            }


        }


    }



    /**
     * Paper meal vouchers: face value and count, sent to the cart on validation; the cart that
     * comes back carries them.
     */
    private fun showTrPaperDialog() {
        // Starts with a single row of quantity 1; the dialog callback turns the edited rows into
        // paper vouchers, sends them to TrPaperViewModel and returns true.
        val adapter = TrPaperItemAdapter()
        adapter.setItems(listOf(TrPaperItem(quantity = 1)))
        val listView = ListView(requireContext())
        listView.adapter = adapter
        DialogUtils.showCustomDialog(requireActivity(), listView) {
            trPaperViewModel.updateTrPaperList(adapter.getItems().toTrPapers())
            true
        }
    }

    // Show shipping time confirmation dialog
    private fun showShippingTimeConfirmation(slotText: String) {
        // Nothing is shown when the fragment has no context, for example once it is detached.
        context?.let { ctx ->
            DialogUtils.showConfirmDialog(
                context = ctx,
                message = "Vous avez choisi de vous faire livrer:\n\n - $slotText",
                callback = object : DialogUtils.Callback {
                    override fun onConfirm() {
                        Timber.d("====> Shipping time confirmed, retrying payment process")
                        // Confirming hands control back to the payment view model; dismissing only
                        // logs.
                        paymentViewModel.confirmShippingTimeAndProceed()
                    }

                    override fun onDismiss() {
                        Timber.d("====> Shipping time confirmation dismissed/cancelled")
                    }
                }
            )
        }
    }

    /**
     * The minimum goes through formatPrice and into the format placeholder of the string resource.
     */
    private fun showMinimumOrderError(minimumAmount: Double) {
        val message = getString(StringResources.minimumOrderMessage)
            .format(PriceAndDisplayUtils.formatPrice(minimumAmount))

        DialogUtils.showErrorDialog(
            requireContext(),
            getString(StringResources.warning),
            message
        )
    }



    // Show profile completion dialog
    private fun showProfileCompletionDialog() {
        // Needs an attached activity, and the layout must contain all four views, since each
        // lookup is unwrapped with !!. The phone error starts hidden, and fields are filled from
        // the current member when there is one.
        activity?.let { activity ->
            val dialogView =
                activity.layoutInflater.inflate(LayoutIds.dialogCompleteProfile, null)

            val lastNameInput =
                dialogView.findViewById<EditText>(ResourceIds.lastnameInput)!!
            val firstNameInput =
                dialogView.findViewById<EditText>(ResourceIds.firstnameInput)!!
            val phoneInput = dialogView.findViewById<EditText>(ResourceIds.phoneInput)!!
            val errorTextView = dialogView.findViewById<TextView>(ResourceIds.phoneError)!!
            errorTextView.visibility = View.GONE

            // Pre-fill fields if member information is available
            MemberRepository.currentMember()?.let { member ->
                lastNameInput.setText(member.lastname)
                firstNameInput.setText(member.firstname)
                phoneInput.setText(member.phone)
            }

            // The callback's Boolean result is whatever validateAndSubmitProfile returns.
            DialogUtils.showCustomDialog(
                activity,
                dialogView
            ) {
                validateAndSubmitProfile(
                    lastNameInput,
                    firstNameInput,
                    phoneInput,
                    this,
                    errorTextView
                )
            }
        }
    }

    /**
     * Returns false without sending anything when a field is blank or the phone is not a mobile
     * number; the first case shows a toast, the second the inline error. For example a first name
     * of "  " is blank and stops at the first check. Otherwise it shows progress, launches the
     * update in lifecycleScope and returns true before the update finishes.
     */
    private fun validateAndSubmitProfile(
        lastNameInput: EditText,
        firstNameInput: EditText,
        phoneInput: EditText,
        cartFragment: CartFragment,
        errorTextView: TextView
    ): Boolean {
        val lastname = lastNameInput.text.toString()
        val firstname = firstNameInput.text.toString()
        val phone = phoneInput.text.toString()

        if (lastname.isBlank() || firstname.isBlank() || phone.isBlank()) {
            Toast.makeText(
                cartFragment.requireContext(),
                "Veuillez compléter tous les champs requis.",
                Toast.LENGTH_LONG
            ).show()
            return false
        }

        if (!phone.isMobileNumber()) {
            errorTextView.text = "Le numéro de téléphone n'est pas valide."
            errorTextView.visibility = View.VISIBLE
            return false
        }

        cartFragment.showProgress()

        // Inside the coroutine the profile is updated first, then the payment view model is told,
        // then progress is hidden.
        cartFragment.lifecycleScope.launch {
            // Update member profile info, then retry the payment process
            cartFragment.cartViewModel.updateMemberProfile(lastname, firstname, phone)
            cartFragment.paymentViewModel.onProfileCompleted()
            cartFragment.hideProgress()
        }

        return true
    }

    // Function to initialize the Google Pay launcher
    private fun initGooglePayLauncher() {
        Timber.d("====> Initializing Google Pay launcher")

        // Production environment with France as the merchant country, and
        // existingPaymentMethodRequired set on the Stripe side.
        val googlePayConfig = GooglePayLauncher.Config(
            environment = GooglePayEnvironment.Production,
            merchantCountryCode = "FR",
            merchantName = getString(StringResources.merchantName),
            existingPaymentMethodRequired = true
        )

        Timber.d("====> Google Pay config: $googlePayConfig")


        // The ready callback waits for a second, Wallet-side check and stores the combined answer
        // for all. Example: Stripe ready but the Wallet check false gives false, so no Google Pay
        // button is set up and updatePayButton gets false; both true with Google Pay selected
        // gives true.
        googlePayLauncher = GooglePayLauncher(
            fragment = this,
            config = googlePayConfig,
            readyCallback = { isReadyFromStripe ->
                Timber.d("====> Google Pay isReadyFromStripe: $isReadyFromStripe")
                checkGooglePayHasExistingCardInWallet(requireActivity()) { hasGooglePayCardConfigured ->

                    // Combine both checks: Stripe readiness AND user has cards configured
                    Timber.d("====> Google Pay hasGooglePayCardConfigured: $hasGooglePayCardConfigured")

                    val gPayReallyReady = isReadyFromStripe && hasGooglePayCardConfigured

                    Timber.d("====> Google Pay gPayReallyReady: $gPayReallyReady")

                    PaymentMethodRepository.setGooglePayReadyForAll(gPayReallyReady)

                    if (gPayReallyReady) {
                        cartView.setupGooglePayButton()

                    }

                    val enabled = gPayReallyReady && paymentViewModel.isGooglePaySelected()
                    cartView.updatePayButton(enabled)

                }
            },
            resultCallback = { result ->
                when (result) {

                    is GooglePayLauncher.Result.Completed -> {
                        // Each launcher result is mapped to the matching PaymentSheetResult, so
                        // the view model handles Google Pay and PaymentSheet outcomes through one
                        // method.
                        Timber.d("====> Google Pay payment completed")
                        // Google Pay payment completed - report to ViewModel
                        paymentViewModel.handlePaymentSheetResult(PaymentSheetResult.Completed)
                    }

                    is GooglePayLauncher.Result.Canceled -> {
                        Timber.d("====> Google Pay payment cancelled")
                        // Google Pay payment cancelled - report to ViewModel
                        paymentViewModel.handlePaymentSheetResult(PaymentSheetResult.Canceled)
                    }

                    is GooglePayLauncher.Result.Failed -> {
                        Timber.d("====> Google Pay payment failed")
                        // Google Pay payment failed - report to ViewModel
                        paymentViewModel.handlePaymentSheetResult(
                            PaymentSheetResult.Failed(
                                result.error
                            )
                        )
                    }
                }
            }
        )
    }





    // Function to check if user has Google Pay card properly configured
    private fun checkGooglePayHasExistingCardInWallet(
        activity: Activity,
        onResult: (Boolean) -> Unit
    ) {
        Timber.d("=====> checkGooglePayHasExistingCardInWallet")
        // Uses the production Wallet environment, matching the launcher's Production setting.
        val paymentsClient = Wallet.getPaymentsClient(
            activity,
            Wallet.WalletOptions.Builder()
                .setEnvironment(WalletConstants.ENVIRONMENT_PRODUCTION)
                .build()
        )

        // Google Pay API 2.0 request for cards authorised by 3DS cryptogram only, on Visa,
        // Mastercard and Amex.
        val isReadyToPayJson = JSONObject().apply {
            put("apiVersion", 2)
            put("apiVersionMinor", 0)
            put("allowedPaymentMethods", JSONArray().put(
                JSONObject().apply {
                    put("type", "CARD")
                    put("parameters", JSONObject().apply {
                        put("allowedAuthMethods", JSONArray(listOf("CRYPTOGRAM_3DS")))
                        put("allowedCardNetworks", JSONArray(listOf("VISA", "MASTERCARD", "AMEX")))
                    })
                }
            ))
            put("existingPaymentMethodRequired", true)
        }

        val request: IsReadyToPayRequest = IsReadyToPayRequest.fromJson(isReadyToPayJson.toString())

        val task = paymentsClient.isReadyToPay(request)

        // Answers asynchronously; isSuccessful is checked first, so result is never read from a
        // failed task, and a failed task or a false or null result all report false.
        task.addOnCompleteListener { completedTask ->
            onResult(completedTask.isSuccessful && completedTask.result == true)
        }
    }

    // Function to handle Payment Sheet results
    private fun onPaymentSheetResult(paymentSheetResult: PaymentSheetResult) {
        // Report the result to the ViewModel
        paymentViewModel.handlePaymentSheetResult(paymentSheetResult)
    }

    // Function to present the Stripe Payment Sheet
    private fun presentPaymentSheet(config: PaymentSheetInfo) {
        // Stripe is initialised with this config's publishable key each time, before the sheet
        // opens. The merchant name falls back to the app's string, delayed payment methods are
        // off, and Cartes Bancaires comes first among the preferred networks.
        Timber.d("====> presentPaymentSheet info: $config")
        // Initialize PaymentConfiguration with publishable key from PaymentSheetInfo object
        PaymentConfiguration.init(requireContext(), config.publishableKey)

        // Create customer configuration
        val customerConfig = PaymentSheet.CustomerConfiguration(
            id = config.customerId,
            ephemeralKeySecret = config.ephemeralKey
        )

        // Present the payment sheet
        paymentSheet.presentWithPaymentIntent(
            paymentIntentClientSecret = config.clientSecret,
            configuration = PaymentSheet.Configuration(
                merchantDisplayName = config.merchantName ?: getString(StringResources.merchantName),
                customer = customerConfig,
                googlePay = paymentSheet.defaultGooglePayConfiguration(),
                allowsDelayedPaymentMethods = false,

                defaultBillingDetails = paymentSheet.defaultBillingDetails(),
                appearance = paymentSheet.defaultAppearance(requireContext()),
                primaryButtonLabel = getString(StringResources.payButtonLabel),
                preferredNetworks = listOf(
                    CardBrand.CartesBancaires,
                    CardBrand.Visa,
                    CardBrand.MasterCard
                )
            )
        )
    }

    // Function to present Google Pay payment sheet
    private fun presentGooglePayPaymentSheet(config: PaymentSheetInfo) {
        // Opens the launcher only when the repository reports Google Pay enabled, setting
        // isStripeActionInProgress first so that onResume, which runs when the Google Pay screen
        // closes, shows the loader instead of refreshing the cart.
        Timber.d("====> presentGooglePayPaymentSheet info: $config")
        // Check if Google Pay is ready
        if (PaymentMethodRepository.isGooglePayEnabled()) {
            // Set the flag BEFORE calling presentForPaymentIntent
            paymentViewModel.isStripeActionInProgress = true
            googlePayLauncher.presentForPaymentIntent(config.clientSecret)
        } else {
            // Google Pay not available, fall back to Payment Sheet
            presentPaymentSheet(config)
        }
    }

    /**
     * Collects the member update flow with ProfileUpdateCollector; the phone argument is passed as
     * null.
     */
    private suspend fun retryPayment(firstName: String, lastName: String, dateOfBirth: String) {
        val repository = MemberRepository()
        repository.updateMember(lastName, firstName, null, dateOfBirth).collect(ProfileUpdateCollector(this))
    }

    /**
     * Turns member update results into payment flow steps. Results that are not complete are
     * ignored; a complete one hides progress, then success resumes the payment, while failure
     * shows the error, or a French default when none is given, and ends the flow through
     * userCancelledPaymentFlow.
     */
    private class ProfileUpdateCollector(
        private val fragment: CartFragment
    ) : FlowCollector <Resource<*>> {

        override suspend fun emit(value: Resource<*>) {
            handleProfileResult(value)
        }

        private suspend fun handleProfileResult(result: Resource<*>) {
            if (result.isComplete) {
                fragment.hideProgress()

                if (result.isSuccess) {
                    Timber.d("====> Profile updated successfully, retrying payment process")
                    fragment.paymentViewModel.confirmProfileUpdateAndProceed()
                } else {
                    val errorMessage = result.error?.errorMessage
                        ?: "Erreur lors de la mise \u00e0 jour du profil."
                    Timber.e("====> Profile update failed: $errorMessage")

                    DialogUtils.showMessageDialog(
                        fragment.requireContext(),
                        fragment.getString(StringResources.error_title),
                        errorMessage
                    )

                    fragment.paymentViewModel.userCancelledPaymentFlow()
                }
            }
        }
    }

/**
 * Supplies creation extras for a lazily created view model: the given producer first, then the
 * owner's default extras when the owner provides them, otherwise CreationExtras.Empty.
 */
internal class CreationExtrasProvider(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(
    ): CreationExtras {
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}


/**
 * Resolves the lazy owner only when the store is first asked for.
 */
internal class ViewModelStoreProvider(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(
    ): ViewModelStore {
        return owner.value.viewModelStore
    }

}

/**
 * Returns the same fragment on every call.
 */
internal class FragmentProvider(
    private val fragment: Fragment,
) : () -> Fragment  {
    override fun invoke(
    ): Fragment {
        return fragment
    }
}

/**
 * The producer's result is cast, so anything that is not a ViewModelStoreOwner throws
 * ClassCastException.
 */
internal class StoreOwnerProvider(
    private val producer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(
    ): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }

}

/**
 * Prefers the owner's default factory and falls back to the fragment's when the owner has none.
 */
internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(
    ): ViewModelProvider.Factory {
        return owner.value.let {
            if (it is HasDefaultViewModelProviderFactory)
                it.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
    }
}


    /**
     * Wraps a function as an untyped Observer, passing every changed value straight through.
     */
    private class ChangeObserver(private val function: (Any?) -> Unit) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            function(value)
        }
    }

/**
 * Same chain as CreationExtrasProvider: producer, then the owner's defaults, then Empty.
 */
internal class CreationExtrasProvider2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(
    ): CreationExtras {
        return extrasProducer?.invoke()
            ?: (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}


/**
 * Same as ViewModelStoreProvider: the owner is resolved on the first call.
 */
internal class ViewModelStoreProvider2(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(
    ): ViewModelStore {
        return owner.value.viewModelStore
    }

}

internal class FragmentProvider2(
    private val fragment: Fragment,
) : () -> Fragment  {
    override fun invoke(
    ): Fragment {
        return fragment
    }
}

/**
 * Same cast as StoreOwnerProvider, with the same ClassCastException for a value of another type.
 */
internal class StoreOwnerProvider2(
    private val producer: () -> Any?,
) : () -> ViewModelStoreOwner {
    override fun invoke(
    ): ViewModelStoreOwner {
        return producer() as ViewModelStoreOwner
    }

}

/**
 * Same choice as ViewModelFactoryProvider: the owner's factory first, then the fragment's.
 */
internal class ViewModelFactoryProvider2(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelProvider.Factory {
    override fun invoke(
    ): ViewModelProvider.Factory {
        return owner.value.let {
            if (it is HasDefaultViewModelProviderFactory)
                it.defaultViewModelProviderFactory
            else
                fragment.defaultViewModelProviderFactory
        }
    }
}
}
