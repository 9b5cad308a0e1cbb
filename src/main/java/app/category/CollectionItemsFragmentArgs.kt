/*
 * Rebuilds this screen's navigation arguments from a Bundle. A missing categoryId key yields null
 * rather than failing.
 */
package app.category

import android.os.Bundle
import kotlin.jvm.JvmStatic
import androidx.navigation.NavArgs

data class CollectionItemsFragmentArgs(
	val categoryId: String?,
	val orderId: Int
) : NavArgs {

	companion object {
		@JvmStatic
		fun fromBundle(bundle: Bundle): CollectionItemsFragmentArgs {
			bundle.setClassLoader(CollectionItemsFragmentArgs::class.java.classLoader)

			val categoryId = if (bundle.containsKey("categoryId")) {
				bundle.getString("categoryId")
			} else null

			// A missing orderId key reads as 0.
			val orderId: Int = bundle.getInt("orderId")

			return CollectionItemsFragmentArgs(
				categoryId,
				orderId
			)
		}
	}
}
