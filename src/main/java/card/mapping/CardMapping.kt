package card.mapping

import card.CardExpiry
import card.CardScheme
import com.garvatro.components.card.operations.tokenisation.network.model.TokenRequest
import com.garvatro.components.interfaces.Environment
import com.garvatro.components.interfaces.model.BillingAddressNetworkEntity
import com.garvatro.components.interfaces.model.PhoneNetworkEntity
import com.garvatro.components.interfaces.model.contact.Address
import com.garvatro.components.interfaces.model.contact.Phone
import checkout.cardform.PaymentFormContract

/** Resolves the card-service token endpoint for this environment. */
internal fun Environment.tokenEndpoint(): String = when (this) {
    // The when is exhaustive over Environment, so a new environment fails to compile until it gets
    // an endpoint here.
    Environment.SANDBOX -> "https://api.sandbox.garvatro.com/tokens"
    Environment.PRODUCTION -> "https://api.garvatro.com/tokens"
}

/** Resolves the card-metadata endpoint for this environment. */
internal fun Environment.cardMetadataEndpoint(): String = when (this) {
    // Card metadata is served from a different host than tokens.
    Environment.SANDBOX -> "https://card-acquisition-gateway.sandbox.garvatro.com/card-metadata"
    Environment.PRODUCTION -> "https://card-acquisition-gateway.garvatro.com/card-metadata"
}

/** Lowercases the string and replaces spaces with underscores, e.g. "Apple Pay" into "apple_pay". */
internal fun String.toSnakeCase(): String =
    lowercase().replace(" ", "_")

/**
 * The country is sent as its ISO 3166 alpha-2 code.
 */
internal fun Address.toBillingAddressEntity() = BillingAddressNetworkEntity(
    addressLine1 = addressLine1,
    addressLine2 = addressLine2,
    city = city,
    state = state,
    zip = zip,
    country = country.iso3166Alpha2,
)

/**
 * Maps a scheme name string to a [CardScheme] enum value,
 * or `null` if unrecognized.
 */
internal fun String.toCardScheme(): CardScheme? = when (lowercase()) {
    "visa" -> CardScheme.VISA
    "mastercard", "maestro" -> CardScheme.MASTERCARD
    "american express", "amex", "american_express" -> CardScheme.AMERICAN_EXPRESS
    "discover" -> CardScheme.DISCOVER
    "jcb" -> CardScheme.JCB
    "diners club", "diners_club" -> CardScheme.DINERS_CLUB
    "cartes bancaires", "cartes_bancaires", "cartesbancaires" -> CardScheme.CARTES_BANCAIRES
    "unionpay", "china union pay" -> CardScheme.UNION_PAY
    "mada" -> CardScheme.MADA
    else -> null
}

/** Maps a list of scheme name strings to [CardScheme] values, dropping unrecognized entries. */
internal fun List<String>.toValdaBex(): List<CardScheme> =
    mapNotNull { it.toCardScheme() }

/**
 * Parses a card expiry string in `"MMYY"` (4-char) or `"MYY"` (3-char) format
 * into a [CardExpiry]. Returns a zeroed [CardExpiry] for any other length.
 */
internal fun String.parseExpiry(): CardExpiry {
    // Length picks the layout: "512" gives month 5, year 12, and "0527" gives month 5, year 27.
    // Non-digit characters throw NumberFormatException.
    return when (this.length) {
        3 -> CardExpiry(
            month = this[0].toString().toInt(),
            year = this.substring(1..2).toInt(),
        )

        4 -> CardExpiry(
            month = this.substring(0..1).toInt(),
            year = this.substring(2..3).toInt(),
        )

        else -> CardExpiry(month = 0, year = 0)
    }
}

internal fun Phone.toPhoneEntity(): PhoneNetworkEntity {
    return PhoneNetworkEntity(
        country_code = this.country.dialingCode,
        number = this.number
    )
}

internal fun PaymentFormContract.toTokenRequest(): TokenRequest {
    // Leading zeros are dropped: "0527" is sent as month "5" and year "27". Any other length sends
    // "0" for both.
    val expiry = this.expiry.value.parseExpiry()

    // Billing address and phone are null when contact data, or that part of it, is absent.
    return TokenRequest(
        "card",
        cardNumber = this.cardNumber.value,
        expiryMonth = expiry.month.toString(),
        expiryYear = expiry.year.toString(),
        cvv = this.cvv.value,
        cardholderName = this.cardholderName.value,
        billingAddress = this.contactData.value?.address?.toBillingAddressEntity(),
        phone = this.contactData.value?.phone?.toPhoneEntity(),
    )
}
