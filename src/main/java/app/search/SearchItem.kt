package app.search

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * One search hit: a product or a recipe.
 */
data class SearchItem(
    val product: Product? = null,
    val recipe: Recipe? = null,
)
