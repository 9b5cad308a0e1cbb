/*
 * Shows the member's saved cards and lets them delete one, or in select mode pick a card or Google
 * Pay. It also lets them add a card through whichever payment provider the backend reports. Adding
 * a card starts with preparePaymentMethod on the activity-scoped CheckoutViewModel, and the result
 * either navigates to a Checkout component screen or presents a Stripe PaymentSheet with a setup
 * intent. Outcomes come back through LiveData events on that shared view model or through the
 * PaymentSheet callback; each one clears the busy flag and progress, and success triggers a card
 * refetch. Each refetched list is compared with the card IDs saved before the add flow so the new
 * card can be selected.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.creditcard

import analytics.AnalyticsTracker
import analytics.LeadType
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import toolbar.ToolbarType
import com.renravia.labellevie.data.models.response.ApiPaymentMethod
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.stripe.android.PaymentConfiguration
import com.stripe.android.model.CardBrand
import com.stripe.android.paymentsheet.PaymentSheet
import com.stripe.android.paymentsheet.PaymentSheetResult
import app.creditcards.CreditCardsFragmentArgs
import app.creditcards.CreditCardsViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import payment.PaymentViewModel
import payment.UiPaymentMethod
import checkout.CheckoutViewModel
import app.resources2.ColorRes
import app.resources2.NavigationActions
import app.resources2.StringResources
import timber.log.Timber
import app.util.NavigationUtils
import app.util.defaultAppearance
import app.util.defaultBillingDetails

/**
 * Delay between a Checkout success event and the card refetch it triggers, 3,000 ms.
 */
private const val CHECKOUT_SUCCESS_READY_DELAY_MS = 3_000L
/**
 * Delay before navigating home after a completed PaymentSheet in select mode. The fetch started
 * just before runs alongside it, so navigation is timed by these 500 ms, not by the fetch result.
 */
private const val GET_USER_INFO_DELAY_MS = 500L

/**
 * Holds two activity-scoped view models shared with the other payment screens, plus one
 * fragment-scoped view model for the card list.
 */
class CreditCardsFragment : BaseFragment() {

    /**
     * Custom list view created in onCreateView. In onViewCreated the parameter of the same name
     * shadows it, which is why this.view is used there.
     */
    private lateinit var view: CreditCardListView

    private val navArgs: CreditCardsFragmentArgs by navArgs()
    private val creditCardsViewModel: CreditCardsViewModel by viewModels()
    /**
     * Select mode comes from the navigation arguments. It is distinct from
     * creditCardsViewModel.isSelectMode, which this fragment uses only as a busy flag for the add
     * button.
     */
    private val isSelectMode: Boolean get() = navArgs.selectMode

    /**
     * Activity-scoped, so a selection made here reaches the payment screens that share the same
     * activity.
     */
    private lateinit var paymentVM: PaymentViewModel
    /**
     * Activity-scoped, so events posted by the Checkout component screen arrive in the observers
     * of setupViewModel.
     */
    internal lateinit var paymentProviderVM: CheckoutViewModel

    // Whether the payment step has already been tracked for the current add card flow
    private var cardAddFlowStarted = false
    // To store the card IDs present *before* starting the add flow, to identify the newly added one.
    private var cardIdsBeforeAdding: List<Int> = emptyList()

    companion object {  }

