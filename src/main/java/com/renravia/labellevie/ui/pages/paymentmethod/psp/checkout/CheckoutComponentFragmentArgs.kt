/*
 * Rebuilds the card-component screen's four arguments from a navigation Bundle.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.psp.checkout

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the card-component screen, under the keys NavigationActions.checkoutComponent writes. */
data class CheckoutComponentFragmentArgs(
    val publicKey: String,
    val sessionId: String,
    val sessionSecret: String,
    val isProduction: Boolean
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CheckoutComponentFragmentArgs {
            // The bundle's class loader is set to this class's loader before any value is read
            // from it.
            bundle.classLoader = CheckoutComponentFragmentArgs::class.java.classLoader
            // A missing string key gives an empty string and a missing isProduction gives false,
            // so a bundle without these keys still yields args instead of failing.
            return CheckoutComponentFragmentArgs(
                bundle.getString("publicKey") ?: "",
                bundle.getString("sessionId") ?: "",
                bundle.getString("sessionSecret") ?: "",
                bundle.getBoolean("isProduction", false)
            )
        }
    }
}
