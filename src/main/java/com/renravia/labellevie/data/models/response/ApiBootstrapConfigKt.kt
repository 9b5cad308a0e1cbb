package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.BootstrapConfig
import com.renravia.labellevie.domain.entities.CrispConfig
import com.renravia.labellevie.domain.entities.EndOfLife
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.domain.entities.PushBanner
import com.renravia.labellevie.domain.entities.Trustpilot
import com.renravia.labellevie.domain.entities.TrustpilotAction

import java.math.BigDecimal
import java.text.DateFormat
import java.text.SimpleDateFormat

import timber.log.Timber

fun map(apiBoostrapConfig: ApiBootstrapConfig): BootstrapConfig = BootstrapConfig(
    headerText = apiBoostrapConfig.headerText ?: "",
    headerPostalCodeNoResultText = apiBoostrapConfig.headerPostalCodeNoResultText ?: "",
    pushBanner = apiBoostrapConfig.pushBanner?.map() ?: PushBanner("", null, false, "", "", ""),
    paymentDetailTypes = apiBoostrapConfig.paymentDetailTypes,
    ustensilProductId = apiBoostrapConfig.couvertProductId,
    ustensilProductPrice = apiBoostrapConfig.couvertProductPrice?.toBigDecimal() ?: BigDecimal("0"),
    cafetPromoCodes = apiBoostrapConfig.cafetPromoCodes?.map { map(it) },
    canteenPromoCodes = apiBoostrapConfig.canteenPromoCodes?.map { map(it) },
    endOfLife = apiBoostrapConfig.endOfLife?.map(),
    trustpilot = apiBoostrapConfig.trustpilot?.map(),
    crispConfig = apiBoostrapConfig.crisp?.map(),
    formulaTypes = apiBoostrapConfig.formulaTypes?.mapNotNull(ApiFormulaType::toDomain)?.takeIf { it.isNotEmpty() },
    formulaPartTypesDefinitions = apiBoostrapConfig.partTypesDefinitions?.mapNotNull(ApiFormulaPartTypeDefinition::toDomain)?.takeIf { it.isNotEmpty() },
)

/**
 * Every missing field becomes an empty string, so the resulting PromoCode never holds null text.
 */
fun map(apiPromoCode: ApiPromoCode): PromoCode = PromoCode(
    emoji = apiPromoCode.emoji ?: "",
    code = apiPromoCode.code ?: "",
    text = apiPromoCode.text ?: "",
    header = apiPromoCode.header ?: "",
    highlightedText = apiPromoCode.highlightedText ?: "",
)

/**
 * A null receiver returns null without logging. Each date is parsed to midnight in the device's
 * default time zone, and a string that does not match the pattern makes parse throw
 * ParseException.
 */
fun ApiEndOfLife?.map(): EndOfLife? = this?.let {
    Timber.d("ApiEndOfLife: $this")

    // Dates come from the API as plain calendar days
    val format: DateFormat = SimpleDateFormat("yyyy-MM-dd")
    EndOfLife(
        soft = it.soft?.let { soft -> format.parse(soft) },
        hard = it.hard?.let { hard -> format.parse(hard) },
        imageUrl = it.imageUrl,
        link = it.link,
    )
}

/**
 * A missing actions object, or a missing positive or negative side, yields a null action.
 */
fun ApiTrustpilot?.map(): Trustpilot? = this?.let {
    Timber.d("ApiTrustpilot: $this")

    Trustpilot(
        display = it.display,
        title = it.title,
        subtitle = it.subtitle,
        positiveAction = it.actions?.positive.map(),
        negativeAction = it.actions?.negative.map(),
    )
}

fun ApiTrustpilotAction?.map(): TrustpilotAction? = this?.let {
    Timber.d("ApiTrustpilotAction: $this")

    TrustpilotAction(
        type = it.type,
        email = it.email,
        subject = it.subject,
        message = it.message,
        url = it.url,
    )
}

fun ApiCrispConfig?.map(): CrispConfig? = this?.let {
    Timber.d("ApiCrispConfig: $this")

    CrispConfig(
        websiteId = it.websiteId,
    )
}
