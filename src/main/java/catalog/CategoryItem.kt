package catalog

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * One item of a category's collection: a product (type "product") or a recipe (type "recipe").
 */
data class CategoryItem(
    val type: String,
    val id: String,
    val productSummary: Product? = null,
    val recipe: Recipe? = null,
)
