/*
 * Turns nullable API product records into domain Product objects. map walks a list and hands each
 * record to mapApiProduct, which replaces every missing field with a fixed default, builds the
 * formula-content sub-products, and passes the result to mapProductAlternate. That step applies
 * the alternates the caller names, in the caller's order, through overwriteProduct, so a later
 * alternate wins over an earlier one for any field both carry. overwriteProduct builds a new
 * Product each time rather than changing the one it receives.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.entities.LabelUnitNotation
import com.renravia.labellevie.domain.entities.Product
import java.math.BigDecimal
import timber.log.Timber
import com.renravia.labellevie.data.apis.renravia.entities.ApiLabelUnitNotation
import com.google.gson.annotations.SerializedName

/**
 * Maps API products to domain products, applying the given alternates.
 */
fun map(apiProducts: List<ApiProduct>, alternates: List<String> = emptyList()): List<Product> {
    // The output keeps the input order, with exactly one Product per ApiProduct, and an empty
    // input gives an empty list.
    val products = mutableListOf<Product>()
    for (apiProduct in apiProducts) {
        // Promotion logging only; it has no effect on the mapped result.
        if (apiProduct.promotion != null) {
            Timber.d("=====> map() - Product '${apiProduct.name}' has promotion: ${apiProduct.promotion}")
            Timber.d("=====> map() - promotion label: ${apiProduct.promotion?.label}")
            Timber.d("=====> map() - promotion shortLabel: ${apiProduct.promotion?.shortLabel}")
        }
        // The same alternates list is applied to every product. No formula content is passed here,
        // so products mapped through this function get an empty formulaContent.
        products.add(mapApiProduct(apiProduct, alternates))
    }
    return products
}

/**
 * Null fields fall back to empty strings, zero, false, or one for pack and unitInProduct.
 * packPrice arrives as text and goes through BigDecimal(String), which throws
 * NumberFormatException on a non-numeric value and aborts the whole mapping. The minShippingTime
 * fallback adds 604800000 ms, that is 7 × 24 × 3600 × 1000, to the current time.
 */
fun mapApiProduct(apiProduct: ApiProduct, alternates: List<String> = emptyList(), formulaContent: List<ApiFormulaContentProduct>? = null) = with(apiProduct) {
    // Alternates are applied on top of this fully defaulted product, so any field an alternate
    // leaves null keeps the default chosen here.
    mapProductAlternate(Product(
        _id = id?.toString() ?: "",
        name = name ?: "",
        sellingMode = sellingMode ?: "",
        packPrice = packPrice?.let { BigDecimal(it) } ?: BigDecimal("0.0"),
        quantity = quantity ?: 0.0,
        pack = pack ?: 1,
        categoryName = categoryName ?: "",
        categoryId = categoryId ?: 0,
        picture = picture ?: "",
        pictureThumbnail = pictureThumbnail ?: "",
        pictureThumbnailBig = pictureThumbnailBig ?: "",
        additionalInformation = additionalInformation ?: "",
        isOnSale = isOnSale ?: false,
        isBio = isBio ?: false,
        saleRate = saleRate ?: 0,
        isUnlimitedStocks = isUnlimitedStocks ?: false,
        stockQuantity = stockQuantity ?: 0,
        unitInProduct = unitInProduct ?: 1.0,
        tranche = tranche ?: 0.0,
        ingredients = ingredients ?: "",
        allergens = allergens ?: "",
        informations = informations ?: "",
        nutritionFacts = nutritionFacts ?: "",
        // Defaults to one week from now
        minShippingTime = minShippingTime ?: (System.currentTimeMillis() + 604800000),
        minShippingTimeLabelLong = minShippingTimeLabelLong,
        minShippingTimeLabelShort = minShippingTimeLabelShort,
        minShippingTimeIcon = minShippingTimeIcon,
        extraPictures = extraPictures ?: arrayListOf(),
        brand = brand ?: "",
        labelUnitNotationItem = LabelUnitNotation.maybeCreateInstance(labelUnitNotationItem),
        labelUnitNotationListing = LabelUnitNotation.maybeCreateInstance(labelUnitNotationListing),
        formulaPartType = formulaPartType,
        isTrEligible = isTrEligible ?: false,
        formulaContent = formulaContent?.map { formulaContentApiProduct ->
            Product(
                _id = formulaContentApiProduct.id?.toString() ?: "",
                name = formulaContentApiProduct.name ?: "",
                price = BigDecimal("0.0"),
                image = formulaContentApiProduct.thumbnailUrl ?: "",
            ).apply {
                // Formula sub-products carry only id, name, a zero price, image and these two
                // values, which are set on the built object after construction.
                this.formulaExtraPrice = formulaContentApiProduct.formulaExtraPrice
                this.isHotChoice = formulaContentApiProduct.isHot
            }
        } ?: emptyList(),
        saleReasonLabel = saleReasonLabel,
        isHotChoiceEnabled = isHotChoiceEnabled ?: false,
        formulaExtraPrice = formulaExtraPrice,
        promotion = promotion?.let { mapApiPromotion(it) }
    ), apiProduct, alternates)
}

