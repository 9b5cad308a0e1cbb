package com.renravia.labellevie.data.apis.renravia.entities

/**
 * Unit texts of a product as the API formats them, e.g. "la pièce de 250 g" and "12,00 €/kg".
 */
data class ApiLabelUnitNotation(
    val formattedSellingUnit: String?,
    val formattedWeightPrice: String?,
)
