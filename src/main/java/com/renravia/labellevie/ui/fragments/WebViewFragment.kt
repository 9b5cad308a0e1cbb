/*
 * Shows the web page named in the navigation arguments in a WebView. In checkout mode it also
 * watches the page's navigations for payment return URLs. Each checkout navigation goes first
 * through handleExternalUrl, which hands non-web schemes to other apps, and then through
 * handleRedirectUrl, which reports success, failure or completion to activity-scoped view models
 * and leaves the screen. Windows opened by a page get a new popup WebView inside a full-screen
 * dialog, routed through the same two handlers in any mode. JavaScript alert, confirm, prompt and
 * before-unload calls become native dialogs. Three flags record which outcome was reported, so
 * onDestroyView can tell a user cancel from a finished payment.
 */
package com.renravia.labellevie.ui.fragments

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import app.cart.CartManager
import app.util.getNavController2
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.components.ToolbarFrichti
import config.PaygreenUrls
import app.ui.binding.WebViewFragmentBinding
import app.webview.WebViewFragmentArgs
import payment.PaymentViewModel
import paygreen.PaygreenEvent
import paygreen.PaygreenViewModel
import timber.log.Timber
import toolbar.ToolbarType

class WebViewFragment : BaseFragment2<WebViewFragmentBinding>() {

    /**
     * Supplies url, isCheckout and pageTitle, which are read in onViewCreated, onDestroyView and
     * setupToolbar.
     */
    private val args: WebViewFragmentArgs by navArgs()
    /**
     * Set only in checkout mode. Every call on it uses ?., so outside checkout the payment reports
     * in handleRedirectUrl do nothing.
     */
    private var paymentViewModel: PaymentViewModel? = null
    /**
     * Obtained only when the host activity is a BaseActivity. It receives the success and failure
     * events.
     */
    private var paymentStatusViewModel: PaygreenViewModel? = null
    /**
     * At most one popup exists at a time. onCreateWindow tears down the previous popup before
     * building a new one, and destroyPopupWebView clears this field even when destroy throws.
     */
    private var popupWebView: WebView? = null
    private var popupDialog: AlertDialog? = null
    /**
     * The three flags let onDestroyView decide whether the user left without a result. Success and
     * failure are reset in onViewCreated, and redirectHandled is reset in onDestroyView.
     */
    private var paymentSuccessHandled = false
    private var paymentFailureHandled = false
    private var redirectHandled = false

    /**
     * Shared by the main and popup web views so that both behave alike. Allowing JavaScript to
     * open windows, together with setSupportMultipleWindows(true), is what makes WebView call
     * PopupChromeClient.onCreateWindow.
     */
    private fun configureWebView(webView: WebView, forPopup: Boolean = false) {
        val ws = webView.settings
        ws.javaScriptEnabled = true
        ws.javaScriptCanOpenWindowsAutomatically = true
        ws.loadsImagesAutomatically = true
        ws.cacheMode = WebSettings.LOAD_DEFAULT

        ws.loadWithOverviewMode = true
        ws.useWideViewPort = true

        ws.allowFileAccess = true
        ws.allowContentAccess = true
        ws.domStorageEnabled = true
        ws.databaseEnabled = true
        ws.setSupportMultipleWindows(true)
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW

        // Popup web views show no scrollbars
        if (forPopup) {
            webView.isVerticalScrollBarEnabled = false
            webView.isHorizontalScrollBarEnabled = false
        }
    }

