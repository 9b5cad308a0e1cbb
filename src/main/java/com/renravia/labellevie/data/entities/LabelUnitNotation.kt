package com.renravia.labellevie.data.entities

import com.renravia.labellevie.data.apis.renravia.entities.ApiLabelUnitNotation
import java.io.Serializable

/**
 * Unit texts shown beside a product's price: the selling unit and the price per weight.
 */
data class LabelUnitNotation(
    val formattedSellingUnit: String,
    val formattedWeightPrice: String,
) : Serializable {
    companion object {
        /**
         * Null unless the API gave both texts.
         */
        fun maybeCreateInstance(api: ApiLabelUnitNotation?): LabelUnitNotation? {
            val sellingUnit = api?.formattedSellingUnit ?: return null
            val weightPrice = api.formattedWeightPrice ?: return null
            return LabelUnitNotation(sellingUnit, weightPrice)
        }
    }
}
