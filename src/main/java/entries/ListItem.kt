package entries

import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.OrderProduct
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe

/**
 * One result of a listing page before it becomes an adapter row: a product, a recipe, an order or
 * an ordered product, with the category name its header groups it under.
 */
data class ListItem(
    val type: String,
    val id: String,
    val product: Product? = null,
    val recipe: Recipe? = null,
    val order: Order? = null,
    val orderProduct: OrderProduct? = null,
    var categoryName: String? = null,
)
