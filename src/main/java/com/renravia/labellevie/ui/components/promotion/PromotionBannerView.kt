/*
 * Shows a product's promotion banner in one of two states, progress or applied savings, and hides
 * it on a timer. display() chooses the state and background, fills the matching container, then
 * schedules a hide on a main-thread Handler. Each scheduling call first removes every callback
 * pending on that handler, so at most one hide is waiting. setProduct clears that timer when the
 * product id changes, and onDetachedFromWindow clears it too. The applied-toast timer also stores
 * its expiry time in a companion map that every instance shares, keyed by product id.
 */
package com.renravia.labellevie.ui.components.promotion

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.renravia.labellevie.domain.entities.Product
import app.ui.binding.ImageProgressDetailBinding
import app.cart.promotions.PromotionState
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.resources2.DrawableRes

/**
 * Banner showing either a product's promotion progress or an applied-promotion toast.
 */
class PromotionBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated straight into this FrameLayout.
     */
    private val binding: ImageProgressDetailBinding = ImageProgressDetailBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

    /**
     * Each getter reads the binding on every access. The names here differ from the binding's own
     * names; for example, the toast container is headerLayout.
     */
    private val promotionAppliedToastContainer: ViewGroup get() = binding.headerLayout
    private val tvPromotionSavings: TextView get() = binding.subtitleText
    private val promotionProgressContainer: ViewGroup get() = binding.detailsLayout
    private val tvPromotionProgressText: TextView get() = binding.titleText
    private val promotionProgressBar: ProgressBar get() = binding.progressBar

    /**
     * Posting to the main looper runs hide callbacks on the UI thread, where changing view
     * visibility is allowed.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var hideRunnable: Runnable? = null
    /**
     * Uptime, in milliseconds, when the applied toast will hide. Zero means no toast hide is
     * pending.
     */
    private var hideAtMillis: Long = 0L
    private var product: Product? = null

    fun setProduct(product: Product) {
        // On the first call the stored product is null, so the comparison is true and the call
        // counts as a new product.
        val isNewProduct = this.product?.id != product.id
        this.product = product
        if (isNewProduct) {
            handler.removeCallbacksAndMessages(null)
            hideRunnable = null
            hideAtMillis = 0L
        }
    }

    private val lottieConfetti: LottieAnimationView?
        get() = null

    // Progress fill view (not bound, always null)
    private val progressFillView: View?
        get() = null

    companion object {
        /**
         * Both states hide after 3000 ms.
         */
        private const val HIDE_DELAY_IN_PROGRESS_MS = 3000L

        private const val HIDE_DELAY_APPLIED_TOAST_MS = 3000L

        private val visibleByProductId = LinkedHashMap<String, Boolean>()

        /**
         * Maps product id to hide uptime. The map lives in the companion, so every banner instance
         * writes to the same one.
         */
        private val expiryByProductId = LinkedHashMap<String, Long>()

        /**
         * Only the maps are emptied; hides already posted still run.
         */
        fun clearCaches() {
            visibleByProductId.clear()
            expiryByProductId.clear()
        }
    }

    init {
        elevation = context.resources.getDimension(DimenRes.bannerElevation)
        translationZ = context.resources.getDimension(DimenRes.bannerTranslationZ)
    }

    /**
     * Format progress text with bold and colored first part
     */
    private fun formatProgressText(text: String): CharSequence {
        // Make the part BEFORE " pour " bold and colored
        if (!text.contains(" sur ")) return text

        // For "2 sur 3 pour 10 €", pourIndex is 7, so the styled range is "2 sur 3". A result of
        // -1 (no " pour ") or 0 (text starts with it) leaves the text unstyled.
        val pourIndex = text.indexOf(" pour ")
        if (pourIndex <= 0) return text

        val primaryColor = context.getColor(ColorRes.progressHighlight)
        val spannable = SpannableString(text)

        // Bold + colored the part before " pour "
        spannable.setSpan(
            ForegroundColorSpan(primaryColor),
            0,
            pourIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Both spans cover the same range, so the first part ends up both bold and in the
        // highlight colour.
        spannable.setSpan(
            StyleSpan(Typeface.BOLD),
            0,
            pourIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return spannable
    }

    fun display(
        product: Product,
        displayResult: PromotionManager.PromotionDisplayResult,
        currentQuantity: Int = 0
    ) {

        // This call cancels any pending hide when the product has changed.
        setProduct(product)

        this.product = product

        if (!displayResult.shouldDisplay) {
            // When there is nothing to show but the quantity is positive and a container is still
            // visible, the banner is left as it is, along with its pending hide.
            if (currentQuantity > 0 && (isToastShown() || isProgressShown())) {
                return
            } else {
                hide()
                return
            }
        }

        // Both containers are reset first, so only the container for the new state ends up
        // visible.
        promotionProgressContainer.visibility = View.GONE
        promotionAppliedToastContainer.visibility = View.GONE

        // The else branch covers NONE and any other state.
        val bgRes = when (displayResult.state) {
            PromotionState.IN_PROGRESS -> DrawableRes.promotionInProgressBackground
            PromotionState.APPLIED_TOAST -> DrawableRes.promotionAppliedBackground
            else -> DrawableRes.promotionDefaultBackground
        }
        setBackgroundResource(bgRes)

        // Only the last posted hide is cancelled. A state that schedules a new one clears the
        // handler completely.
        hideRunnable?.let(handler::removeCallbacks)

        when (displayResult.state) {
            PromotionState.IN_PROGRESS -> {
                visibility = View.VISIBLE
                promotionProgressContainer.visibility = View.VISIBLE
                // A null progressText keeps whatever text was shown before.
                displayResult.progressText?.let { promotionProgressText ->
                    tvPromotionProgressText.text = formatProgressText(promotionProgressText)
                }
                promotionProgressBar.progress = displayResult.progressPercent
                progressFillView?.let { fillView ->
                    fillView.post {
                        val params = fillView.layoutParams
                        val parentWidth = (fillView.parent as? View)?.width
                            ?: resources.displayMetrics.widthPixels
                        params.width = (parentWidth * displayResult.progressPercent / 100f).toInt()
                        fillView.layoutParams = params
                    }
                }

                // Each call restarts the 3 s window, so repeated updates keep the progress banner
                // on screen.
                scheduleHide(product.id, HIDE_DELAY_IN_PROGRESS_MS)
            }

            PromotionState.APPLIED_TOAST -> {
                visibility = View.VISIBLE
                promotionAppliedToastContainer.visibility = View.VISIBLE
                // A null savingsText keeps the previous savings text.
                displayResult.savingsText?.let {
                    tvPromotionSavings.text = it
                }

                // When showToast is false, no hide is posted, and the cancelled earlier one is not
                // replaced. The toast then stays until another display, hide or detach.
                if (displayResult.showToast) {
                    scheduleExpiringHide(product.id, HIDE_DELAY_APPLIED_TOAST_MS)
                }
            }

            PromotionState.NONE -> visibility = View.GONE
        }
    }

    /**
     * Hide the banner
     */
    fun hide() {
        // Only this view is set to GONE. The containers keep their visibility, and isToastShown
        // and isProgressShown read exactly that.
        visibility = View.GONE
    }

    /**
     * Check if toast is currently shown
     */
    fun isToastShown(): Boolean = promotionAppliedToastContainer.visibility == View.VISIBLE

    /**
     * Check if progress is currently shown
     */
    fun isProgressShown(): Boolean = promotionProgressContainer.visibility == View.VISIBLE

    private fun scheduleHide(productId: String, delay: Long) {
        // The handler belongs to this instance, so this removes only this banner's own pending
        // hides.
        handler.removeCallbacksAndMessages(null)
        hideRunnable = Runnable { hideView() }
        handler.postDelayed(hideRunnable!!, delay)
    }

    private fun scheduleExpiringHide(productId: String, timeWindowMs: Long) {
        handler.removeCallbacksAndMessages(null)
        // With an uptime of 50_000, hideAtMillis becomes 53_000. postDelayed measures delays on
        // the same uptime clock.
        hideAtMillis = SystemClock.uptimeMillis() + timeWindowMs
        expiryByProductId[productId] = hideAtMillis

        // The runnable clears the field and the shared map entry before hiding, so a shown toast
        // has no stale expiry left behind.
        hideRunnable = Runnable {
            hideAtMillis = 0L
            expiryByProductId.remove(productId)
            hideView()
        }
        handler.postDelayed(hideRunnable!!, timeWindowMs)
    }

    /**
     * Hide both containers and the banner
     */
    private fun hideView() {
        promotionProgressContainer.visibility = View.GONE
        promotionAppliedToastContainer.visibility = View.GONE
        hide()
    }

    /**
     * Pending hides are cancelled so they cannot run once the view is detached. An expiry already
     * stored in expiryByProductId stays, because the runnable that would remove it never runs.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        hideRunnable = null
        hideAtMillis = 0L
        promotionProgressContainer.visibility = View.GONE
        promotionAppliedToastContainer.visibility = View.GONE
        super.onDetachedFromWindow()
    }
}
