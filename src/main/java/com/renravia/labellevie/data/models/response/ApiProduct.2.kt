package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.apis.renravia.entities.ApiLabelUnitNotation
import wn.c_2

/**
 * Every property is nullable, so callers must handle any of them being absent. Only alternates has
 * a default, so Kotlin callers must pass every other argument. Alternates nests further ApiProduct
 * values, each of which can hold its own alternates. Price arrives as a String while
 * formulaExtraPrice is a Double. Data-class equality, hashCode and copy cover all of these
 * properties, including the nested map and list.
 */
data class ApiProduct(
    @c_2("id") val id: Int?,
    @c_2("selling_name") val name: String?,
    @c_2("selling_method") val sellingMode: String?,
    @c_2("price") val packPrice: String?,
    @c_2("quantity") val quantity: Double?,
    @c_2("pack") val pack: Int?,
    @c_2("unit_in_product") val unitInProduct: Double?,
    @c_2("tranche") val tranche: Double?,
    @c_2("category_name") val categoryName: String?,
    @c_2("category_id") val categoryId: Int?,
    @c_2("picture") val picture: String?,
    @c_2("picture_thumbnail_url") val pictureThumbnail: String?,
    @c_2("picture_thumbnail_big_url") val pictureThumbnailBig: String?,
    @c_2("additional_information") val additionalInformation: String?,
    @c_2("nutrition_facts") val nutritionFacts: String?,
    @c_2("is_on_sale") val isOnSale: Boolean?,
    @c_2("bio") val isBio: Boolean?,
    @c_2("sale_rate") val saleRate: Int?,
    @c_2("unlimited_stocks") val isUnlimitedStocks: Boolean?,
    @c_2("stock_quantity") val stockQuantity: Int?,
    @c_2("min_shipping_time") val minShippingTime: Long?,
    @c_2("min_shipping_time_label_long") val minShippingTimeLabelLong: String?,
    @c_2("min_shipping_time_label_short") val minShippingTimeLabelShort: String?,
    @c_2("min_shipping_time_icon") val minShippingTimeIcon: String?,
    @c_2("ingredients") val ingredients: String?,
    @c_2("allergens") val allergens: String?,
    @c_2("informations") val informations: String?,
    @c_2("alternates") val alternates: HashMap<String, ApiProduct>? = null,
    @c_2("extra_pictures") val extraPictures: ArrayList<ApiExtraPicture>?,
    @c_2("brand") val brand: String?,
    @c_2("label_unit_notation_item") val labelUnitNotationItem: ApiLabelUnitNotation?,
    @c_2("label_unit_notation_listing") val labelUnitNotationListing: ApiLabelUnitNotation?,
    @c_2("formula_part_type") val formulaPartType: String?,
    @c_2("is_restaurant_ticket_eligible") val isTrEligible: Boolean?,
    @c_2("sale_reason_label") val saleReasonLabel: String?,
    @c_2("is_hot_choice_enabled") val isHotChoiceEnabled: Boolean?,
    @c_2("formula_extra_price") val formulaExtraPrice: Double?,
    @c_2("promotion") val promotion: ApiPromotion?
)
