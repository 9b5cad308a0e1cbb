package app.cart2

import com.renravia.labellevie.data.entities.DeliverySlot

/**
 * The selected slot and the cart total, shown together as the minimum-order message.
 */
data class MinimumOrderDisplayInfo(
    val selectedSlot: DeliverySlot?,
    val currentTotal: Double,
)
