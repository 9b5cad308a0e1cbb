package com.renravia.labellevie.ui.components.productItem.formula

import com.renravia.labellevie.domain.entities.Product

/**
 * Choices made while building a formula: a product picked for one of its parts, or taken out.
 */
interface FormulaProductListener {
    fun onCategoryFormulaItemSelected(product: Product)

    fun onProductRemoved(product: Product)
}
