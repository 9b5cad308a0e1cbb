/*
 * Handles promo code entry in the cart: a text input, an apply button, a result message and an
 * optional featured promo code. Tapping apply disables the button, hides the old message and sends
 * the typed text to the listener. The button is enabled again when setResultTextValue reports a
 * result or the text is edited to something non-blank. Picking the featured code fills the input
 * and then runs the same apply path.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodeView
import app.ui.binding.OnboardingPromoCodeEntryBinding

class CartPromoCodeView(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs) {

    private val binding: OnboardingPromoCodeEntryBinding =
        OnboardingPromoCodeEntryBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: CartPromoCodeListener? = null

    interface CartPromoCodeListener {
        fun onApplyPromoCode(code: String)
    }

    init {
        setupApplyClick()
        setupTextWatcher()
        setupOnboardingListener()
    }

    private fun setupApplyClick() {
        binding.applyButton.setOnClickListener {
            // Stays disabled until setResultTextValue or a non-blank edit re-enables it, so
            // repeated taps do not resend the code before a result arrives.
            binding.applyButton.isEnabled = false

            binding.messageText.visibility = GONE

            listener?.onApplyPromoCode(getPromoCode())
        }
    }

    private fun setupTextWatcher() {
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                text: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Example: input of "  " keeps the button disabled. Any edit also hides the
                // previous result message.
                binding.applyButton.isEnabled = getPromoCode().isNotBlank()
                binding.messageText.visibility = GONE
            }

        })
    }

    private fun setupOnboardingListener() {
        binding.promoCodeView.setListener(object :
            OnboardingPromoCodeView.OnboardingPromoCodeListener {
            override fun onPromoCodeSelected() {
                // setText runs the text watcher, which enables apply for a non-blank code.
                // performClick then runs the same handler as a user tap.
                binding.codeInput.setText(binding.promoCodeView.promoCode!!.code)
                binding.applyButton.performClick()
            }
        })
    }

    private fun getPromoCode(): String {
        // A null editor text becomes "", which counts as blank.
        return binding.codeInput.text?.toString() ?: ""
    }

    fun setFeaturedPromoCode(promoCode: PromoCode?) {
        if (promoCode == null) {
            // A null code hides the featured view. Otherwise the view is shown and filled.
            binding.promoCodeView.visibility = GONE
        } else {
            binding.promoCodeView.visibility = VISIBLE
            binding.promoCodeView.setData(promoCode)
        }
    }

    /**
     * Setting the text runs the watcher, so the apply button's state follows the new value and any
     * result message is hidden.
     */
    fun setPromoCodeEditTextValue(value: String?) {
        if (value == null) {
            binding.codeInput.setText(null)
        } else {
            binding.codeInput.setText(value)
        }
    }

    fun setResultTextColor(color: Int) {
        binding.messageText.setTextColor(color)
    }

    fun setResultTextValue(value: String?) {
        // Always re-enables apply. The message is shown only when the value is not blank.
        binding.messageText.text = value
        binding.messageText.visibility = if (value.isNullOrBlank()) GONE else VISIBLE
        binding.applyButton.isEnabled = true
    }
}
