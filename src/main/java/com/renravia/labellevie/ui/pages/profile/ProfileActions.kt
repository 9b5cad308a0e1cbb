/*
 * Wraps NavigationActions factories so profile screens can build NavDirections for the address
 * list, login and web view, with defaults filled in for optional arguments.
 */
package com.renravia.labellevie.ui.pages.profile

import app.resources2.NavigationActions
import androidx.navigation.NavDirections

abstract class ProfileActions {
    companion object {
        fun buildAccountAction(withAddress: Boolean = false, requireLogin: Boolean = false): NavDirections {
            return NavigationActions.addressList(withAddress, requireLogin)
        }

        /**
         * Both arguments are required here, so callers must pass phone explicitly, even as null.
         */
        fun buildContactAction(isRegister: Boolean, phone: String?): NavDirections {
            return NavigationActions.login(isRegister, phone)
        }

        fun buildUrlAction(url: String, title: String? = null, canRedeemStoreLottery: Boolean = false): NavDirections {
            return NavigationActions.webView(url, title, canRedeemStoreLottery)
        }
    }
}
