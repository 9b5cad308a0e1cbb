/*
 * Renders the cart payment summary. Each setter logs its input and updates one part of the
 * inflated layout, and most hide their row when the amount is null or zero. The binding's row
 * names differ from what they show: subtotalLine holds TR paper, deliveryLine TR digital,
 * discountLine the subvention and totalLine the rest to pay. Four methods write totalLine, so
 * whichever runs last decides its label and visibility. TR paper row clicks are forwarded to the
 * listener.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.ui.binding.PaymentSummaryBinding
import listeners.CartPaymentMethodListener
import app.resources2.StringResources
import timber.log.Timber
import app.util.formatPrice

class CartSummaryView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?,
) : RelativeLayout(context, attrs) {

    private val binding = PaymentSummaryBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )
    var listener: CartPaymentMethodListener? = null

    /**
     * The clicked view is ignored; the listener is null-checked at click time, so assigning it
     * later still works.
     */
    private fun onActionButtonClicked(view: View?) {
        listener?.onTrPaperActionClicked()
    }

    fun setTrPaperPayment(creditTr: Double?) {
        Timber.d("=====> CartSummaryView.setTrPaperPaymentSummary: $creditTr")
        when {
            // Only null and zero hide the row, so a negative amount is still shown; the click
            // listener is cleared so a hidden row forwards nothing.
            creditTr == null || creditTr == 0.0 -> {
                binding.subtotalLine.visibility = View.GONE
                binding.subtotalLine.setActionButtonClickListener(null)
            }
            else -> {
                binding.subtotalLine.visibility = View.VISIBLE
                binding.subtotalLine.setLabel(
                    context.getString(
                        StringResources.trPaperPayment,
                        creditTr.formatPrice(true)
                    )
                )
                binding.subtotalLine.setActionButtonClickListener { onActionButtonClicked(it) }
            }
        }
    }

    fun setTrDigitalPaymentSummary(creditTr: Double?) {
        Timber.d("=====> CartSummaryView.setTrDigitalPaymentSummary: $creditTr")
        when {
            creditTr == null || creditTr == 0.0 -> binding.deliveryLine.visibility = View.GONE
            else -> {
                binding.deliveryLine.visibility = View.VISIBLE
                binding.deliveryLine.setLabel(
                    context.getString(
                        StringResources.trDigitalPayment,
                        creditTr.formatPrice(true)
                    )
                )
            }
        }
    }

    fun setPromoCode(promoCode: Double) {
        Timber.d("=====> CartSummaryView.setPromoCode: $promoCode")
        // Shown negated, so a promo of 5.0 displays as the formatted -5.0, and both label and
        // value are hidden at zero.
        binding.discountValue.text = (-promoCode).formatPrice(true)
        binding.discountLabel.isVisible = promoCode != 0.0
        binding.discountValue.isVisible = promoCode != 0.0
    }

    fun setSubvention(subvention: Double?) {
        Timber.d("=====> CartSummaryView.setSubventionSummary: $subvention")
        subvention.let {
            when (it) {
                null, 0.0 -> binding.discountLine.visibility = View.GONE
                else -> {
                    binding.discountLine.visibility = View.VISIBLE
                    binding.discountLine.setLabel(
                        context.getString(
                            StringResources.subvention,
                            it.formatPrice(true)
                        )
                    )
                }
            }
        }
    }

    fun hideRestToPaySummary() {
        Timber.d("=====> CartSummaryView.hideRestToPaySummary")
        binding.totalLine.visibility = View.GONE
    }

    fun setRestToPay(restToPay: Double?) {
        Timber.d("=====> CartSummaryView.setRestToPaySummary: $restToPay")
        binding.totalLine.let {
            when (restToPay) {
                null, 0.0 -> it.visibility = View.GONE
                else -> {
                    it.visibility = View.VISIBLE
                    it.setLabel(
                        context.getString(
                            StringResources.restToPay,
                            restToPay.formatPrice(true)
                        )
                    )
                }
            }
        }
    }

    fun setCreditsReceived(creditsReceivedSum: Double?) {
        Timber.d("=====> CartSummaryView.setCreditsReceived (for TR Paper): $creditsReceivedSum")
        binding.noteText.let {
            when {
                // Unlike the TR rows, only a strictly positive sum is shown, so a negative sum
                // hides the note.
                creditsReceivedSum != null && creditsReceivedSum > 0.0 -> {
                    it.text = context.getString(
                        StringResources.creditsReceived,
                        creditsReceivedSum.formatPrice(true)
                    )
                    it.visibility = View.VISIBLE
                }
                else -> it.visibility = View.GONE
            }
        }
    }

    fun setCreditsUsed(useCredits: Double) {
        Timber.d("=====> CartSummaryView.setCreditsUsed: $useCredits")
        // Same pattern as setPromoCode: the amount is shown as a deduction, and label and value
        // are hidden at zero.
        binding.taxValue.text = (-useCredits).formatPrice(true)
        binding.taxLabel.isGone = useCredits == 0.0
        binding.taxValue.isGone = useCredits == 0.0
    }

    fun setPromotionSavings(promotionSavings: Double) {
    }

    fun setHasUnlimitedFunds(hasUnlimitedFunds: Boolean) {
        Timber.d("=====> CartSummaryView.setHasUnlimitedFunds: $hasUnlimitedFunds")
        // Only replaces the label and never changes visibility, so a totalLine hidden earlier
        // stays hidden; false leaves the current label.
        if (hasUnlimitedFunds) {
            binding.totalLine.setLabel(context.getString(StringResources.unlimitedFunds))
        }
    }

    fun setDeliveryFees(deliveryFees: Double) {
        Timber.d("=====> CartSummaryView.setDeliveryFees: $deliveryFees")
        // Any non-zero fee, even a negative one, is formatted, and exactly zero shows the
        // free-delivery string.
        binding.deliveryValue.text = when {
            deliveryFees != 0.0 -> deliveryFees.formatPrice()
            else -> context.getString(StringResources.deliveryFree)
        }
    }

    fun setTotalCart(totalCart: Double) {
        Timber.d("=====> CartSummaryView.setTotalCart: $totalCart")
        binding.totalValue.text = totalCart.formatPrice(true)
    }

    fun setTotalTTC(totalTTC: Double) {
        Timber.d("=====> CartSummaryView.setTotalFinal: $totalTTC")
        binding.subtitleText.text = totalTTC.formatPrice(true)
    }

    fun setFinalRestToPayOrCreditMessage(restOrCreditMessage: String?) {
        Timber.d("=====> CartSummaryView.setFinalRestToPayOrCreditMessage: $restOrCreditMessage")
        when {
            // Null, empty or whitespace-only messages hide the shared totalLine, overriding an
            // earlier setRestToPay.
            restOrCreditMessage.isNullOrBlank() -> binding.totalLine.visibility = View.GONE
            else -> {
                binding.totalLine.visibility = View.VISIBLE
                binding.totalLine.setLabel(restOrCreditMessage)
            }
        }
    }
}