     /**
      * Returns true when the URL was consumed, so the caller cancels the WebView load. Returns
      * false to let the WebView or handleRedirectUrl deal with it. A detached fragment returns
      * false because startActivity needs a context.
      */
     internal fun handleExternalUrl(targetView: WebView?, rawUrl: String): Boolean {
        if (context == null) return false

        // Example: a tel: link has scheme "tel" and becomes an intent below. A URL with no scheme,
        // or with http or https, returns false and loads in the WebView.
        val uri = Uri.parse(rawUrl)
        val scheme = uri.scheme?.lowercase()

        // Not a "supported" scheme for in-WebView navigation -> handle as external.
        if (scheme.isNullOrEmpty() || scheme == "http" || scheme == "https") return false

        val intent = try {
            if (rawUrl.startsWith("intent://", ignoreCase = true)) {
                Intent.parseUri(rawUrl, Intent.URI_INTENT_SCHEME).apply {
                    // Resolve by action and data only, never to an explicit component.
                    component = null
                    selector = null
                }
            } else {
                Intent(Intent.ACTION_VIEW, uri)
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to parse external url: $rawUrl")
            return false
        }

        // Only activities that can be opened from a browser may handle it.
        intent.addCategory(Intent.CATEGORY_BROWSABLE)

        return try {
            startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            // If the intent has a fallback URL, load it in the WebView.
            val fallback = intent.getStringExtra("browser_fallback_url")
            // The fallback loads in the view that made the request, or in the main web view when
            // none is given. Returning true still cancels the original load.
            if (!fallback.isNullOrBlank()) {
                (targetView ?: binding?.webView)?.loadUrl(fallback)
                true
            } else {
                Timber.w(e, "No activity found to handle external url: $rawUrl")
                false
            }
        } catch (e: Exception) {
            Timber.e(e, "Failed to open external url: $rawUrl")
            false
        }
    }

     /**
      * Returns true when the URL is a payment return this fragment consumed. Non-web schemes
      * return false at once, while a URL without a scheme passes through. The checks run in order
      * (confirm-payment suffix, then last path segment, then the configured URLs), and the first
      * match wins.
      */
     internal fun handleRedirectUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme?.lowercase()
        if (scheme != null && scheme != "http" && scheme != "https") return false

        val lastPathSegment = uri.pathSegments.lastOrNull()

        // endsWith looks at the whole string, query included, so a URL ending in
        // "confirm-payment?id=1" does not match here.
        if (url.endsWith("confirm-payment", ignoreCase = true)) {
            Timber.d("====> url.endsWith(REDIRECT_CONFIRM_PAYMENT")
            // Marks the flow as finished so onDestroyView does not report a cancel, then leaves
            // the screen through the activity's back handling.
            redirectHandled = true
            paymentViewModel?.setCheckoutWebViewCompleted(true)
            requireActivity().onBackPressed()
            return true
        }

        // Paygreen redirect v2
        if (lastPathSegment.equals("payment-success", ignoreCase = true)) {
            paymentViewModel?.setCheckoutWebViewCompleted(true)
            // The same redirect can reach this method from both the main view and a popup. The
            // flag makes the event and the pop happen once, while true is still returned so the
            // page never loads.
            if (!paymentSuccessHandled) {
                paymentSuccessHandled = true
                Timber.d("====> Handling Paygreen Success Redirect")
                Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 2")
                CartManager.setOffline(true)

                paymentStatusViewModel?.sendEvent(PaygreenEvent.PAY_GREEN_PAYMENT_SUCCESS)

                // Leaves through the nav controller, unlike the confirm and configured-URL
                // branches, which use onBackPressed.
                activity?.getNavController2()?.popBackStack()
            } else {
                Timber.w("====> Ignoring duplicate Paygreen Success Redirect")
            }
            return true
        }

        if (lastPathSegment.equals("payment-failure", ignoreCase = true)) {
            paymentViewModel?.setCheckoutWebViewCompleted(true)
            if (!paymentFailureHandled) {
                paymentFailureHandled = true
                // The reason is only logged. The message, which may be null, travels with the
                // failure event.
                val reason = uri.getQueryParameter("reason") ?: "unknown"
                val message = uri.getQueryParameter("message")
                Timber.d("PaygreenFail (v2) reason=$reason message=$message")
                Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 3")
                CartManager.setOffline(true)
                paymentStatusViewModel?.sendEvent(
                    PaygreenEvent.PAY_GREEN_PAYMENT_FAIL, message
                )
                activity?.getNavController2()?.popBackStack()
            }
            return true
        }

        // Success and failure return URLs
        if (url.contains(PaygreenUrls.successUrl()) || url.contains(PaygreenUrls.successUrlAlt())) {
            paymentViewModel?.setCheckoutWebViewCompleted(true)
            redirectHandled = true
            paymentViewModel?.onCheckoutWebViewFlowCompleted(true)
            requireActivity().onBackPressed()
            return true
        }
        if (url.contains(PaygreenUrls.failureUrl()) || url.contains(PaygreenUrls.failureUrlAlt())) {
            paymentViewModel?.setCheckoutWebViewCompleted(true)
            paymentViewModel?.onCheckoutWebViewFlowCompleted(false)
            redirectHandled = true
            requireActivity().onBackPressed()
            return true
        }
        return false
    }

    /**
     * Installed only in checkout mode; otherwise the main view keeps WebView's default client. The
     * loading view is hidden when a page finishes loading.
     */
    private fun setupWebViewClient() {
        Timber.d("====> setupRedirectPaymentUrl")
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                Timber.d("====> WebViewPageFinished URL: $url")
                super.onPageFinished(view, url)
                binding?.loadingView?.visibility = View.GONE
            }

