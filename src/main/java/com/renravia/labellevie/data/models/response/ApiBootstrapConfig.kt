package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.PaymentDetailType

import serialization.JsonName

/**
 * Every field is nullable. map() in ApiBootstrapConfigKt turns missing texts into empty strings
 * and a missing price into zero. It turns an absent or all-invalid formula list into null.
 */
data class ApiBootstrapConfig(
    @JsonName("header_default_text") val headerText: String?,
    @JsonName("header_postal_code_no_result_text") val headerPostalCodeNoResultText: String?,
    @JsonName("bottom_push_banner") val pushBanner: ApiPushBanner?,
    @JsonName("payement_detail_types") val paymentDetailTypes: List<PaymentDetailType>?,
    @JsonName("couvert_product_id") val couvertProductId: Int?,
    @JsonName("couvert_product_price") val couvertProductPrice: String?,
    @JsonName("cafet_promo_codes") val cafetPromoCodes: List<ApiPromoCode>?,
    @JsonName("canteen_promo_codes") val canteenPromoCodes: List<ApiPromoCode>?,
    @JsonName("end_of_life") val endOfLife: ApiEndOfLife?,
    @JsonName("trustpilot") val trustpilot: ApiTrustpilot?,
    @JsonName("crisp") val crisp: ApiCrispConfig?,
    @JsonName("available_formula_types") val formulaTypes: List<ApiFormulaType>?,
    @JsonName("part_types_definitions") val partTypesDefinitions: List<ApiFormulaPartTypeDefinition>?,
)
