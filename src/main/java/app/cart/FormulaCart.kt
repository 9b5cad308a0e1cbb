/*
 * Keeps a process-wide, in-memory list of formulas, each collecting products chosen for its part
 * types. Adding or removing a product finds the stored formula by id and changes it in place. It
 * then removes every entry with that id and adds the formula back, so the id ends up with one
 * entry at the end of the list. A formula left with no selections is dropped instead.
 * buildProductFromFormula turns a stored formula into a single Product.
 */
package app.cart

import com.renravia.labellevie.domain.entities.Formula
import com.renravia.labellevie.domain.entities.Product
import java.math.BigDecimal
import timber.log.Timber

object FormulaCart {
    private val formulas: MutableList<Formula> = ArrayList()

    fun addProductToFormula(formulaId: String, product: Product, createdFormula: Formula?): Formula? {
        Timber.d("====> addProductToFormula formulaId=$formulaId productId=${product.id} createdFormula=$createdFormula")
        // A stored formula takes priority. createdFormula is used only when no entry has this id,
        // and if both are missing the call returns null without storing anything.
        var formula = formulas.find { f -> f.id == formulaId }
        if (formula == null) {
            Timber.d("====> addProductToFormula formula not found")
            formula = createdFormula
        }
        if (formula == null) {
            return null
        }
        // Even when a stored formula was found, a missing type is taken from createdFormula, if
        // one was given.
        if (formula.type == null) formula.type = createdFormula?.type

        Timber.d("====> addProductToFormula product.formulaPartType=${product.formulaPartType}")
        // A product without formulaPartType is not added, but the formula is still stored and
        // returned below.
        product.formulaPartType?.let { formula.addProduct(product) }

        // Removing before adding leaves a single entry for this id and moves it to the end of the
        // list.
        removeFormula(formulaId)

        formulas.add(formula)
        Timber.d("====> addProductToFormula formula=${formula}")
        return formula
    }

    fun clear() {
        formulas.clear()
    }

    fun containsFormula(formulaId: String): Boolean {
        return formulas.any { f -> f.id == formulaId }
    }

    fun findFormula(formulaId: String): Formula? {
        return formulas.find { f -> f.id == formulaId }
    }

    fun buildProductFromFormula(formulaId: String): Product? {
        return formulas.find { f -> f.id == formulaId }?.let { formula ->
            val products = formula.selectedProducts()
            // Null picture becomes an empty string. This return exits the whole function from
            // inside let.
            return Product.toFormula(formulaId, formula.name, BigDecimal(formula.price.toString()), formula.picture ?: "", products)
        }
    }

    fun removeFormula(formulaId: String) {
        formulas.removeAll { f -> f.id == formulaId }
    }

    fun removeProductFromFormula(
            formulaId: String,
            product: Product
    ): Formula? {
        Timber.d("====> removeProductFromFormula formulaId=$formulaId product=${product}")
        val formula = formulas.find { f -> f.id == formulaId } ?: return null
        product.formulaPartType?.also {
            formula.removePartType(it)
        }

        // The caller gets null both for an unknown id and for a formula that was just emptied and
        // removed.
        if (!formula.hasSelections()) {
            formulas.removeAll { f -> f.id == formulaId }
            return null
        }
        formulas.removeAll { f -> f.id == formulaId }
        formulas.add(formula)
        return formula
    }

}
