package com.renravia.labellevie.data.models.response

import app.domain.FormulaType
import com.renravia.labellevie.domain.entities.FormulaPartTypeDefinition
import com.renravia.labellevie.domain.entities.PushBanner

/**
 * Trustpilot block of the bootstrap config: whether to show it, its texts and its two buttons.
 */
data class ApiTrustpilot(
    val display: Boolean?,
    val title: String?,
    val subtitle: String?,
    val actions: ApiTrustpilotActions?,
)

data class ApiTrustpilotActions(
    val positive: ApiTrustpilotAction?,
    val negative: ApiTrustpilotAction?,
)

data class ApiTrustpilotAction(
    val type: String?,
    val email: String?,
    val subject: String?,
    val message: String?,
    val url: String?,
)

data class ApiCrispConfig(
    val websiteId: String?,
)

data class ApiPushBannerCallToAction(
    val text: String?,
    val link: String?,
)

fun ApiPushBanner.map(): PushBanner = PushBanner(
    text = text ?: "",
    promoCode = promoCode,
    isEnabled = isEnabled ?: false,
    leftImage = leftImage ?: "",
    backgroundColor = backgroundColor ?: "",
    callToAction = callToAction?.link ?: "",
)

/**
 * Null when the type or the label is missing; part groups without types are left out.
 */
fun ApiFormulaType.toDomain(): FormulaType? {
    if (type.isNullOrBlank() || label == null) return null
    return FormulaType(type, label, partTypes?.mapNotNull { it.types } ?: emptyList())
}

fun ApiFormulaPartTypeDefinition.toDomain(): FormulaPartTypeDefinition? {
    if (type.isNullOrBlank() || label == null) return null
    return FormulaPartTypeDefinition(type, label, iconPng, iconSvg)
}
