package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.data.entities.LabelUnitNotation
import com.renravia.labellevie.domain.entities.Product
import java.math.BigDecimal
import timber.log.Timber

/**
 * Maps API products to domain products, applying the given alternates.
 */
fun map(apiProducts: List<ApiProduct>, alternates: List<String> = emptyList()): List<Product> {
    // Output keeps the input order, with exactly one product per API product.
    val products = mutableListOf<Product>()
    for (apiProduct in apiProducts) {
        // This is logging only. The promotion is mapped inside mapApiProduct whether or not it is
        // logged here.
        if (apiProduct.promotion != null) {
            Timber.d("=====> map() - Product '${apiProduct.name}' has promotion: ${apiProduct.promotion}")
            Timber.d("=====> map() - promotion label: ${apiProduct.promotion?.label}")
            Timber.d("=====> map() - promotion shortLabel: ${apiProduct.promotion?.shortLabel}")
        }
        products.add(mapApiProduct(apiProduct, alternates))
    }
    return products
}

/**
 * Builds the base product with defaults for missing fields: empty strings, zero, false, pack 1 and
 * unitInProduct 1.0. Missing id becomes an empty string, so ids can collide. The minShippingTime
 * default of 604800000 ms is 7 × 86,400,000 ms.
 */
fun mapApiProduct(apiProduct: ApiProduct, alternates: List<String> = emptyList(), formulaContent: List<ApiFormulaContentProduct>? = null) = with(apiProduct) {
    mapProductAlternate(Product(
        id = id?.toString() ?: "",
        name = name ?: "",
        sellingMode = sellingMode ?: "",
        packPrice = packPrice?.let { BigDecimal(it) } ?: BigDecimal("0.0"),
        quantity = quantity?.toDouble() ?: 0.0,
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
                id = formulaContentApiProduct.id?.toString() ?: "",
                name = formulaContentApiProduct.name ?: "",
                packPrice = BigDecimal("0.0"),
                pictureThumbnail = formulaContentApiProduct.thumbnailUrl ?: "",
            ).apply {
                // These two are set after construction. Formula content items carry only id, name,
                // thumbnail, a zero pack price and these two values.
                this.formulaExtraPrice = formulaContentApiProduct.formulaExtraPrice
                this.hotChoice = formulaContentApiProduct.isHot
            }
        } ?: emptyList(),
        saleReasonLabel = saleReasonLabel,
        isHotChoiceEnabled = isHotChoiceEnabled ?: false,
        formulaExtraPrice = formulaExtraPrice,
        promotion = promotion?.mapApiPromotion()
    ), apiProduct, alternates)
}

/**
 * Applies, in the specified order, every alternate present in the API product over the base product.
 * If no alternate applies, returns the base product untouched.
 */
fun mapProductAlternate(baseProduct: Product, apiProduct: ApiProduct, alternates: List<String> = emptyList()): Product {
    val apiAlternates = apiProduct.alternates
    if (apiAlternates.isNullOrEmpty()) {
        return baseProduct
    }
    // Without requested alternates, none of the API alternates is applied, even when the product
    // has some.
    if (alternates.isEmpty()) {
        return baseProduct
    }
    var product = baseProduct
    // Alternates are applied in the order of the given list, each over the result of the previous
    // one. When two alternates set the same field, the later one wins.
    alternates.forEach { alternate ->
        if (apiAlternates.containsKey(alternate)) {
            // A key that is present but mapped to null leaves the product unchanged.
            apiAlternates[alternate]?.let {
                product = overwriteProduct(product, it)
            }
        } else {
            Timber.d("====> alternate=$alternate NOT IN PRODUCT=${product.id} ${product.name}")
        }
    }
    return product
}

/**
 * Fields of the alternate win when non-null, otherwise the current value is kept. The four
 * minShippingTime fields are copied from the alternate as they are, null included, with no
 * fallback. formulaContent always stays from the base product.
 */
fun overwriteProduct(product: Product, apiProduct: ApiProduct) = with(product) {
    Product(
        id = apiProduct.id?.toString() ?: this.id,
        name = apiProduct.name ?: this.name,
        sellingMode = apiProduct.sellingMode ?: this.sellingMode,
        packPrice = apiProduct.packPrice?.let { BigDecimal(it) } ?: this.packPrice,
        quantity = apiProduct.quantity?.toDouble() ?: this.quantity,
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
        promotion = apiProduct.promotion?.mapApiPromotion() ?: this.promotion
    )
}
