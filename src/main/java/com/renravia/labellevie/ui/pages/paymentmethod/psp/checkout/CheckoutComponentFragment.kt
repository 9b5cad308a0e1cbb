/*
 * Hosts a card-entry form from an external payment components SDK inside a bottom sheet, and
 * reports the outcome through an activity-scoped CheckoutViewModel. onCreate gets the shared view
 * model. onViewCreated subscribes to its ready and token events, then builds the SDK configuration
 * from the navigation arguments and creates the card component on an IO coroutine before inserting
 * its view on the main thread. A progress bar covers the content frame until the ready event
 * arrives, and a received token dismisses the sheet after one second. On dismissal the view model
 * is told to cancel unless it has already recorded a token or a completed checkout.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.psp.checkout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import checkout.CheckoutViewModel
import app.resources2.ColorRes
import app.ui.Event
import app.ui.binding.ImageButtonProgressBinding
import com.garvatro.components.core.CheckoutComponentsFactory
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.component.PaymentButtonAction
import com.garvatro.components.interfaces.component.CheckoutComponentConfiguration
import com.garvatro.components.interfaces.component.ComponentConfiguration
import com.garvatro.components.interfaces.localisation.ComponentTranslationKey
import com.garvatro.components.interfaces.localisation.Locale
import com.garvatro.components.interfaces.model.PaymentMethodName
import com.garvatro.components.interfaces.model.PaymentSessionResponse
import com.garvatro.components.interfaces.uicustomisation.BorderRadius
import com.garvatro.components.interfaces.uicustomisation.designtoken.ColorTokens
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import com.garvatro.components.wallet.wrapper.GooglePayFlowCoordinator
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import androidx.core.content.ContextCompat
import androidx.navigation.NavArgsLazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Fragment host for the Checkout.com Flow SDK.
 */