    // region - Fragment lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            if (it is BaseActivity) {
                // Passing the activity to ViewModelProvider returns the same instances that other
                // fragments of that activity get.
                paymentVM = ViewModelProvider(it)[PaymentViewModel::class.java]
                paymentProviderVM = ViewModelProvider(it)[CheckoutViewModel::class.java]
            }
        }
        // PaymentSheet registers for activity results, so it has to be built in onCreate. It is
        // stored on the shared view model and reports back to onPaymentSheetResultForCb.
        paymentProviderVM.paymentSheetForCb = PaymentSheet(this, ::onPaymentSheetResultForCb)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = CreditCardListView(requireContext())
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the Checkout component references kept on the activity-scoped view model, which
        // outlives this fragment.
        paymentProviderVM.checkoutComponents = null
        paymentProviderVM.paymentMethodComponent = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Passes the custom view, which is the same object onCreateView returned.
        super.onViewCreated(this.view, savedInstanceState)
        // Progress stays visible until the first card list emission, whose observer hides it.
        this.view.setProgressVisible(true)
        this.view.setSelectMode(isSelectMode)
        setupView()
        setupViewModel()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.let {
            // The action bar shows its own title only when the toolbar is not a ToolbarFrichti.
            it.setDisplayShowTitleEnabled(
                toolbar !is ToolbarFrichti
            )
            it.setTitle(
                if (navArgs.selectMode) {
                    StringResources.select_payment_method_title
                } else {
                    StringResources.payment_methods_title
                }
            )
        }
    }
    // endregion

    // region - view and vm
    private fun setupView() {
        Timber.d("====> setupView isSelectMode=$isSelectMode")
        view.setSelectMode(isSelectMode)
        view.listener = object : CreditCardListView.CreditCardListListener {
            // The delete button opens the delete confirmation. The card is removed only once the
            // user confirms.
            override fun onCardDeleted(creditCard: CreditCard) { onCreditCardSelected(creditCard) }

            // Row taps come only in select mode: the card becomes the chosen method, the choice is
            // propagated and the member goes back to the cart that asked for it.
            override fun onCardSelected(creditCard: CreditCard) {
                Timber.d("====> onItemClicked isSelectMode=$isSelectMode creditCard=$creditCard")
                if (isSelectMode) {
                    PaymentMethodRepository.selectCreditCard(creditCard)
                    // Propagate the selection to the payment screens
                    paymentVM.selectPaymentMethod(UiPaymentMethod.CREDIT_CARD)
                    activity?.let { NavigationUtils.navigateToHome(it) }
                }
            }

            override fun onAddCardClicked() {
                // The busy flag lives in the fragment-scoped view model, so it survives
                // configuration changes. Every failure branch below and every terminal event
                // clears it.
                if (creditCardsViewModel.isSelectMode) {
                    // Avoid triggering setup twice if already busy
                    return
                }
                // Saves the analytics path for the payment lead before the flow begins.
                AnalyticsTracker.saveCurrentPath(LeadType.PAYMENT, requireContext())

                cardAddFlowStarted = false // Reset flag for a fresh attempt

                paymentProviderVM.resetCheckoutFlowState()
                creditCardsViewModel.isSelectMode = true // Indicate busy state for the add button
                view.setProgressVisible(true)
                // Store current card IDs before starting the add flow
                cardIdsBeforeAdding = creditCardsViewModel.creditCards.value?.map { it.id } ?: emptyList()
                Timber.d("====> Storing cardIdsBeforeAdding: $cardIdsBeforeAdding")

                // Collects every emission, but acts only on those with isComplete set. The
                // collection runs in lifecycleScope, so it stops when the fragment is destroyed.
                lifecycleScope.launch {
                    paymentProviderVM.preparePaymentMethod().collect { setupResult ->
                        if (setupResult.isComplete) {
                            if (setupResult.isValid()) {
                                Timber.d("====> setupView setupResult.isValid() paymentProvider=${setupResult.data?.paymentProvider}")
                                val paymentMethodInfo = setupResult.data
                                // Checkout is tested first, so if both provider flags were true
                                // the Checkout flow would win.
                                when {
                                    paymentMethodInfo != null && paymentMethodInfo.isPspIsCheckout -> startCheckoutFlow(paymentMethodInfo)
                                    paymentMethodInfo != null && paymentMethodInfo.isPspIsStripe -> startStripeFlow(paymentMethodInfo)
                                    else -> {
                                        // Unknown provider or missing data: clears busy state,
                                        // reports to Crashlytics and alerts. The alert names the
                                        // provider when data exists; otherwise it shows the
                                        // generic error string.
                                        view.setProgressVisible(false)
                                        creditCardsViewModel.isSelectMode = false // Reset busy flag
                                        Timber.d("====> setupView Fournisseur de paiement non géré: setupResult.getErrorMessage()=" + setupResult.error?.errorMessage)
                                        val errorMessage =
                                            if (paymentMethodInfo == null) "Payment method info is null"
                                            else "Unsupported payment provider: ${paymentMethodInfo.paymentProvider}"
                                        Firebase.crashlytics
                                            .recordException(Exception("CreditCardsFragment: $errorMessage"))
                                        DialogUtils.showAlert(
                                            requireContext(),
                                            "Erreur",
                                            paymentMethodInfo?.let {
                                                "Fournisseur de paiement non géré: ${it.paymentProvider}"
                                            } ?: getString(StringResources.generic_error)
                                        )
                                    }
                                }
                            } else {
                                // Setup finished invalid: same cleanup. The alert uses the error
                                // message when present, else the generic error string.
                                view.setProgressVisible(false)
                                creditCardsViewModel.isSelectMode = false // Reset busy flag
                                Timber.d("====> setupView Erreur setupResult.getErrorMessage()=" + setupResult.error?.errorMessage)
                                val errorMessage = setupResult.error?.errorMessage ?: "Unknown setup error"
                                Firebase.crashlytics.recordException(
                                    Exception("CreditCardsFragment: Card setup failed - $errorMessage")
                                )
                                DialogUtils.showAlert(
                                    requireContext(),
                                    "Erreur",
                                    setupResult.error?.errorMessage ?: getString(StringResources.generic_error)
                                )
                            }
                        }
                    }
                }
            }

            override fun onAddCardRequested() {
                Timber.d("====> onItemGooglePaySelected isSelectMode=$isSelectMode")
                // Clears the card selection before choosing the Google Pay type. The list
                // observers skip auto-selecting a card while the type is GOOGLE_PAY, so this
                // choice is not overridden.
                if (isSelectMode) {
                    PaymentMethodRepository.clearSelectedCard()
                    PaymentMethodRepository.selectPaymentMethodType(PaymentType.GOOGLE_PAY)
                    // Propagate the selection to the payment screens
                    paymentVM.selectPaymentMethod(UiPaymentMethod.GOOGLE_PAY)
                    activity?.let { NavigationUtils.navigateToHome(it) }
                }
            }
        }
    }

    private fun setupViewModel() {
        Timber.d("====> setupViewModel")
        // Runs on every list emission, including those caused by fetchAllCards after an add or
        // delete.
        creditCardsViewModel.creditCards.observe(viewLifecycleOwner) { creditCards ->
            Timber.d("====> creditCards.observe creditCards.size=${creditCards?.size}")
            // Hides the progress that the add flow and the token event turn on.
            view.setProgressVisible(false)
            creditCards?.let { currentCards ->
                view.setCreditCards(currentCards)
                // New-card detection needs a non-empty snapshot, so adding the very first card
                // falls to the select-mode branch instead. Example: snapshot [4, 7] and list [4,
                // 7, 9] give size 3 > 2, and 9 is the first ID not in the snapshot, so 9 is
                // selected and the snapshot cleared.
                if (cardIdsBeforeAdding.isNotEmpty() && currentCards.size > cardIdsBeforeAdding.size) {
                    // A new card was likely added
                    val newlyAddedCard = currentCards.firstOrNull { it.id !in cardIdsBeforeAdding }
                    if (newlyAddedCard != null) {
                        Timber.d("====> New card detected (ID: ${newlyAddedCard.id}), setting as selected.")
                        PaymentMethodRepository.selectCreditCard(newlyAddedCard)
                        cardIdsBeforeAdding = emptyList() // Reset after successfully identifying the new card
                    } else {
                        // The list grew but every ID was already known. It falls back to the
                        // default card, then to the last card.
                        Timber.w("====> Card list size increased, but couldn't identify the new card.")
                        // Fallback: select the default card, or the last one when nothing is selected
                        val defaultCard = currentCards.firstOrNull { it.isDefault }
                        // Selects the default card only when it is not already the selected one.
                        if (defaultCard != null && PaymentMethodRepository.getSelectedCreditCard()?.id != defaultCard.id) {
                            PaymentMethodRepository.selectCreditCard(defaultCard)
                        } else if (currentCards.isNotEmpty()
                            && PaymentMethodRepository.getSelectedCreditCard() == null
                            && PaymentMethodRepository.getSelectedPaymentType() != PaymentType.GOOGLE_PAY
                        ) {
                            // Picks the last card only when no card is selected and Google Pay is
                            // not the chosen type.
                            PaymentMethodRepository.selectCreditCard(currentCards.last())
                        }
                    }
                } else if (isSelectMode && currentCards.isNotEmpty()) {
                    // Nothing selected yet: select the default card, or the last one
                    if (PaymentMethodRepository.getSelectedCreditCard() == null
                        && PaymentMethodRepository.getSelectedPaymentType() != PaymentType.GOOGLE_PAY
                    ) {
                        // Default card first, otherwise the last card in the list.
                        PaymentMethodRepository.selectCreditCard(
                            currentCards.firstOrNull { it.isDefault } ?: currentCards.last()
                        )
                    }
                }
                // A list that did not grow ends the pending detection, so a later, unrelated
                // growth is not taken for this add. Example: snapshot [4, 7] and list [4, 7] clear
                // the snapshot.
                if (cardIdsBeforeAdding.isNotEmpty() && currentCards.size <= cardIdsBeforeAdding.size) {
                    cardIdsBeforeAdding = emptyList()
                }
            }
        }

        // Acts only when contentIfNotHandled returns a value. That value is true when the removal
        // succeeded.
        creditCardsViewModel.deleteResult.observe(viewLifecycleOwner, deletionResultEvent@{ deleteResultEventWrapper ->
            deleteResultEventWrapper.contentIfNotHandled?.let { isDeletionSuccessful ->
                view.setProgressVisible(false)
                // On failure only a toast is shown; the list is left as it was.
                if (!isDeletionSuccessful) {
                    Toast.makeText(requireContext(), "Une erreur est survenue, veuillez réessayer", Toast.LENGTH_SHORT).show()
                } else if (isSelectMode && PaymentMethodRepository.getSelectedCreditCard() == null) {
                    // No card selected anymore: select one of the remaining cards
                    creditCardsViewModel.creditCards.value?.let { remainingCards ->
                        if (remainingCards.isNotEmpty()) {
                            // In select mode, deleting the selected card leaves nothing selected,
                            // so the default card or else the last remaining card takes its place.
                            val cardToSelect = remainingCards.firstOrNull { it.isDefault } ?: remainingCards.last()
                            PaymentMethodRepository.selectCreditCard(cardToSelect)
                            // Re-sets the list so the view reflects the new selection.
                            view.setCreditCards(remainingCards) // Update view to show the new selection
                        }
                    }
                }
            }
        })

        // Marks the end of a fetch: clears progress and the busy flag set by onAddCardClicked.
        creditCardsViewModel.creditCardsFetchedEvent.observe(viewLifecycleOwner, creditCardsFetchedEvent@{
            it.contentIfNotHandled?.let {
                Timber.d("====> creditCardsFetchedEvent triggered")
                view.setProgressVisible(false)
                creditCardsViewModel.isSelectMode = false
            }
        })

        // Token event from the provider: tracks the lead once, refetches the cards and shows
        // progress until the list observer hides it.
        paymentProviderVM.tokenStateLive.observe(viewLifecycleOwner, paymentMethodAddedEvent@{
            it.contentIfNotHandled?.let {
                Timber.d("====> paymentMethodAddedEvent triggered")
                trackPaymentScreenOnce()
                creditCardsViewModel.fetchAllCards()
                view.setProgressVisible(true)
            }
        })
        // Cancellation drops the ID snapshot so the next list emission is not read as an add.
        paymentProviderVM.cancelStateLive.observe(viewLifecycleOwner, pspCheckoutOnCancelledEvent@{ event ->
            Timber.d("====> CheckoutComponentFragment: pspCheckoutOnCancelledEvent: $event")
            event.contentIfNotHandled
                ?.let {
                    cardIdsBeforeAdding = emptyList()
                    creditCardsViewModel.isSelectMode = false
                    view.setProgressVisible(false)
                }
        })
        // Busy state is cleared for every emission, but the alert is shown only when
        // contentIfNotHandled yields an error.
        paymentProviderVM.errorStateLive.observe(viewLifecycleOwner, pspCheckoutOnErrorEvent@{ event ->
            Timber.d("====> CheckoutComponentFragment: pspCheckoutOnErrorEvent: $event")
            view.setProgressVisible(false)
            creditCardsViewModel.isSelectMode = false
            event.contentIfNotHandled
                ?.let { error -> DialogUtils.showAlert(requireContext(), "Erreur", error) }
        })
        // Checkout success refetches after CHECKOUT_SUCCESS_READY_DELAY_MS. The delay runs in
        // lifecycleScope, so it is cancelled if the fragment is destroyed first.
        paymentProviderVM.successStateLive.observe(viewLifecycleOwner, pspCheckoutOnSuccessEvent@{ event ->
            Timber.d("====> CheckoutComponentFragment: pspCheckoutOnSuccessEvent: $event")
            event.contentIfNotHandled?.let { sourceId ->
                Timber.d("====> CheckoutComponentFragment: Checkout flow success with sourceId: $sourceId")
                trackPaymentScreenOnce()
                view.setProgressVisible(true) // Show progress while we wait for updated card list
                // Refresh the card list after a short delay
                lifecycleScope.launch {
                    delay(CHECKOUT_SUCCESS_READY_DELAY_MS)
                    creditCardsViewModel.fetchAllCards()
                }
            }
        })
    }

    /**
     * Reached from the delete button. It shows the confirmation, and only confirming removes the
     * card; the deleteResult observer then hides the progress.
     */
    private fun onCreditCardSelected(creditCard: CreditCard) {
        DialogUtils.showDeleteCardConfirmation(
            requireContext(),
            {
                view.setProgressVisible(true)
                creditCardsViewModel.removeCreditCard(creditCard)
            }
        )
    }

    /**
     * The flag is reset in onAddCardClicked, so within one add attempt the token, success and
     * PaymentSheet paths together log the lead and the payment info event once.
     */
    private fun trackPaymentScreenOnce() {
        if (cardAddFlowStarted) return // Already tracked

        val memberDetails = MemberRepository.getCurrentMember()
        val stage = AnalyticsTracker.buildLeadReference(LeadType.PAYMENT, memberDetails)
        AnalyticsTracker.trackLead(LeadType.PAYMENT, memberDetails, stage)
        AnalyticsTracker.trackEventAddedPaymentInfo()

        cardAddFlowStarted = true
    }
    // endregion

    // region - Handle payment flows
    internal fun startCheckoutFlow(paymentMethodInfo: ApiPaymentMethod) {
        // Needs all four Checkout fields. When they are present it hands off to the Checkout
        // component screen, whose outcome returns through the shared view model events.
        Timber.d("====> startCheckoutFlow")
        if (paymentMethodInfo.publishableKey != null
            && paymentMethodInfo.sessionId != null
            && paymentMethodInfo.paymentSessionSecret != null
            && paymentMethodInfo.environment != null
        ) {
            // Navigate to the Checkout component screen
            val navDirections = NavigationActions.checkoutComponent(
                publicKey = paymentMethodInfo.publishableKey,
                sessionId = paymentMethodInfo.sessionId,
                sessionSecret = paymentMethodInfo.paymentSessionSecret,
                isProduction = paymentMethodInfo.isProduction == true
            )
            NavigationUtils.navigateFromFragment(this@CreditCardsFragment, navDirections)
        } else {
            Timber.d("====> setupView Erreur: Config Checkout incomplète")
            view.setProgressVisible(false)
            creditCardsViewModel.isSelectMode = false // Reset busy flag
            // Collects the names of the null fields for the report. For example, a null sessionId
            // and environment give "sessionId, environment", since joinToString uses ", " by
            // default.
            val missingFields = mutableListOf<String>()
            if (paymentMethodInfo.publishableKey == null) missingFields.add("publishableKey")
            if (paymentMethodInfo.sessionId == null) missingFields.add("sessionId")
            if (paymentMethodInfo.paymentSessionSecret == null) missingFields.add("paymentSessionSecret")
            if (paymentMethodInfo.environment == null) missingFields.add("environment")

            Firebase.crashlytics
                .recordException(
                    Exception(
                        "CreditCardsFragment: Incomplete Checkout config - Missing fields: ${
                            missingFields.joinToString()
                        }"
                    )
                )
            DialogUtils.showAlert(requireContext(), "Erreur", "Config Checkout incomplète.")
        }
    }

    /**
     * Needs all four Stripe fields. It stores the setup intent and customer data on the shared
     * view model, sets the publishable key and presents the sheet; otherwise it clears busy state,
     * reports the missing fields and alerts.
     */
    internal fun startStripeFlow(paymentMethodInfo: ApiPaymentMethod) {
        Timber.d("====> startStripeFlow")
        if (
            paymentMethodInfo.setupIntent != null
            && paymentMethodInfo.customerKey != null
            && paymentMethodInfo.ephemeralKey != null
            && paymentMethodInfo.publishableKey != null
        ) {
            // presentPaymentSheet reads this secret back from the view model, so it must be set
            // before that call.
            paymentProviderVM.setupIntentClientSecret = paymentMethodInfo.setupIntent

            paymentProviderVM.customerConfiguration = PaymentSheet.CustomerConfiguration(
                id = paymentMethodInfo.customerKey,
                ephemeralKeySecret = paymentMethodInfo.ephemeralKey,
            )

            // PaymentConfiguration.init sets the publishable key for the Stripe SDK; it has to run
            // before the sheet is presented.
            PaymentConfiguration.init(requireContext(), paymentMethodInfo.publishableKey)
            presentPaymentSheet()
        } else {
            Timber.d("====> setupView Erreur: Config Stripe incomplète")
            view.setProgressVisible(false)
            creditCardsViewModel.isSelectMode = false // Reset busy flag
            val missingFields = mutableListOf<String>()
            // Same field reporting as the Checkout path. For example, missing customerKey and
            // ephemeralKey give "customerKey, ephemeralKey".
            if (paymentMethodInfo.setupIntent == null) missingFields.add("setupIntent")
            if (paymentMethodInfo.customerKey == null) missingFields.add("customerKey")
            if (paymentMethodInfo.ephemeralKey == null) missingFields.add("ephemeralKey")
            if (paymentMethodInfo.publishableKey == null) missingFields.add("publishableKey")
            Firebase.crashlytics
                .recordException(
                    Exception(
                        "CreditCardsFragment: Incomplete Stripe config - Missing fields: ${
                            missingFields.joinToString()
                        }"
                    )
                )
            DialogUtils.showAlert(requireContext(), "Erreur", "Config Stripe incomplète.")
        }
    }
    // endregion

    // region - Stripe
    /**
     * Handle payment result for STRIPE cards
     * @param paymentSheetResult result for presentPaymentSheet
     */
    private fun onPaymentSheetResultForCb(paymentSheetResult: PaymentSheetResult) {
        Timber.d("=====> onPaymentSheetResultForCb")
        // This cleanup runs for all three outcomes before the branch-specific handling.
        paymentProviderVM.clearPaymentMethod()
        view.setProgressVisible(false)
        creditCardsViewModel.isSelectMode = false // Reset busy flag
        when (paymentSheetResult) {
            is PaymentSheetResult.Canceled -> {
                Timber.d("=====> onPaymentSheetResultForCb Canceled")
                cardIdsBeforeAdding = emptyList() // Reset on cancel
            }
            is PaymentSheetResult.Failed -> {
                Timber.d("=====> onPaymentSheetResultForCb Error: " + paymentSheetResult.error)
                cardIdsBeforeAdding = emptyList() // Reset on error
                // Shows the Stripe error's localized message in the alert.
                DialogUtils.showAlert(requireContext(), "Erreur", paymentSheetResult.error.localizedMessage)
            }
            is PaymentSheetResult.Completed -> {
                Timber.d("=====> onPaymentSheetResultForCb Completed")
                trackPaymentScreenOnce()
                creditCardsViewModel.fetchAllCards() // Fetch updated card list
                // Progress is shown again until the list observer hides it when the refetched
                // cards arrive.
                view.setProgressVisible(true)

                // Only select mode leaves the screen; otherwise the member stays on the list to
                // see the new card.
                if (isSelectMode) {
                    lifecycleScope.launch {
                        delay(GET_USER_INFO_DELAY_MS)
                        withContext(Dispatchers.Main) {
                            activity?.let { NavigationUtils.navigateToHome(it) }
                        }
                    }
                }
            }
        }
    }

    private fun presentPaymentSheet() {
        // Present Payment Sheet
        Timber.d("====> presentPaymentSheetForCb")
        // Progress stays up while the sheet is open; onPaymentSheetResultForCb hides it.
        view.setProgressVisible(true)
        // Relies on ordering: paymentSheetForCb is created in onCreate and
        // setupIntentClientSecret is set by startStripeFlow just before this call.
        paymentProviderVM.paymentSheetForCb.presentWithSetupIntent(
            paymentProviderVM.setupIntentClientSecret,
            PaymentSheet.Configuration(
                merchantDisplayName = getString(StringResources.merchant_display_name),
                appearance = paymentProviderVM.paymentSheetForCb.defaultAppearance(requireContext()),
                defaultBillingDetails = paymentProviderVM.paymentSheetForCb.defaultBillingDetails(),
                customer = null,
                allowsDelayedPaymentMethods = false,
                googlePay = null,
                primaryButtonColor = ColorStateList.valueOf(resources.getColor(ColorRes.primary)),
                primaryButtonLabel = getString(StringResources.payment_sheet_button_label),
                preferredNetworks = listOf(
                    CardBrand.CartesBancaires,
                    CardBrand.Visa,
                    CardBrand.MasterCard,
                )
            )
        )
    }
    // endregion
}
