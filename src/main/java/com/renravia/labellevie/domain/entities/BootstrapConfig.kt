package com.renravia.labellevie.domain.entities

import app.domain.FormulaType
import java.math.BigDecimal
import java.util.Date

/**
 * The server's start-up configuration, mapped from ApiBootstrapConfig.
 */
data class BootstrapConfig(
    val headerText: String,
    val headerPostalCodeNoResultText: String,
    val pushBanner: PushBanner,
    val paymentDetailTypes: List<PaymentDetailType>?,
    val ustensilProductId: Int?,
    val ustensilProductPrice: BigDecimal,
    val cafetPromoCodes: List<PromoCode>?,
    val canteenPromoCodes: List<PromoCode>?,
    val endOfLife: EndOfLife?,
    val trustpilot: Trustpilot?,
    val crispConfig: CrispConfig?,
    val formulaTypes: List<FormulaType>?,
    val formulaPartTypesDefinitions: List<FormulaPartTypeDefinition>?,
)

/**
 * A payment means the server accepts (category "TRD" for meal vouchers); final ones close the
 * payment.
 */
data class PaymentDetailType(
    val type: String?,
    val category: String?,
    val subType: String?,
    val label: String? = null,
    val isFinal: Boolean = false,
    /** The provider's page (Edenred's), where there is one. */
    val url: String? = null,
)

data class PushBanner(
    val text: String,
    val promoCode: String?,
    val isEnabled: Boolean,
    val leftImage: String,
    val backgroundColor: String,
    val callToAction: String,
)

data class EndOfLife(
    val soft: Date?,
    val hard: Date?,
    val imageUrl: String?,
    val link: String?,
)

data class CrispConfig(
    val websiteId: String?,
)

data class Trustpilot(
    val display: Boolean?,
    val title: String?,
    val subtitle: String?,
    val positiveAction: TrustpilotAction?,
    val negativeAction: TrustpilotAction?,
)

/**
 * The title the navigation menu shows above its Trustpilot link.
 */
val Trustpilot.menuTitle: String?
    get() = title

/**
 * What a Trustpilot button does: open url ("web" or "url") or write to email ("email").
 */
data class TrustpilotAction(
    val type: String?,
    val email: String?,
    val subject: String?,
    val message: String?,
    val url: String?,
)

val TrustpilotAction.isWebAction: Boolean
    get() = type == "web" || type == "url"

val TrustpilotAction.isEmailAction: Boolean
    get() = type == "email"
