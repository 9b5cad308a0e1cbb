/*
 * Holds the bootstrap configuration exactly as Gson deserializes it, with each property bound to
 * its JSON key through SerializedName. Every property is nullable because any key may be missing
 * from the response, and the top-level map function turns this object into the domain
 * BootstrapConfig, filling in defaults where it needs them.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.PaymentDetailType

import com.google.gson.annotations.SerializedName

/**
 * Gson can put null into a property even when Kotlin declares it non-null, so declaring all of
 * them nullable makes every missing key visible to the mapper rather than failing later.
 */
data class ApiBootstrapConfig(
    @SerializedName("header_default_text") val headerText: String?,
    @SerializedName("header_postal_code_no_result_text") val headerPostalCodeNoResultText: String?,
    @SerializedName("bottom_push_banner") val pushBanner: ApiPushBanner?,
    @SerializedName("payement_detail_types") val paymentDetailTypes: List<PaymentDetailType>?,
    @SerializedName("couvert_product_id") val couvertProductId: Int?,
    @SerializedName("couvert_product_price") val couvertProductPrice: String?,
    @SerializedName("cafet_promo_codes") val cafetPromoCodes: List<ApiPromoCode>?,
    @SerializedName("canteen_promo_codes") val canteenPromoCodes: List<ApiPromoCode>?,
    @SerializedName("end_of_life") val endOfLife: ApiEndOfLife?,
    @SerializedName("trustpilot") val trustpilot: ApiTrustpilot?,
    @SerializedName("crisp") val crisp: ApiCrispConfig?,
    @SerializedName("available_formula_types") val formulaTypes: List<ApiFormulaType>?,
    @SerializedName("part_types_definitions") val partTypesDefinitions: List<ApiFormulaPartTypeDefinition>?,
)
