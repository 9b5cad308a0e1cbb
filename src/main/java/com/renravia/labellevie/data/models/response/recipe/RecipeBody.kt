/*
 * Converts recipe models from the API into domain recipes, with mapRecipe as the entry point and
 * RecipeBodyRows.map applying it to every row. mapRecipe maps presets, ingredients, instructions
 * and per-person instruction sets through private map extensions. Each ingredient maps its
 * candidate products and picks one of them as the selected product. Missing values become
 * defaults, and the price string is parsed to a BigDecimal, with zero when it does not parse.
 */
package com.renravia.labellevie.data.models.response.recipe

import com.renravia.labellevie.data.models.response.ApiProduct
import com.renravia.labellevie.data.models.response.mapApiProduct
import com.renravia.labellevie.domain.entities.recipe.Ingredient
import com.renravia.labellevie.domain.entities.recipe.IngredientProduct
import com.renravia.labellevie.domain.entities.recipe.Instruction
import com.renravia.labellevie.domain.entities.recipe.InstructionsPerPersons
import com.renravia.labellevie.domain.entities.recipe.Measure
import com.renravia.labellevie.domain.entities.recipe.Presets
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.domain.entities.recipe.Video
import java.math.BigDecimal

/**
 * A recipe as the API sends it.
 */
data class RecipeBody(
    val id: Int?,
    val name: String?,
    val description: String?,
    val persons: Int?,
    val preparationTime: Int?,
    val bakingTime: Int?,
    val difficulty: Int?,
    val price: String?,
    val isFavorite: Boolean?,
    val isAvailable: Boolean?,
    val picture: String?,
    val presetsThumb: ApiPresets?,
    val presets: ApiPresets?,
    val videoId: String?,
    val shortVideoId: String?,
    val ingredients: List<ApiIngredient>?,
    val instructions: List<ApiInstruction>?,
    val instructionsPerPersons: List<ApiInstructionsPerPersons>?,
)

/**
 * A page of recipes.
 */
data class RecipeBodyRows(
    val count: Int?,
    val rows: List<RecipeBody>?,
)

/**
 * Two picture variants, passed to Presets in the same order.
 */
data class ApiPresets(
    val preset200: String?,
    val preset400: String?,
)

/**
 * The amount of the ingredient (quantity in measure) and the products that can supply it; mapping
 * picks one of those products as selected.
 */
data class ApiIngredient(
    val name: String?,
    val quantity: Double?,
    val measure: String?,
    val preset: ApiPresets?,
    val products: List<ApiIngredientProduct>?,
)

/**
 * quantity: products for the recipe's persons; unitQuantity: ingredient amount in one product.
 */
data class ApiIngredientProduct(
    val id: Int?,
    val product: ApiProduct?,
    val quantity: Int?,
    val unitQuantity: Double?,
    val unit: String?,
    val isDefault: Boolean?,
)

data class ApiInstruction(
    val instruction: String?,
    val isTitle: Boolean?,
    val isNumbered: Boolean?,
    val order: Int?,
)

/**
 * One instruction list for a given number of persons; a missing count becomes 0 when mapped.
 */
data class ApiInstructionsPerPersons(
    val persons: Int?,
    val instructions: List<ApiInstruction>?,
)

private fun ApiPresets.map() = Presets(preset200, preset400)

/**
 * Missing text becomes "", both flags become false and a missing order becomes 0.
 */
private fun ApiInstruction.map() = Instruction(instruction ?: "", isTitle ?: false, isNumbered ?: false, order ?: 0)

/**
 * quantity and baseQuantity both start from the API quantity, defaulting to 1: an API quantity of
 * 3 gives 3 and 3. A missing unitQuantity becomes 0.0.
 */
private fun ApiIngredientProduct.map() = IngredientProduct(
    id = id ?: 0,
    product = product?.let { mapApiProduct(it) },
    quantity = quantity ?: 1,
    baseQuantity = quantity ?: 1,
    unitQuantity = unitQuantity ?: 0.0,
    unit = unit ?: "",
)

/**
 * The selected product is the mapped product whose API entry is marked default, else the first
 * product, else null when there are no products.
 */
private fun ApiIngredient.map(): Ingredient {
    val products = products?.map { it.map() }
    // isDefault is read from the API list, because the mapped products do not carry it. The
    // indices line up because map keeps the order. For flags [false, true, false], indexOfFirst
    // gives 1, so list[1] is chosen. With no true flag, indexOfFirst gives -1, takeIf drops it,
    // and firstOrNull picks the first product.
    val selected = products?.let { list -> this.products?.indexOfFirst { it.isDefault == true }?.takeIf { it >= 0 }?.let { list[it] } ?: list.firstOrNull() }
    // A missing measure stays null rather than becoming an empty Measure, and a missing quantity
    // becomes 0.0.
    return Ingredient(name ?: "", quantity ?: 0.0, measure?.let { Measure(it) }, preset?.map(), products, selected)
}

/**
 * personsOriginal defaults to 1, not 0. apiVideo is always built, with "" when videoId is missing,
 * while shortVideoProvider stays null without an id. Ingredients are a mutable list, unlike the
 * instruction lists.
 */
fun mapRecipe(body: RecipeBody): Recipe = Recipe(
    id = body.id ?: 0,
    name = body.name ?: "",
    description = body.description ?: "",
    personsOriginal = body.persons ?: 1,
    preparationTime = body.preparationTime ?: 0,
    bakingTime = body.bakingTime ?: 0,
    difficulty = body.difficulty ?: 0,
    isFavorite = body.isFavorite ?: false,
    isAvailable = body.isAvailable ?: false,
    picture = body.picture,
    presetsThumb = body.presetsThumb?.map(),
    presets = body.presets?.map(),
    shortVideoProvider = body.shortVideoId?.let { Video(it) },
    apiVideo = Video(body.videoId ?: ""),
    ingredients = body.ingredients?.map { it.map() }?.toMutableList() ?: mutableListOf(),
    instructions = body.instructions?.map { it.map() } ?: emptyList(),
    instructionsPerPersons = body.instructionsPerPersons?.map { per ->
        InstructionsPerPersons(per.persons ?: 0, per.instructions?.map { it.map() } ?: emptyList())
    } ?: emptyList(),
    price = body.price?.toBigDecimalOrNull() ?: BigDecimal.ZERO,
)

/**
 * Missing rows give an empty list.
 */
fun RecipeBodyRows.map(): List<Recipe> = rows?.map { mapRecipe(it) } ?: emptyList()