            // The error callbacks only log and keep the default behaviour.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                val url = request?.url
                val description = error?.description
                Timber.d("====> WebViewError URL: $url Error: $description")
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                val url = request?.url
                val statusCode = errorResponse?.statusCode
                Timber.d("====> WebViewHttpError URL: $url HTTP Error: $statusCode")
                super.onReceivedHttpError(view, request, errorResponse)
            }

            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                val url = error?.url
                val primaryError = error?.primaryError
                Timber.d("====> WebViewSslError URL: $url Error: $primaryError")
                // The superclass handling is kept, which cancels the load on a certificate error.
                super.onReceivedSslError(view, handler, error)
            }

            // External schemes are checked before payment redirects, so an app link never reaches
            // handleRedirectUrl. Returning false lets WebView load the URL itself.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("====> WebViewShouldOverride URL: $url")
                if (!url.isNullOrBlank()) {
                    if (handleExternalUrl(view, url)) return true
                    if (handleRedirectUrl(url)) return true
                }
                return false
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        // Must run before loadUrl in onViewCreated so the settings and chrome client apply to the
        // first page. Web contents debugging is enabled only when the app is built debuggable.
        Timber.d("====> setupView settings=${binding?.webView?.settings}")

        WebView.setWebContentsDebuggingEnabled(
            (requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        binding?.webView?.apply webView@{
            configureWebView(this)

            // Installed in every mode, so popups and JavaScript dialogs work for checkout and
            // non-checkout pages alike.
            webChromeClient = PopupChromeClient()

            // Third-party cookie acceptance is set per WebView, so the same call is repeated for
            // each popup in onCreateWindow.
            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(this@webView, true)
            }
        }
    }

    /**
     * An inner class so it can reach the fragment's popup fields and requireContext. Each popup
     * gets its own instance, so a window opened from a popup replaces that popup.
     */
    inner class PopupChromeClient : WebChromeClient() {
        /**
         * Gives popup pages the same external-scheme and payment-redirect handling as the main
         * view in checkout, whatever the mode.
         */
        inner class RedirectWebViewClient(private val fragment: WebViewFragment) : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                Timber.d("====> WebViewClient2 WebViewShouldOverride URL: $url")
                if (!url.isNullOrBlank()) {
                    if (fragment.handleExternalUrl(view, url)) return true
                    if (fragment.handleRedirectUrl(url)) return true
                }
                return false
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        override fun onCreateWindow(
            view: WebView?,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message?
        ): Boolean {
                Timber.d("====> onCreateWindow isDialog=$isDialog isUserGesture=$isUserGesture resultMsg=$resultMsg")
                // The earlier dialog's listener is removed before dismissing it, because dismiss
                // listeners run later and would otherwise destroy the popup built just below.
                popupDialog?.apply {
                    setOnDismissListener(null)
                    dismiss()
                }
                destroyPopupWebView()
                if (popupWebView == null) {
                    popupWebView = WebView(requireContext()).apply {
                        configureWebView(this, forPopup = true)
                        webViewClient = RedirectWebViewClient(this@WebViewFragment)
                        webChromeClient = PopupChromeClient()
                    }
                }

                // The full-screen theme shows the popup page over the whole screen. The close
                // button and any other dismissal both end in destroyPopupWebView; the second call
                // finds the field null and does nothing.
                popupDialog = AlertDialog.Builder(requireContext(),
                    android.R.style.Theme_Light_NoTitleBar_Fullscreen
                ).create().apply {
                setTitle("")
                setButton(DialogInterface.BUTTON_NEGATIVE, "Fermer") { _, _ ->
                    Timber.d("====> onCreateWindow Close")
                    destroyPopupWebView()
                }
                setView(popupWebView)
                show()
                // Let the popup take focus and receive keyboard input
                window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                setOnDismissListener {
                    Timber.d("====> onDismissDialog")
                    destroyPopupWebView()
                }
            }

            CookieManager.getInstance().apply {
                setAcceptCookie(true)
                setAcceptThirdPartyCookies(popupWebView, true)
            }

            // The new view is placed in the message's WebViewTransport and sent back. Returning
            // true tells WebView a window was created, and WebView then loads the requested page
            // into it.
            val transport = resultMsg?.obj as? WebView.WebViewTransport
            transport?.webView = popupWebView
            resultMsg?.sendToTarget()

            return true
        }

        /**
         * Called when the popup page runs window.close(). The view is destroyed first, so the
         * dismiss listener then finds nothing left to destroy.
         */
        override fun onCloseWindow(view: WebView?) {
            Timber.d("====> onCloseWindow")
            destroyPopupWebView()
            try {
                popupDialog?.dismiss()
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "An error occurred with the popup. #0099", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            }
        }

        /**
         * The finally block clears the field whether or not destroy threw; a failure shows a short
         * toast.
         */
        private fun destroyPopupWebView() {
            try {
                popupWebView?.destroy()
            } catch (e: Exception) {
                Toast.makeText(requireContext(), "An error occurred with the popup. #0098", Toast.LENGTH_SHORT).show()
                e.printStackTrace()
            } finally {
                popupWebView = null
            }
        }

        /**
         * Returning true means this client owns the dialog. The page's alert() waits until result
         * is confirmed, which only the OK button does.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Timber.d("====> onJsAlert")
            AlertDialog.Builder(requireContext()).create().apply {
                setTitle("Alert")
                setMessage(message)
                setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                    result?.confirm()
                }
                show()
            }

            return true
        }

        /**
         * let { true } discards the dialog and returns true, leaving the choice to the buttons: OK
         * confirms leaving the page, Cancel keeps it.
         */
        override fun onJsBeforeUnload(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            Timber.d("====> onJsBeforeUnload")

            return AlertDialog.Builder(requireContext()).create().apply {
                setTitle("BeforeUnload")
                setMessage(message)
                setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                    result?.confirm()
                }
                setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                    result?.cancel()
                }
                show()
            }.let { true }
        }

        /**
         * OK makes confirm() return true in the page, and Cancel makes it return false.
         */
        override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            Timber.d("====> onJsConfirm")
            AlertDialog.Builder(requireContext()).create().apply {
                setTitle("Confirm")
                setMessage(message)
                setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                    result?.confirm()
                }
                setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                    result?.cancel()
                }
                show()
            }
            return true
        }

        /**
         * The field's text is read when OK is pressed, so the user's edits are returned;
         * defaultValue only pre-fills the field. Cancel makes prompt() return null in the page.
         */
        override fun onJsPrompt(
            view: WebView?,
            url: String?,
            message: String?,
            defaultValue: String?,
            result: JsPromptResult?
        ): Boolean {
            Timber.d("====> onJsPrompt")
            AlertDialog.Builder(requireContext()).create().apply {
                setTitle("Prompt")
                val editView = EditText(requireContext()).apply {
                    setText(defaultValue)
                }
                setView(editView)
                setButton(DialogInterface.BUTTON_POSITIVE, "OK") { _, _ ->
                    result?.confirm(editView.text.toString())
                }
                setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel") { _, _ ->
                    result?.cancel()
                }
                show()
            }
            return true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding is assigned just before the assertion, so the !! cannot fail here.
        _binding = WebViewFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    /**
     * The popup is torn down with its dismiss listener removed first. In checkout mode, leaving
     * with none of the three flags set is reported as a user cancel.
     */
    override fun onDestroyView() {
        popupDialog?.setOnDismissListener(null)
        popupDialog?.dismiss()
        popupDialog = null
        popupWebView?.destroy()
        popupWebView = null
        super.onDestroyView()
        Timber.d("====> onDestroyView")
        if (args.isCheckout) {
            if (!paymentSuccessHandled && !paymentFailureHandled && !redirectHandled) {
                paymentViewModel?.userCancelledPaymentFlow()
            }
            redirectHandled = false
        }
    }

    /**
     * The flags are reset first so a recreated view starts with no outcome. The order matters:
     * settings, then view models, then the redirect client, and loadUrl last so the first page
     * already uses all of them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            Timber.d("====> onViewCreated WebView URL: isCheckout=${args.isCheckout} url=${args.url}")
            paymentSuccessHandled = false
            paymentFailureHandled = false
            setupWebView()

            if (args.isCheckout) {
                // Activity scope keeps the state set here after this fragment's view is gone.
                paymentViewModel =
                    ViewModelProvider(requireActivity()).get(PaymentViewModel::class.java)
                paymentViewModel?.setCheckoutWebViewCompleted(false)
                paymentViewModel?.setPartialPaymentPending(true)
                (activity as? BaseActivity)?.let { baseActivity ->
                    paymentStatusViewModel =
                        ViewModelProvider(baseActivity).get(PaygreenViewModel::class.java)
                }
                setupWebViewClient()
            } else {
                // Without the checkout client nothing hides the loading view when a page finishes,
                // so it is hidden at once.
                binding?.loadingView?.visibility = View.GONE
                // No redirect handler needed for non-checkout
            }
            binding?.webView?.loadUrl(args.url)
    }


    /**
     * The up arrow shows unless the toolbar is a ToolbarFrichti, and the title comes from
     * pageTitle.
     */
    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        (requireAppCompatActivity().supportActionBar)?.let {
            it.setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            it.title = args.pageTitle
        }
    }
}