/**
 * Applies, in the specified order, every alternate present in the API product over the base product.
 * If no alternate applies, returns the base product untouched.
 */
fun mapProductAlternate(baseProduct: Product, apiProduct: ApiProduct, alternates: List<String> = emptyList()): Product {
    // Maps an alternate key to a partial ApiProduct whose non-null fields override the base.
    val apiAlternates = apiProduct.alternates
    // The base instance itself is returned when the payload has no alternates or the caller
    // requests none.
    if (apiAlternates.isNullOrEmpty()) {
        return baseProduct
    }
    if (alternates.isEmpty()) {
        return baseProduct
    }
    // The result of each alternate feeds into the next. For example, with alternates ["a", "b"]
    // where both set a name, "b"'s name wins. A key listed twice is applied twice.
    var product = baseProduct
    alternates.forEach { alternate ->
        if (apiAlternates.containsKey(alternate)) {
            // A key that is present but mapped to null is skipped without logging.
            apiAlternates[alternate]?.let {
                product = overwriteProduct(product, it)
            }
        } else {
            // A requested alternate that is missing from the payload is only logged, and the
            // product is left as it is.
            Timber.d("====> alternate=$alternate NOT IN PRODUCT=${product.id} ${product.name}")
        }
    }
    return product
}

/**
 * Each field takes the alternate's value when it is non-null and otherwise keeps the current
 * product's value. The label unit notations follow the same rule through maybeCreateInstance.
 * There are two exceptions. The four minShippingTime fields are always taken from the alternate
 * as-is, null included, so an alternate without min_shipping_time replaces the one-week default
 * with null. formulaContent is always kept from the current product, because ApiProduct carries
 * none.
 */
fun overwriteProduct(product: Product, apiProduct: ApiProduct) = with(product) {
    Product(
        _id = apiProduct.id?.toString() ?: this.id,
        name = apiProduct.name ?: this.name,
        sellingMode = apiProduct.sellingMode ?: this.sellingMode,
        packPrice = apiProduct.packPrice?.let { BigDecimal(it) } ?: this.packPrice,
        quantity = apiProduct.quantity ?: this.quantity,
        pack = apiProduct.pack ?: this.pack,
        categoryName = apiProduct.categoryName ?: this.categoryName,
        categoryId = apiProduct.categoryId ?: this.categoryId,
        picture = apiProduct.picture ?: this.picture,
        pictureThumbnail = apiProduct.pictureThumbnail ?: this.pictureThumbnail,
        pictureThumbnailBig = apiProduct.pictureThumbnailBig ?: this.pictureThumbnailBig,
        additionalInformation = apiProduct.additionalInformation ?: this.additionalInformation,
        isOnSale = apiProduct.isOnSale ?: this.isOnSale,
        isBio = apiProduct.isBio ?: this.isBio,
        saleRate = apiProduct.saleRate ?: this.saleRate,
        isUnlimitedStocks = apiProduct.isUnlimitedStocks ?: this.isUnlimitedStocks,
        stockQuantity = apiProduct.stockQuantity ?: this.stockQuantity,
        unitInProduct = apiProduct.unitInProduct ?: this.unitInProduct,
        tranche = apiProduct.tranche ?: this.tranche,
        ingredients = apiProduct.ingredients ?: this.ingredients,
        allergens = apiProduct.allergens ?: this.allergens,
        informations = apiProduct.informations ?: this.informations,
        nutritionFacts = apiProduct.nutritionFacts ?: this.nutritionFacts,
        minShippingTime = apiProduct.minShippingTime,
        minShippingTimeLabelLong = apiProduct.minShippingTimeLabelLong,
        minShippingTimeLabelShort = apiProduct.minShippingTimeLabelShort,
        minShippingTimeIcon = apiProduct.minShippingTimeIcon,
        extraPictures = apiProduct.extraPictures ?: this.extraPictures,
        brand = apiProduct.brand ?: this.brand,
        labelUnitNotationItem = LabelUnitNotation.maybeCreateInstance(apiProduct.labelUnitNotationItem) ?: this.labelUnitNotationItem,
        labelUnitNotationListing = LabelUnitNotation.maybeCreateInstance(apiProduct.labelUnitNotationListing) ?: this.labelUnitNotationListing,
        formulaPartType = apiProduct.formulaPartType ?: this.formulaPartType,
        isTrEligible = apiProduct.isTrEligible ?: this.isTrEligible,
        formulaContent = this.formulaContent,
        saleReasonLabel = apiProduct.saleReasonLabel ?: this.saleReasonLabel,
        isHotChoiceEnabled = apiProduct.isHotChoiceEnabled ?: this.isHotChoiceEnabled,
        formulaExtraPrice = apiProduct.formulaExtraPrice ?: this.formulaExtraPrice,
        promotion = apiProduct.promotion?.let { mapApiPromotion(it) } ?: this.promotion
    )
}

