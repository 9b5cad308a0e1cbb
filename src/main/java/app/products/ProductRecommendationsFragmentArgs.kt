/*
 * Builds the recommendations screen's arguments from a Bundle, where mainProductId is the single
 * required value.
 */
package app.products

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductRecommendationsFragmentArgs(
    val mainProductId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductRecommendationsFragmentArgs {
            bundle.setClassLoader(ProductRecommendationsFragmentArgs::class.java.classLoader)
            // An absent key and a key holding null both throw IllegalArgumentException, so a
            // returned instance always carries a non-null id.
            return if (bundle.containsKey("mainProductId")) {
                val mainProductId =
                    bundle.getString("mainProductId")
                        ?: throw IllegalArgumentException("Argument \"mainProductId\" is marked as non-null but was passed a null value.")
                ProductRecommendationsFragmentArgs(mainProductId)
            } else {
                throw IllegalArgumentException("Required argument \"mainProductId\" is missing and does not have an android:defaultValue")
            }
        }
    }
}
