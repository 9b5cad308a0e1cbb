package com.renravia.labellevie.ui.pages.profile

import app.resources2.NavigationActions
import navigation.NavigationRequest

/**
 * Thin wrappers over NavigationActions.actions; each builder passes its arguments through
 * unchanged, adding only default values.
 */
abstract class ProfileActions {
    companion object {
        fun buildAccountAction(withAddress: Boolean = false, requireLogin: Boolean = false): NavigationRequest {
            return NavigationActions.actions.account(withAddress, requireLogin)
        }

        fun buildContactAction(isRegister: Boolean, phone: String?): NavigationRequest {
            return NavigationActions.actions.contact(isRegister, phone)
        }

        fun buildUrlAction(url: String, title: String? = null, canRedeemStoreLottery: Boolean = false): NavigationRequest {
            return NavigationActions.actions.url(url, title, canRedeemStoreLottery)
        }
    }
}
