/*
 * Exposes the cart payment screen's state as LiveData: the selected card as a display label, the
 * selected payment type, Google Pay readiness, and whether TR digital and TR paper payment are
 * allowed. Card and type come from repository flows bridged into MediatorLiveData sources. The two
 * TR flags are re-evaluated on every selected-address emission, and each evaluation reads config
 * switches and the current cart payments. The synchronous isTr*Allowed getters only see a value
 * once the matching LiveData has emitted.
 */
package com.renravia.labellevie.ui.components.cart

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import app.cart.CartManager
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.ui.pages.paymentmethod.creditcard.CreditCardView
import timber.log.Timber

class CartPaymentViewModel : ViewModel() {
    /** --- LiveData  */
    private val creditCardLiveData = MediatorLiveData<String?>()
    private val paymentTypeLiveData = MediatorLiveData<PaymentType?>()

    /**
     * Kotlin runs initializers in declaration order, so this block can only use the two mediators
     * declared above it; the sources push values only while a mediator has an active observer.
     */
    init {
        /** Mapping Flow -> LiveData  */

        creditCardLiveData.addSource(
            PaymentMethodRepository.selectedCardFlow.asLiveData()
        ) {
            updateCreditCard(creditCardLiveData, it)
        }

        paymentTypeLiveData.addSource(
            PaymentMethodRepository.selectedTypeFlow.asLiveData()
        ) {
            updatePaymentType(paymentTypeLiveData, it)
        }

    }

    /** Cache local  */
    // Paper vouchers have no subtype; a card payment (no subtype either) must not match them.
    private val paymentDetailSubTypesLiveData =
        ConfigRepository.getAllPaymentDetailTypes().mapNotNull { it.subType }
    /**
     * Drives both TR flags below: each address emission triggers a re-check of the current cart
     * payments and config.
     */
    private val addressLiveData: LiveData<Address?> =
        AddressRepository.getSelectedAddressFlow().asLiveData()
    private val trDigitalAllowedLiveData = addressLiveData.map { address ->
        isTrDigitalAllowedForAddress(address)
    }

    /**
     * The address is only logged; the result is whatever canPayWithTrDigital returns at the time
     * of the emission.
     */
    private fun isTrDigitalAllowedForAddress(address: Address?): Boolean {
        val allowed = canPayWithTrDigital()

        Timber.d("====> isTrDigitalAllowedLiveData canPayWithTrDigital=$allowed address: $address")

        return allowed
    }

    private val trPaperAllowedLiveData = addressLiveData.map { address ->
        isTrPaperAllowedForAddress(address)
    }

    private fun isTrPaperAllowedForAddress(address: Address?): Boolean {
        val allowed = canPayWithTrPaper(address)

        Timber.d("====> isTrPaperAllowedLiveData: canPayWithTrPaper=$allowed address: $address")

        return allowed
    }

    /**
     * A Google Pay readiness flow exposed as a Boolean LiveData, with no extra mapping.
     */
    private val paymentDetailsLiveData: LiveData<Boolean> =
        PaymentMethodRepository.googlePayReadyState.asLiveData()

    private fun updateCreditCard(
        target: MediatorLiveData<String?>,
        card: CreditCard?,
    ) {
        // A null card clears the label; otherwise it is the brand name and masked number joined by
        // one space.
        target.value = card?.let { "${CreditCardView.formatBrandName(it)} ${CreditCardView.formatMaskedNumber(it)}" }
    }

    private fun updatePaymentType(
        target: MediatorLiveData<PaymentType?>,
        type: PaymentType?,
    ) {
        target.value = type
    }

    /**
     * True as soon as one cart payment carries a subtype listed in config, and false for an empty
     * cart.
     */
    private fun hasAllowedPaymentDetailSubType(): Boolean {
        return CartManager.getCartPayments()
            .any { item -> paymentDetailSubTypesLiveData.contains(item.subType) }
    }

    /**
     * Both config permission and the absence of a configured-subtype payment in the cart are
     * required.
     */
    fun canPayWithTrDigital(): Boolean =
        ConfigRepository.isPaymentTrDigitalAllowed() && !hasAllowedPaymentDetailSubType()

    fun canPayWithTrPaper(address: Address?): Boolean =
        ConfigRepository.isPaymentTrPaperAllowed() && !hasAllowedPaymentDetailSubType()

    fun getCreditCardLiveData(): LiveData<String?> = creditCardLiveData

    fun getPaymentTypeLiveData(): LiveData<PaymentType?> = paymentTypeLiveData

    fun getPaymentDetailsLiveData(): LiveData<Boolean> = paymentDetailsLiveData

    fun getTrDigitalAllowedLiveData(): LiveData<Boolean> = trDigitalAllowedLiveData

    fun getTrPaperAllowedLiveData(): LiveData<Boolean> = trPaperAllowedLiveData

    /**
     * The value is null until the mapped LiveData has emitted, which needs an observer, and null
     * counts as not allowed.
     */
    fun isTrDigitalAllowed(): Boolean {
        val isAllowed = trDigitalAllowedLiveData.value
        return isAllowed == true
    }

    fun isTrPaperAllowed(): Boolean {
        val isAllowed = trPaperAllowedLiveData.value
        return isAllowed == true
    }
}
