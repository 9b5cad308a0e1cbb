/*
 * Shows one promo code as a single line of text and reports taps to a listener. The callback
 * carries no argument, so the receiver reads promoCode back from the view.
 */
package com.renravia.labellevie.ui.components.onboarding.promocodes

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.renravia.labellevie.domain.entities.PromoCode

/** A featured promo code: its emoji, code and text; a tap selects it. */
class OnboardingPromoCodeView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    interface OnboardingPromoCodeListener {
        fun onPromoCodeSelected()
    }

    var promoCode: PromoCode? = null
        private set

    private var listener: OnboardingPromoCodeListener? = null

    init {
        // The lambda reads listener at tap time, so a later setListener call, or null, takes
        // effect without registering again.
        setOnClickListener { listener?.onPromoCodeSelected() }
    }

    fun setListener(listener: OnboardingPromoCodeListener?) {
        this.listener = listener
    }

    fun setData(promoCode: PromoCode) {
        this.promoCode = promoCode
        // An emoji "*", code "WELCOME" and text "10% off" show as "* WELCOME : 10% off".
        text = "${promoCode.emoji} ${promoCode.code} : ${promoCode.text}"
    }
}
