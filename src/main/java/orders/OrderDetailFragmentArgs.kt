/*
 * Holds the one required navigation argument, an integer orderId, rebuilds it from a Bundle and
 * compares instances by that id, so two instances with the same id are equal.
 */
package orders

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

class OrderDetailFragmentArgs(val orderId:Int):NavArgs {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OrderDetailFragmentArgs) return false
        return orderId == other.orderId
    }

    override fun hashCode(): Int {
        return Integer.hashCode(orderId)
    }

    override fun toString(): String {
        return "OrderDetailFragmentArgs(orderId=$orderId)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle):OrderDetailFragmentArgs {
            bundle.setClassLoader(OrderDetailFragmentArgs::class.java.getClassLoader())
            // An absent key throws instead of calling getInt, which would quietly return 0 and
            // open the wrong order.
            if (bundle.containsKey("orderId")) {
                val orderId=bundle.getInt("orderId")
                return OrderDetailFragmentArgs(orderId)
            } else {
                throw IllegalArgumentException("Required argument \"orderId\" is missing and does not have an android:defaultValue")
            }
        }
    }

}
