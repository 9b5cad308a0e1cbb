package com.renravia.labellevie.domain.entities.recipe

import java.math.BigDecimal
import kotlin.math.ceil

/**
 * A recipe for personsOriginal persons; updatePersons rescales its ingredients to another count,
 * computeRecipePrice prices the selected products.
 */
class Recipe(
    val id: Int,
    val name: String,
    val description: String,
    private val personsOriginal: Int,
    val preparationTime: Int,
    val bakingTime: Int,
    val difficulty: Int,
    var isFavorite: Boolean,
    val isAvailable: Boolean,
    val picture: String?,
    val presetsThumb: Presets?,
    val presets: Presets?,
    val shortVideoProvider: Video?,
    private val apiVideo: Video,
    val ingredients: MutableList<Ingredient>,
    val instructions: List<Instruction>,
    val instructionsPerPersons: List<InstructionsPerPersons>,
    var price: BigDecimal,
) {
    private var currentPersons: Int = personsOriginal

    @get:JvmName("personsValue")
    val persons: Int
        get() = currentPersons

    fun getPersons(): Int = currentPersons

    fun getPersonsOriginal(): Int = personsOriginal

    fun apiVideo(): Video = apiVideo

    /**
     * Needed quantities follow the person count; each product's count covers its need.
     */
    fun updatePersons(nbPersons: Int): Recipe {
        currentPersons = nbPersons
        val ratio = if (personsOriginal > 0) nbPersons.toDouble() / personsOriginal else 1.0
        ingredients.forEach { ingredient ->
            ingredient.quantity = ingredient.baseQuantity * ratio
            ingredient.products?.forEach { it.updateNeeded(ingredient.quantity, ratio) }
        }
        return this
    }

    fun computeRecipePrice(): Recipe {
        price = ingredients.fold(BigDecimal.ZERO) { total, ingredient ->
            val selected = ingredient.selectedProduct ?: return@fold total
            total + (selected.product?.packPrice ?: BigDecimal.ZERO) * BigDecimal(selected.quantity)
        }
        return this
    }

    /**
     * "12,50 €"
     */
    fun formatPrice(): String = String.format("%.2f €", price).replace(".", ",")
}

data class Presets(
    val preset200: String?,
    val preset400: String?,
)

data class Video(
    val videoId: String,
)

/**
 * What a recipe needs of one ingredient (quantity in measure), and the products that provide it.
 */
class Ingredient(
    val name: String,
    val baseQuantity: Double,
    val measure: Measure?,
    val preset: Presets?,
    val products: List<IngredientProduct>?,
    @get:JvmName("selectedProductValue")
    var selectedProduct: IngredientProduct?,
) {
    var quantity: Double = baseQuantity
    var isLast: Boolean = false

    /**
     * The product the quantity buttons act on: the selected one.
     */
    val product: IngredientProduct?
        get() = selectedProduct

    fun getSelectedProduct(): IngredientProduct? = selectedProduct

    fun salesUnit(): String = selectedProduct?.unit ?: measure?.name.orEmpty()
}

data class Measure(
    val name: String,
)

/**
 * A product for an ingredient: one holds unitQuantity of it; quantity is how many go to the cart.
 */
class IngredientProduct(
    val id: Int,
    val product: com.renravia.labellevie.domain.entities.Product?,
    var quantity: Int,
    private val baseQuantity: Int,
    val unitQuantity: Double,
    val unit: String,
) {
    private var needed: Double = 0.0

    fun updateNeeded(neededQuantity: Double, ratio: Double) {
        needed = neededQuantity
        quantity = ceil(baseQuantity * ratio).toInt()
    }

    fun increaseQuantity() {
        quantity += 1
    }

    fun decreaseQuantity() {
        if (quantity > 0) quantity -= 1
    }

    /**
     * What is left of the products once the recipe is cooked.
     */
    fun getQuantityRemain(): Double = (quantity * unitQuantity - needed).coerceAtLeast(0.0)

    fun getQuantityRemainUnit(): String = unit
}

class Instruction(
    val instruction: String,
    val isTitle: Boolean,
    val isNumbered: Boolean,
    val order: Int,
) {
    var isLast: Boolean = false
}

data class InstructionsPerPersons(
    val persons: Int,
    val instructions: List<Instruction>,
)

/**
 * A blank recipe, shown while the real one loads.
 */
fun emptyRecipe() = Recipe(
    0, "", "", 1, 0, 0, 0, false, false, null, null, null, null, Video(""),
    mutableListOf(), emptyList(), emptyList(), BigDecimal.ZERO,
)
