package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.CreditCard

/**
 * A saved card as the API sends it.
 */
data class ApiCreditCard(
    val id: Int?,
    val brand: String?,
    val lastFour: String?,
    val expMonth: Int?,
    val expYear: Int?,
    val paymentProvider: String?,
    val isDefault: Boolean?,
    val isTrCard: Boolean?,
)

/**
 * What adding a card needs at the member's payment provider: a Stripe SetupIntent (customer,
 * ephemeral key) or a card-payment session (session id and secret); the member's saved cards.
 */
data class ApiPaymentMethod(
    val paymentProvider: String?,
    val publishableKey: String?,
    val setupIntent: String?,
    val customerKey: String?,
    val ephemeralKey: String?,
    val sessionId: String?,
    val paymentSessionSecret: String?,
    val environment: String?,
    val isProduction: Boolean?,
    val cards: List<ApiCreditCard>?,
) {
    /**
     * The first saved card, if any.
     */
    fun getCreditCard(): CreditCard? = cards?.firstOrNull()?.let { CreditCard.fromApi(it) }

    /** Which provider adds the card: the card-payment components ("checkout") or Stripe. */
    val isPspIsCheckout: Boolean get() = paymentProvider == "checkout"
    val isPspIsStripe: Boolean get() = paymentProvider == "stripe"
}

/**
 * Answer of the payment confirmation.
 */
data class ApiConfirmPayment(
    val paymentIntentClientSecret: String?,
    val paymentIntentId: String?,
    val isStripe: Boolean?,
    val error: String?,
    val errors: List<String>?,
    val order: ApiOrder?,
    val customerKey: String?,
    val ephemeralKey: String?,
    val merchantDisplayName: String?,
    val publishableKey: String?,
    val paymentUrl: String?,
    @com.google.gson.annotations.SerializedName("challenge_url")
    val challengeURL: String?,
    val paymentProvider: String?,
)
