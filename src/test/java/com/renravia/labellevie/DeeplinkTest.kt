package com.renravia.labellevie

import android.content.Intent
import android.net.Uri
import com.google.android.material.tabs.TabLayout
import com.renravia.labellevie.ui.MainActivity
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    private fun launchWith(link: String): MainActivity {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    @Test
    fun aProductLinkOpensThatProductsPageAfterTheSplash() {
        val activity = launchWith("https://www.example.com/product/101")
        val shown = AppRun.waitUntil { AppRun.screen(activity) == "ProductDetailFragment" && "Pommes Gala (1 kg)" in AppRun.visibleTexts(activity) }
        assertTrue("product page: ${AppRun.screen(activity)} ${AppRun.visibleTexts(activity)}", shown)
    }

    @Test
    fun aCategoryLinkOpensHomeOnThatCategory() {
        // 4 = "Boissons", the fourth tab
        val activity = launchWith("labellevie://category/4")
        val tabs = { activity.findViewById<TabLayout>(R.id.tab_layout) }
        val shown = AppRun.waitUntil { tabs()?.selectedTabPosition == 3 }
        assertTrue("home on the category: tab ${tabs()?.selectedTabPosition}", shown)
    }
}
