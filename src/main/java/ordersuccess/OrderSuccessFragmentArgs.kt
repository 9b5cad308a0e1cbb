package ordersuccess

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the order confirmation, read from the keys navigateToOrderSuccess writes: the
 * total as title, the delivery slot as subtitle and the address as footer.
 */
data class OrderSuccessFragmentArgs(
    val title: String = "",
    val subtitle: String = "",
    val footer: String = "",
    val showTrustpilot: Boolean = false
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): OrderSuccessFragmentArgs {
            bundle.classLoader = OrderSuccessFragmentArgs::class.java.classLoader
            return OrderSuccessFragmentArgs(
                bundle.getString("orderTotal") ?: "",
                bundle.getString("orderSlot") ?: "",
                bundle.getString("orderAddress") ?: "",
                bundle.getBoolean("showTrustpilot", false)
            )
        }
    }
}
