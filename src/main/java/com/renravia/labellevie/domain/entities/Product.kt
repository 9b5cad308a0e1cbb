/*
 * Models a catalog product that can also be a formula, whose parts sit in formulaContent, and
 * carries it between Android components as a Parcelable. Prices come from packPrice: originalPrice
 * undoes the sale discount, and the formatted price and weight strings are fixed at construction
 * from the two LabelUnitNotation fields. The id is recomputed on each read from _id and the part
 * ids, and the cart and config lookups compare against it. writeToParcel and the Parcel
 * constructor must keep the same field order, and toFormula assembles a formula from existing
 * products.
 */
package com.renravia.labellevie.domain.entities

import android.os.Parcel
import android.os.Parcelable
import app.cart.CartManager
import app.util.formatBigDecimalPrice
import com.renravia.labellevie.data.entities.LabelUnitNotation
import com.renravia.labellevie.data.models.response.ApiExtraPicture
import com.renravia.labellevie.data.repositories.ConfigRepository
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Equality, hashCode and copy() cover only these constructor fields, so formulaPrice and the
 * strings declared in the body play no part in them.
 */
data class Product(
    val _id: String,
    val name: String,
    val sellingMode: String,
    val packPrice: BigDecimal,
    val quantity: Double,
    val pack: Int,
    val categoryName: String?,
    val categoryId: Int,
    val picture: String,
    val pictureThumbnail: String,
    val pictureThumbnailBig: String,
    val additionalInformation: String,
    val isOnSale: Boolean,
    val isBio: Boolean,
    val saleRate: Int,
    val isUnlimitedStocks: Boolean,
    val stockQuantity: Int,
    var unitInProduct: Double = 1.0,
    var tranche: Double = 0.0,
    val ingredients: String,
    val allergens: String,
    val informations: String,
    val nutritionFacts: String,
    val minShippingTime: Long?,
    val minShippingTimeLabelLong: String?,
    val minShippingTimeLabelShort: String?,
    val minShippingTimeIcon: String?,
    val extraPictures: ArrayList<ApiExtraPicture>,
    var brand: String?,
    var labelUnitNotationItem: LabelUnitNotation?,
    var labelUnitNotationListing: LabelUnitNotation?,
    val formulaPartType: String? = null,
    val isTrEligible: Boolean? = null,
    var formulaContent: List<Product> = emptyList(),
    var saleReasonLabel: String? = null,
    val isHotChoiceEnabled: Boolean = false,
    var isHotChoice: Boolean? = null,
    var formulaExtraPrice: Double?,
    val promotion: Promotion? = null
) : Parcelable {

    /**
     * Builds a plain priced item with neutral defaults (one unit, no stock, no sale) and reuses
     * the single image for all three picture fields; toFormula uses it for the formula and for
     * each part.
     */
    constructor(_id: String, name: String, price: BigDecimal, image: String) : this(
        _id = _id,
        name = name,
        sellingMode = "",
        packPrice = price,
        quantity = 1.0,
        pack = 1,
        categoryName = "",
        categoryId = 0,
        picture = image,
        pictureThumbnail = image,
        pictureThumbnailBig = image,
        additionalInformation = "",
        isOnSale = false,
        isBio = false,
        saleRate = 0,
        isUnlimitedStocks = false,
        stockQuantity = 0,
        unitInProduct = 1.0,
        tranche = 0.0,
        ingredients = "",
        allergens = "",
        informations = "",
        nutritionFacts = "",
        minShippingTime = null,
        minShippingTimeLabelLong = null,
        minShippingTimeLabelShort = null,
        minShippingTimeIcon = null,
        extraPictures = ArrayList<ApiExtraPicture>(),
        brand = "",
        labelUnitNotationItem = null,
        labelUnitNotationListing = null,
        formulaPartType = null,
        isTrEligible = null,
        formulaContent = emptyList(),
        saleReasonLabel = null,
        isHotChoiceEnabled = false,
        isHotChoice = null,
        formulaExtraPrice = null,
        promotion = null
    )


    /**
     * Reads fields in exactly the order writeToParcel writes them, so changing one side shifts
     * every later read. formulaContent is not in the parcel and comes back empty, and the first
     * string is the computed id, so a formula returns with its composite id as _id and isFormula
     * false.
     */
    constructor(source: Parcel) : this(
        _id = source.readString() ?: "",
        name = source.readString() ?: "",
        sellingMode = source.readString() ?: "",
        packPrice = (source.readSerializable() as BigDecimal),
        quantity = source.readDouble(),
        pack = source.readInt(),
        categoryName = source.readString(),
        categoryId = source.readInt(),
        picture = source.readString() ?: "",
        pictureThumbnail = source.readString() ?: "",
        pictureThumbnailBig = source.readString() ?: "",
        additionalInformation = source.readString() ?: "",
        isOnSale = source.readInt() == 1,
        isBio = source.readInt() == 1,
        saleRate = source.readInt(),
        isUnlimitedStocks = source.readInt() == 1,
        stockQuantity = source.readInt(),
        unitInProduct = source.readDouble(),
        tranche = source.readDouble(),
        ingredients = source.readString() ?: "",
        allergens = source.readString() ?: "",
        informations = source.readString() ?: "",
        nutritionFacts = source.readString() ?: "",
        minShippingTime = (source.readSerializable() as Long?),
        minShippingTimeLabelLong = source.readString(),
        minShippingTimeLabelShort = source.readString(),
        minShippingTimeIcon = source.readString(),
        extraPictures = source.readSerializable() as? ArrayList<ApiExtraPicture> ?: ArrayList(),
        brand = source.readString(),
        labelUnitNotationItem = source.readSerializable() as? LabelUnitNotation,
        labelUnitNotationListing = source.readSerializable() as? LabelUnitNotation,
        formulaPartType = source.readString(),
        isTrEligible = source.readValue(Boolean::class.java.classLoader) as? Boolean,
        formulaContent = emptyList(),
        saleReasonLabel = source.readValue(String::class.java.classLoader) as? String,
        isHotChoiceEnabled = source.readInt() == 1,
        isHotChoice = source.readValue(Boolean::class.java.classLoader) as? Boolean,
        formulaExtraPrice = source.readValue(Double::class.java.classLoader) as? Double,
        promotion = source.readSerializable() as? Promotion
    )

    /**
     * Not a constructor parameter, so neither the parcel nor copy() keeps it; only toFormula sets
     * it.
     */
    var formulaPrice: BigDecimal = BigDecimal.ZERO

    // A formula's id is its base id followed by the sorted ids of its parts, joined with "."
    val id: String
        get() =
            if (isFormula) (if (_id.contains(".")) _id.substringBefore(".") else _id) + "." + formulaContent.map { it.id }
                .sorted()
                .joinToString(".")
            else _id

    /**
     * The lookup uses the computed id, so for a formula the cart key changes with the set of
     * parts.
     */
    val minShippingTimeLabel: String?
        get() =
            if (CartManager.containsCartItem(id)) minShippingTimeLabelShort else minShippingTimeLabelLong

    val originalPrice: BigDecimal
        get() {
            // Only a positive rate on a product marked on sale is undone; otherwise packPrice is
            // returned unchanged.
            if (isOnSale && saleRate > 0) {
                // The rate is a percentage: saleRate 20 gives 1 - 0.2 = 0.8. A rate of 100 gives a
                // zero divisor, and divide then throws ArithmeticException.
                val coef = BigDecimal(1 - saleRate / 100.0)
                // Divides back to the pre-discount price at two decimals, rounding half up: 8.00 /
                // 0.8 = 10.00.
                return packPrice.divide(coef, 2, RoundingMode.HALF_UP)
            }

            return packPrice
        }

    /**
     * String.format uses the default locale, then any dot becomes a comma, so 10.5 gives "10,50".
     */
    val originalPriceRounded: String
        get() = String.format("%.2f", originalPrice).replace(".", ",")

    val pictureUrl: String?
        get() {
            // The thumbnail wins over the full picture; blank means empty or whitespace, and null
            // comes back when neither is usable.
            if (pictureThumbnail.isNotBlank()) return pictureThumbnail
            if (picture.isNotBlank()) return picture
            return null
        }

    /**
     * Assigning a non-empty formulaContent turns any product into a formula and changes its id.
     */
    val isFormula: Boolean
        get() = formulaContent.isNotEmpty()

    val isFormulaItem: Boolean
        get() = !formulaPartType.isNullOrBlank()

    val isSellingByWeight: Boolean
        get() = sellingMode == "weight"

    val isUstensil: Boolean
        get() = id == ConfigRepository.getUstensilProductId()

    /**
     * Sums each part's extra as a Double, counting a missing extra as 0.0; no parts gives 0.0.
     */
    fun computeExtrasTotalPrice() =
        formulaContent.sumOf { it.formulaExtraPrice ?: 0.0 }

    fun hasExtras() =
        formulaContent.any { it.formulaExtraPrice != null }

    /**
     * Computed once during construction from packPrice and labelUnitNotationItem; later changes to
     * the var notation fields leave it as it was. With the flag false the result is "Gratuit" or
     * the bare formatted price.
     */
    val priceFormattedItem: String =
        formatPrice(appIsLbv = false, labelUnitNotation = labelUnitNotationItem, packPrice = packPrice)

    val priceFormattedListing: String =
        formatPrice(appIsLbv = false, labelUnitNotation = labelUnitNotationListing, packPrice = packPrice)


    /**
     * Also fixed at construction: null when the notation is null, otherwise "Soit " and the weight
     * price.
     */
    val weightAndWeightPriceFormattedItem =
        formatWeightAndWeightPrice(appIsFrichti = false, labelUnitNotation = labelUnitNotationItem)

    val weightAndWeightPriceFormattedListing =
        formatWeightAndWeightPrice(appIsFrichti = false, labelUnitNotation = labelUnitNotationListing)

    /**
     * minShippingTime is a val, so it is smart cast to Long after the null check; zero or negative
     * counts as no minimum.
     */
    fun hasMinimumDeliveryTime() =
        minShippingTime != null && minShippingTime > 0

    override fun describeContents() = 0

    /**
     * Writes id rather than _id and leaves out formulaContent and formulaPrice. Booleans go as 1
     * or 0, and nullable Boolean, String and Double fields go through writeValue so null survives.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(sellingMode)
        dest.writeSerializable(packPrice)
        dest.writeDouble(quantity)
        dest.writeInt(pack)
        dest.writeString(categoryName)
        dest.writeInt(categoryId)
        dest.writeString(picture)
        dest.writeString(pictureThumbnail)
        dest.writeString(pictureThumbnailBig)
        dest.writeString(additionalInformation)
        dest.writeInt(if (isOnSale) 1 else 0)
        dest.writeInt(if (isBio) 1 else 0)
        dest.writeInt(saleRate)
        dest.writeInt(if (isUnlimitedStocks) 1 else 0)
        dest.writeInt(stockQuantity)
        dest.writeDouble(unitInProduct)
        dest.writeDouble(tranche)
        dest.writeString(ingredients)
        dest.writeString(allergens)
        dest.writeString(informations)
        dest.writeString(nutritionFacts)
        dest.writeSerializable(minShippingTime)
        dest.writeString(minShippingTimeLabelLong)
        dest.writeString(minShippingTimeLabelShort)
        dest.writeString(minShippingTimeIcon)
        dest.writeSerializable(extraPictures)
        dest.writeString(brand)
        dest.writeSerializable(labelUnitNotationItem)
        dest.writeSerializable(labelUnitNotationListing)
        dest.writeString(formulaPartType)
        dest.writeValue(isTrEligible)
        dest.writeValue(saleReasonLabel)
        dest.writeInt(if (isHotChoiceEnabled) 1 else 0)
        dest.writeValue(isHotChoice)
        dest.writeValue(formulaExtraPrice)
        dest.writeSerializable(promotion)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Product> = object : Parcelable.Creator<Product> {
            override fun createFromParcel(source: Parcel) = Product(source)
            override fun newArray(size: Int): Array<Product?> = arrayOfNulls(size)
        }

        fun formatPrice(
            appIsLbv: Boolean = false,
            labelUnitNotation: LabelUnitNotation? = null,
            packPrice: BigDecimal
        ): String {
            return when {
                // BigDecimal equality also compares scale, so only a zero of scale 0 prints
                // "Gratuit"; 0.00 goes on to the formatter.
                packPrice == BigDecimal.ZERO -> "Gratuit"
                else -> {
                    val _price = packPrice.formatBigDecimalPrice()
                    when {
                        !appIsLbv -> _price
                        // With the flag on and a non-empty selling unit, the result reads "unit :
                        // price"; otherwise the bare price.
                        !labelUnitNotation?.formattedSellingUnit.isNullOrEmpty() ->
                            "${labelUnitNotation?.formattedSellingUnit} : $_price"
                        else -> _price
                    }
                }
            }
        }

        fun formatWeightAndWeightPrice(
            appIsFrichti: Boolean,
            labelUnitNotation: LabelUnitNotation?
        ): String? {
            return if (labelUnitNotation == null)
                null
            else
                if (appIsFrichti)
                    String.format(
                        "%s %s",
                        labelUnitNotation.formattedSellingUnit,
                        labelUnitNotation.formattedWeightPrice
                    )
                else
                    String.format("Soit %s", labelUnitNotation.formattedWeightPrice)
        }

        /**
         * The formula keeps the given price as both packPrice and formulaPrice.
         */
        fun toFormula(
            id: String,
            name: String,
            price: BigDecimal,
            picture: String,
            products: List<Product>
        ) = Product(
            id,
            name,
            price,
            picture
        ).apply {
            formulaContent = products.map {
                // Each part takes the source's computed id and thumbnail with price zero, so its
                // cost lives only in formulaExtraPrice; other fields, formulaPartType included,
                // fall back to the four-argument constructor's defaults.
                Product(
                    _id = it.id,
                    name = it.name,
                    price = BigDecimal.ZERO,
                    image = it.pictureThumbnail
                )
                    .apply {
                        formulaExtraPrice = it.formulaExtraPrice
                        isHotChoice = it.isHotChoice
                    }
            }
            // By now the assignment to formulaContent has switched id to the composite form, while
            // the price strings were already fixed from packPrice, which equals price.
            formulaPrice = price
        }
    }
}
