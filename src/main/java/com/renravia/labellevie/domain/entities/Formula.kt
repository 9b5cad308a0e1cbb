/*
 * Holds the products chosen for a formula, at most one per part type key, and derives prices and
 * completeness from them. Products without a formulaPartType are ignored by addProduct and
 * removeProduct. When type is set, its alias groups drive replacement, completeness and display
 * order.
 */
package com.renravia.labellevie.domain.entities

import app.domain.FormulaType

class Formula(
    val id: String,
    val name: String,
    var type: FormulaType?,
    var price: Double = 0.0, // This is the basic price, without product extra price
    var picture: String? = null,
) {
    /**
     * Keyed by product.formulaPartType; insertion order is what selectedProducts returns when type
     * is null.
     */
    private val productsByPartType: LinkedHashMap<String, Product> = LinkedHashMap()

    fun addProduct(product: Product) {
        val partType = product.formulaPartType ?: return
        // Before storing, drops every key the type's findPartGroup yields for this part type, so
        // the new product replaces those selections; without a type only the same key is
        // overwritten.
        type?.findPartGroup(partType)
            ?.forEach { productsByPartType.remove(it) }
        productsByPartType[partType] = product
    }

    fun clear() {
        productsByPartType.clear()
    }

    /**
     * A null extra price counts as zero, e.g. extras 1.5 and null sum to 1.5; no selections gives
     * 0.0.
     */
    fun computeExtrasTotalPrice(): Double {
        return productsByPartType.values.sumOf { it.formulaExtraPrice ?: 0.0 }
    }

    fun computeTotalPriceWithExtras(): Double {
        return price + computeExtrasTotalPrice()
    }

    fun contains(product: Product): Boolean = productsByPartType.values.any { it.id == product.id }

    fun containsPartType(partType: String): Boolean = productsByPartType.containsKey(partType)

    fun extraPriceForPartType(partType: String): Double? =
        productForPartType(partType)?.formulaExtraPrice

    fun hasSelections(): Boolean = productsByPartType.isNotEmpty()

    val isComplete: Boolean
        get() {
            val formulaType = type ?: return false
            // An empty part type list counts as incomplete rather than trivially complete.
            if (formulaType.partTypes.isEmpty()) {
                return false
            }
            // A group is satisfied once any one of its aliases is selected.
            return formulaType.partTypes.all { partAliases ->
                partAliases.any { productsByPartType.containsKey(it) }
            }
        }

    fun productForPartType(partType: String): Product? = productsByPartType[partType]

    fun removePartType(partType: String) {
        productsByPartType.remove(partType)
    }

    fun removeProduct(product: Product) {
        val partType = product.formulaPartType ?: return
        productsByPartType.remove(partType)
    }

    fun selectedPartTypes(): Set<String> = productsByPartType.keys

    fun selectedProducts(): List<Product> {
        val formulaType = type ?: return productsByPartType.values.toList()
        val orderedProducts = mutableListOf<Product>()

        // Orders by group, then alias; selections whose key is in no group are left out.
        formulaType.partTypes.forEach { partAliases ->
            partAliases.forEach { partType ->
                productsByPartType[partType]?.let { product ->
                    orderedProducts.add(product)
                }
            }
        }
        return orderedProducts
    }

    override fun toString(): String {
        val typeName = type?.type ?: "null"
        val productsById = productsByPartType.mapValues { (_, product) ->
            Pair(product.id, product.name)
        }
        return "Formula(id='$id', name='$name', type=$typeName, price=$price, products=$productsById, picture=$picture)"
    }
}