class CheckoutComponentFragment :
    BaseBottomSheetDialogFragment<ImageButtonProgressBinding>() {

    /**
     * Arguments are read lazily from the fragment's bundle on first access, and that access throws
     * IllegalStateException if no arguments were set.
     */
    private val args: CheckoutComponentFragmentArgs by NavArgsLazy(CheckoutComponentFragmentArgs::class) {
        arguments
            ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    /**
     * Activity-scoped, so the SDK objects and flags stored on it outlive this sheet. It is
     * assigned only when an activity is attached in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var paymentProviderVM: CheckoutViewModel

    /**
     * Null whenever the binding is null, so every use below goes through safe calls and quietly
     * does nothing.
     */
    private val containerView: ViewGroup?
        get() = binding?.contentFrame

    /**
     * This getter and the three below read the navigation arguments again on each access instead
     * of caching a copy.
     */
    private val publicKey: String
        get() = args.publicKey

    private val sessionId: String
        get() = args.sessionId

    private val sessionSecret: String
        get() = args.sessionSecret

    private val isProduction: Boolean
        get() = args.isProduction

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            paymentProviderVM = ViewModelProvider(it)[CheckoutViewModel::class.java]
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ImageButtonProgressBinding.inflate(inflater, container, false)
        // The binding was assigned on the line above, so the non-null assertion cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers are registered before the flow starts, so ready or token events posted while
        // the SDK loads reach this fragment.
        setupViewModel()
        startCheckoutFlow()
        binding?.closeButton?.setOnClickListener { onCloseClicked(this@CheckoutComponentFragment, it) }
    }


    /**
     * The payload is ignored; any ready event only swaps the spinner for the content frame.
     */
    private fun onReadyEvent(e: Event<*>) {
        Timber.d("====> CheckoutComponentFragment: pspCheckoutOnReadyEvent")
        setProgressVisible(false)
    }
    private fun onTokenizedEvent(e: Event<*>) {
        Timber.d("====> CheckoutComponentFragment: pspCheckoutOnTokenizedEvent: $e")
        // A payload that is not a String throws ClassCastException here, and a null result skips
        // the dismissal.
        val tokenPayload = e.getContentIfNotHandled() as String?
        if (tokenPayload != null) {
            Timber.d("====> CheckoutComponentFragment: Tokenization result: $tokenPayload")
            // Fermer le fragment
            lifecycleScope.launch {
                // The delay runs on lifecycleScope, so it is cancelled if the fragment is
                // destroyed first; dismiss() then leads into onDismiss below.
                delay(1000)
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        Timber.d("====> CheckoutComponentFragment: onDismiss")
        removeCheckoutFlowUi()
        // Cancellation is sent only when neither flag is set, so the delayed dismissal after a
        // token does not cancel the flow.
        if (!paymentProviderVM.tokenReceived && !paymentProviderVM.checkoutCompleted)
            paymentProviderVM.cancelCheckoutFlow()
        super.onDismiss(dialog)
    }

    private fun setProgressVisible(visible: Boolean) {
        Timber.d("=====> setProgressVisible: $visible")
        // The progress bar and the content frame are always toggled opposite each other.
        if (visible) {
            binding?.progressBar?.visibility = View.VISIBLE
            containerView?.visibility = View.GONE
        }
        else {
            binding?.progressBar?.visibility = View.GONE
            containerView?.visibility = View.VISIBLE
        }
    }

    private fun showCheckoutError(error: String) {
        Timber.d("=====> handleCheckoutFlowError: $error")
        // Only the frame is cleared and hidden, so an error raised before the ready event leaves
        // the spinner showing behind the dialog; requireContext throws if the fragment is
        // detached.
        DialogUtils.showAlertDialog(requireContext(), "Erreur", error)
        removeCheckoutFlowUi()
    }

    private fun switchToCheckoutFlowUi(showCheckoutUi: Boolean) {
        val s = "=====> switchToCheckoutFlowUi: $showCheckoutUi"
        Timber.d(s)
        // The frame is shown only when asked to and the spinner is not visible. For example, a
        // view added while loading stays hidden until onReadyEvent calls
        // setProgressVisible(false).
        if (showCheckoutUi && binding?.progressBar?.visibility != View.VISIBLE) containerView?.visibility = View.VISIBLE
        else containerView?.visibility = View.GONE
    }

    fun addCheckoutFlowUi(view: View?) {
        Timber.d("=====> addCheckoutFlowUi")
        // Existing children are removed first, so repeated calls never stack two SDK views in the
        // frame.
        containerView?.removeAllViews()
        if (view != null) {
            containerView?.addView(view)
        }
        else {
            Timber.w("=====> addCheckoutFlowUi: view is null")
        }
        switchToCheckoutFlowUi(view != null)
    }

    fun removeCheckoutFlowUi() {
        Timber.d("=====> removeCheckoutFlowUi")
        containerView?.removeAllViews()
        switchToCheckoutFlowUi(false)
    }

    private fun startCheckoutFlow() {
        Timber.d("====> initializeAndRenderCheckoutFlowInFragment isProduction=$isProduction, publicKey=$publicKey, sessionId=${sessionId}")
        Timber.d("====> initializeAndRenderCheckoutFlowInFragment sessionSecret=***")

        // The spinner stays up and the frame stays hidden until the ready event arrives.
        setProgressVisible(true)

        val paymentSessionResponse = PaymentSessionResponse(
            id = sessionId,
            secret = sessionSecret
        )

        // Google Pay activity results are routed through handleGooglePayResult to the view model,
        // even though only the Card component is created below.
        val googlePayFlowCoordinator = GooglePayFlowCoordinator(requireActivity()) { resultCode, data ->
            handleGooglePayResult(this, resultCode, data)
        }
        val flowCoordinators = mapOf(PaymentMethodName.GooglePay to googlePayFlowCoordinator)

        // A localized set of translations for the UI components.
        val map = mapOf(
            ComponentTranslationKey.PayButtonPay to "Enregistrer",
            ComponentTranslationKey.FormRequired to "Ce champ est obligatoire",
            ComponentTranslationKey.CardHolderName to "Nom du titulaire",
            ComponentTranslationKey.CardNumber to "Numéro de carte",
            ComponentTranslationKey.CardExpiryDate to "MM/AA",
            ComponentTranslationKey.CardSecurityCode to "CVC",
            ComponentTranslationKey.Card to "Carte",
            ComponentTranslationKey.PayButtonPaymentProcessing to "Enregistrement en cours..."
        )
        // Translations exist only for French, which matches the Locale.Fr passed to the
        // configuration.
        val translations = mapOf(Locale.Fr to map)

        val colorPrimary = context?.let {
            // getColor returns a signed Int, and toLong sign-extends it. An opaque 0xFF336699 is
            // -13408615 as an Int; masking with 0xFFFFFFFFL keeps the low 32 bits, giving
            // 4281558681. The fallback applies only when there is no context.
            ContextCompat.getColor(it, ColorRes.primary).toLong() and 0xFFFFFFFFL
        } ?: 0xFF000000
        val colorTokens = ColorTokens(
            /* action = */ colorPrimary // ✅ already ARGB
        )
        val designTokens = DesignTokens(
            /* colorTokens = */ colorTokens,
            /* typeTokens = */ emptyMap(),
            /* borders = */ BorderRadius(4),
            /* pill = */ BorderRadius(25)
        )

        // The environment follows the isProduction argument, and the last argument comes from the
        // view model.
        val checkoutComponentConfiguration = CheckoutComponentConfiguration(
            requireContext(),
            publicKey,
            if (isProduction) Environment.PRODUCTION else Environment.SANDBOX,
            paymentSessionResponse,
            // Enable Card payment component
            mapOf(
                PaymentMethodName.Card to ComponentConfiguration(
                    /* isStoredCardsCvvVisible = */ true,
                    /* action = */ PaymentButtonAction.PAYMENT,
                    /* cardConfiguration = */ null,
                )
            ),
            flowCoordinators,
            Locale.Fr,
            translations,
            designTokens,
            paymentProviderVM.componentConfig
        )
        // SDK construction runs off the main thread. Its results are stored on the view model, and
        // all view work switches back to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // Sdk Initialization
                val checkoutComponentsFactory = CheckoutComponentsFactory(
                    /* config = */ checkoutComponentConfiguration
                )
                // checkoutComponentsFactory.create() creates the CheckoutComponents instance
                paymentProviderVM.checkoutComponents = checkoutComponentsFactory.create()

                // A null from create() would throw NullPointerException here, which the catch
                // block below handles like any other failure.
                paymentProviderVM.paymentMethodComponent = paymentProviderVM.checkoutComponents!!.create(PaymentMethodName.Card)

                withContext(Dispatchers.Main) {
                    // The view may have been destroyed while the IO work ran; in that case the
                    // component stays on the view model and nothing is shown.
                    if (containerView == null) {
                        Timber.w("=====> checkoutFlowUiContainerView is null, cannot add Checkout.com Flow SDK component.")
                        return@withContext
                    }
                    // The frame is passed as the parent for the SDK view; a null result leads to
                    // the error dialog.
                    val view =paymentProviderVM.paymentMethodComponent?.provideView(containerView!!)
                    if (view != null) {
                        Timber.d("=====> Checkout.com Flow SDK component initialized successfully.")
                        addCheckoutFlowUi(view)
                    } else {
                        Timber.d("====> Checkout.com Flow SDK component initialization failed.")
                        showCheckoutError("Impossible d'afficher le formulaire d'ajout de Carte'")
                    }
                }
            } catch (e: Exception) {
                // Any exception from the factory, component creation or view insertion ends here.
                // It is logged to Crashlytics with the session id but not the secret, and then an
                // error dialog is shown.
                withContext(Dispatchers.Main) {
                    Timber.d("===> Error initializing Checkout.com Flow SDK component. ${e.localizedMessage}")
                    // Record a custom message that will be attached to the crash report.
                    FirebaseCrashlytics.getInstance().log("CheckoutComponentFragment: Error initializing Checkout Flow SDK component, isProd = $isProduction, pk = $publicKey, psId = ${paymentSessionResponse.id}")
                    // Record a non-fatal exception for this one occurrence.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    showCheckoutError("Erreur d'initialisation du formulaire d'ajout de Carte")
                }
            }
        }
    }

    /**
     * The only caller passes this fragment. The frame is cleared before dismissal, and onDismiss
     * clears it again.
     */
    private fun onCloseClicked(frag: CheckoutComponentFragment, view: View) {
        Timber.d("====> CheckoutComponentFragment: Close button clicked")
        frag.removeCheckoutFlowUi()
        frag.dismiss()
    }

    /**
     * Forwards the result code and data unchanged to the view model, which is reached through the
     * passed fragment.
     */
    private fun handleGooglePayResult(frag: CheckoutComponentFragment,  resultCode: Int, data: String) {
        Timber.d("====> GooglePayFlowCoordinator handleActivityResult: resultCode=$resultCode, data=$data")
        frag.paymentProviderVM.handleActivityResult(resultCode, data);
    }

    /**
     * Both observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
     * are registered again if it is recreated.
     */
    private fun setupViewModel() {
        Timber.d("====> CheckoutComponentFragment: setupViewModel")
        paymentProviderVM.readyStateLive.observe(viewLifecycleOwner) { onReadyEvent(it) }
        paymentProviderVM.tokenStateLive.observe(viewLifecycleOwner) { onTokenizedEvent(it) }
    }
}
