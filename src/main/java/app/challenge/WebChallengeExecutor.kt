/*
 * Shows a challenge page in a full-size WebView over the activity's content view and watches its
 * navigation for a result URL. attachWebView creates the view, adds it to the container and
 * installs a back-key listener. Each intercepted URL goes through processUrl, which asks the
 * parser for a ChallengeResult and, on a match, invokes the request's handler and tears the view
 * down. Pressing back with no history left calls onChallengeDismissed and removes the view
 * instead. The webView field holds the view currently shown and is cleared on removal.
 */
package app.challenge

import android.app.Activity
import android.content.Context
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.challenge.model.ChallengeRequest
import app.challenge.model.ChallengeResult
import app.result.ChallengeResultParser
import app.webview2.UrlInterceptClient
import app.webview2.WebChallengeView

internal class WebChallengeExecutor(
    private val context: Context,
    private val processResultUseCase: ChallengeResultParser,
    private val onChallengeDismissed: () -> Unit,
) {
    private var webView: WebChallengeView? = null
    /**
     * Null when the context is not an Activity; the WebView is then still created and loads its
     * URL, but it is never added to any layout.
     */
    private val container = (context as? Activity)?.findViewById<ViewGroup>(android.R.id.content)

    /**
     * Besides returning the view, this stores it in webView, replacing any earlier reference.
     */
    fun createWebView(request: ChallengeRequest): WebView =
        WebChallengeView(context)
            .apply {
                setWebViewClient(
                    UrlInterceptClient(
                        urlHandler = { url ->
                            handleNavigation(request, url)
                        },
                    ),
                )
                loadUrl(request.url)
                webView = this
            }

    fun processUrl(
        url: String,
        resultHandler: (ChallengeResult) -> Unit,
    ): Boolean {
        val result = processResultUseCase.parse(url)
        // A null parse means the URL carries no result, so false reports it as not handled.
        if (result != null) {
            resultHandler(result)
            // The view is removed only after the handler has received the result.
            webView?.removeFromContainer()
            return true
        }
        return false
    }

    private fun handleNavigation(
        request: ChallengeRequest,
        url: String,
    ): Boolean = processUrl(url, request.resultHandler)

    fun attachWebView(request: ChallengeRequest) {
        val webView = createWebView(request)
        container?.addView(
            webView,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        webView.setOnKeyListener { v, keyCode, event ->
            handleBackNavigation(webView, v, keyCode, event)
        }
    }

    private fun handleBackNavigation(
        webView: WebView,
        view: View?,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        // Only the key-up of a back press is acted on, so one press triggers one action; the
        // key-down falls through and returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            // Page history is unwound first; the challenge counts as dismissed only once there is
            // nothing to go back to.
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                onChallengeDismissed()
                this@WebChallengeExecutor.webView?.removeFromContainer()
            }
            return true
        }
        return false
    }

    /**
     * Detaches the view from whatever parent it has (a safe cast, so an unattached view is
     * skipped), destroys it and clears the tracked reference.
     */
    private fun WebChallengeView.removeFromContainer() {
        (parent as? ViewGroup)?.removeView(this)
        destroy()
        webView = null
    }

    class ExecutorFactory {
        fun create(
            context: Context,
            processResultUseCase: ChallengeResultParser,
            onChallengeDismissed: () -> Unit,
        ): WebChallengeExecutor =
            WebChallengeExecutor(
                context = context,
                processResultUseCase = processResultUseCase,
                onChallengeDismissed = onChallengeDismissed,
            )
    }
}