/**
 * Gson payload for a product. Every field is nullable because Gson leaves absent JSON keys null.
 * Price is received as a string and parsed into a BigDecimal during mapping. The alternates field
 * nests ApiProducts of the same shape, keyed by alternate name, and they are used only as partial
 * overrides by overwriteProduct.
 */
data class ApiProduct(
    @SerializedName("id") val id: Int?,
    @SerializedName("selling_name") val name: String?,
    @SerializedName("selling_method") val sellingMode: String?,
    @SerializedName("price") val packPrice: String?,
    @SerializedName("quantity") val quantity: Double?,
    @SerializedName("pack") val pack: Int?,
    @SerializedName("unit_in_product") val unitInProduct: Double?,
    @SerializedName("tranche") val tranche: Double?,
    @SerializedName("category_name") val categoryName: String?,
    @SerializedName("category_id") val categoryId: Int?,
    @SerializedName("picture") val picture: String?,
    @SerializedName("picture_thumbnail_url") val pictureThumbnail: String?,
    @SerializedName("picture_thumbnail_big_url") val pictureThumbnailBig: String?,
    @SerializedName("additional_information") val additionalInformation: String?,
    @SerializedName("nutrition_facts") val nutritionFacts: String?,
    @SerializedName("is_on_sale") val isOnSale: Boolean?,
    @SerializedName("bio") val isBio: Boolean?,
    @SerializedName("sale_rate") val saleRate: Int?,
    @SerializedName("unlimited_stocks") val isUnlimitedStocks: Boolean?,
    @SerializedName("stock_quantity") val stockQuantity: Int?,
    @SerializedName("min_shipping_time") val minShippingTime: Long?,
    @SerializedName("min_shipping_time_label_long") val minShippingTimeLabelLong: String?,
    @SerializedName("min_shipping_time_label_short") val minShippingTimeLabelShort: String?,
    @SerializedName("min_shipping_time_icon") val minShippingTimeIcon: String?,
    @SerializedName("ingredients") val ingredients: String?,
    @SerializedName("allergens") val allergens: String?,
    @SerializedName("informations") val informations: String?,
    @SerializedName("alternates") val alternates: HashMap<String, ApiProduct>? = null,
    @SerializedName("extra_pictures") val extraPictures: ArrayList<ApiExtraPicture>?,
    @SerializedName("brand") val brand: String?,
    @SerializedName("label_unit_notation_item") val labelUnitNotationItem: ApiLabelUnitNotation?,
    @SerializedName("label_unit_notation_listing") val labelUnitNotationListing: ApiLabelUnitNotation?,
    @SerializedName("formula_part_type") val formulaPartType: String?,
    @SerializedName("is_restaurant_ticket_eligible") val isTrEligible: Boolean?,
    @SerializedName("sale_reason_label") val saleReasonLabel: String?,
    @SerializedName("is_hot_choice_enabled") val isHotChoiceEnabled: Boolean?,
    @SerializedName("formula_extra_price") val formulaExtraPrice: Double?,
    @SerializedName("promotion") val promotion: ApiPromotion?
)
