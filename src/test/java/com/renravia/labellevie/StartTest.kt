package com.renravia.labellevie

import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    @Test
    fun startGoesFromSplashToHomeWithTheServersCategories() {
        val activity = AppRun.launch().get()
        // The first top categories of the server's seed data.
        val categories = listOf("Fruits et légumes", "Crèmerie")
        val shown = AppRun.waitUntil { AppRun.visibleTexts(activity).containsAll(categories) }
        assertTrue("home shows $categories; screen: ${AppRun.visibleTexts(activity)}", shown)
    }

    @Test
    fun theToolbarShowsThePagesTitle() {
        val activity = AppRun.launchSignedIn("demo@example.com")
        // The search page takes the action bar for its own toolbar; the pages after it get it back.
        activity.getToolbarLbv()!!.listener!!.onSearchTapped()
        check(AppRun.waitUntil { AppRun.screen(activity) == "SearchPageFragment" })
        activity.onBackPressedDispatcher.onBackPressed()
        // The orders item of the bottom bar.
        Catalogue.clickId(activity, R.id.fourthMenuItem)
        val shown = AppRun.waitUntil { AppRun.screen(activity) == "OrderListFragment" && "Mes commandes" in AppRun.visibleTexts(activity.getToolbar()!!) }
        assertTrue("toolbar: ${AppRun.visibleTexts(activity.getToolbar()!!)}", shown)
    }
}
