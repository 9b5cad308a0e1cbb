package cart

import com.renravia.labellevie.domain.entities.Product

/** How many of a product go into the cart when the user names no count. */
object ProductQuantities {

    /** One unit: the same step as a product's + button. */
    fun defaultQuantity(@Suppress("UNUSED_PARAMETER") product: Product): Int = 1
}
