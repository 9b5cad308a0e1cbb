/*
 * Rebuilds the product detail screen's navigation arguments from a Bundle, where productId is
 * required and the formula flag is optional. fromBundle reads the flag first, then the id, and
 * fails with IllegalArgumentException rather than returning partial arguments.
 */
package app.products

import android.os.Bundle
import androidx.navigation.NavArgs

data class ProductDetailFragmentArgs(
    val productId: String,
    val isProductPartOfAFormula: Boolean = false
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): ProductDetailFragmentArgs {
            bundle.setClassLoader(ProductDetailFragmentArgs::class.java.classLoader)
            val isProductPartOfAFormula = if (bundle.containsKey("isProductPartOfAFormula")) {
                bundle.getBoolean("isProductPartOfAFormula")
            } else {
                false
            }
            // Both a missing key and a key mapped to null end in IllegalArgumentException, each
            // with its own message.
            return if (bundle.containsKey("productId")) {
                val productId =
                    bundle.getString("productId")
                        ?: throw IllegalArgumentException("Argument \"productId\" is marked as non-null but was passed a null value.")
                ProductDetailFragmentArgs(productId, isProductPartOfAFormula)
            } else {
                throw IllegalArgumentException(
                    "Required argument \"productId\" is missing and does not have an android:defaultValue"
                )
            }
        }
    }
}
