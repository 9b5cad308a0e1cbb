package catalog

import adapters.ProductRecipeAdapter
import com.renravia.labellevie.domain.entities.Category

/**
 * Fills a category preview row of the category list: its recipes or its products, into the row's
 * own adapter.
 */
interface CategoryPreviewDataLoader {
    fun loadRecipes(category: Category, listAdapter: ProductRecipeAdapter)
    fun loadProducts(category: Category, listAdapter: ProductRecipeAdapter)
}
