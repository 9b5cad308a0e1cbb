/*
 * Describes a part type with a label and optional icons; primaryIconUrl prefers the PNG, falling
 * back to SVG, else null.
 */
package com.renravia.labellevie.domain.entities

data class FormulaPartTypeDefinition(
    val type: String,
    val label: String,
    val iconPng: String?,
    val iconSvg: String?,
) {
    fun primaryIconUrl(): String? = iconPng ?: iconSvg

    companion object {
        const val STARTER = "STARTER"
        const val MAIN = "MAIN"
        const val DESSERT = "DESSERT"
        const val DRINK = "DRINK"
    }
}
