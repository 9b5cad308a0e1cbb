/*
 * Robolectric tests that web product links and app-scheme category links open the right page. They
 * cover a fresh launch and a link handed to an already running activity. launchWith first checks
 * that the manifest resolves the link to MainActivity, then launches with it. Each test polls
 * AppRun.screen and AppRun.visibleTexts until the target page and its content show.
 */
package com.renravia.labellevie

import android.content.Intent
import android.net.Uri
import com.google.android.material.tabs.TabLayout
import com.renravia.labellevie.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    /** Opens [link] as a browser hands it to Android: the package manager finds the activity from the manifest. */
    private fun launchWith(link: String): MainActivity {
        // Intent matching requires every category of the intent to be in the filter, so only
        // activities declaring BROWSABLE match, as for a link fired from a browser.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        val found = RuntimeEnvironment.getApplication().packageManager.resolveActivity(intent, 0)
        // A broken manifest filter fails here with a clear message instead of later as a missing
        // page.
        assertEquals("the activity for $link", MainActivity::class.java.name, found?.activityInfo?.name)
        return AppRun.launch(intent).get()
    }

    @Test
    fun aProductLinkOpensThatProductsPageAfterTheSplash() {
        val activity = launchWith("https://www.shop.example/product/101")
        val shown = AppRun.waitUntil { AppRun.screen(activity) == "ProductDetailFragment" && "Pommes Gala (1 kg)" in AppRun.visibleTexts(activity) }
        assertTrue("product page: ${AppRun.screen(activity)} ${AppRun.visibleTexts(activity)}", shown)
    }

    @Test
    fun aLinkHandedToTheRunningAppOpensItsPage() {
        val controller = AppRun.launch()
        val activity = controller.get()
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" })
        // newIntent delivers the link to the activity that is already on home, the running-app
        // path rather than the launch path.
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/product/162")))
        val shown = AppRun.waitUntil { AppRun.screen(activity) == "ProductDetailFragment" && "Limonade artisanale (33 cl)" in AppRun.visibleTexts(activity) }
        assertTrue("product page: ${AppRun.screen(activity)} ${AppRun.visibleTexts(activity)}", shown)
    }

    @Test
    fun anUnknownProductsLinkSaysItCouldNotBeLoaded() {
        val activity = launchWith("https://www.shop.example/product/999999")
        // Yields an empty list when no dialog is showing, so isNotEmpty() means an error dialog is
        // visible; its wording is not checked.
        val dialog = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppRun.visibleTexts(it.window!!.decorView) }.orEmpty() }
        assertTrue("error shown: ${dialog()}", AppRun.waitUntil { AppRun.screen(activity) == "ProductDetailFragment" && dialog().isNotEmpty() })
    }

    @Test
    fun aCategoryLinkOpensTheCategoryPagerOnThatCategory() {
        // 4 = "Boissons", the fourth tab
        val activity = launchWith("labellevie://category/4")
        val tabs = { activity.findViewById<TabLayout>(R.id.tab_layout) }
        // Tab positions count from zero, so the fourth tab is position 3.
        val shown = AppRun.waitUntil { tabs()?.selectedTabPosition == 3 }
        assertTrue("the pager on the category: tab ${tabs()?.selectedTabPosition}", shown)
    }

    @Test
    fun aSubCategoryLinkOpensItsCategoryAtThatSubCategory() {
        // 3 = "Épicerie", 32 = its "Épicerie sucrée", below the salty products.
        val activity = launchWith("labellevie://category/3/32")
        // Requiring a salty product to be absent proves the list moved on to the sub-category, not
        // just that the category loaded.
        val shown = AppRun.waitUntil { AppRun.visibleTexts(activity).let { "Chocolat noir 70 % (100 g)" in it && "Spaghetti (500 g)" !in it } }
        assertTrue("at the sub-category: ${AppRun.visibleTexts(activity)}", shown)
    }
}
