/*
 * Forwards a URL, optional title and animation flag to the web-view navigation action.
 */
package com.renravia.labellevie.ui.pages.sponsorship

import app.resources2.NavigationActions

abstract class SponsorshipLinks {

    companion object {
        fun create(
            url: String,
            title: String? = null,
            animate: Boolean = false
        ) = NavigationActions.webView(url, title, animate)
    }
}
