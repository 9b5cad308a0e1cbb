/*
 * Checks how promotions on catalogue items show once marie adds them: a buy-two-get-one on
 * yoghurt, a percentage off on orange juice, and a yoghurt price shown without any sale. Before
 * each cart test, the product's server-side quantity is brought to zero through Catalogue so that
 * the banners count from the first click. resetCategory runs both before and after each test, so
 * Catalogue's current category does not carry over between tests.
 */
package com.renravia.labellevie

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PromotionsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    @Before
    @After
    fun resetCategory() = Catalogue.resetCurrentCategory()

    /**
     * Signs the member in and walks from home's category list into the yoghurt page, failing if
     * any step's text never shows.
     */
    private fun openYoghurts(email: String) = AppRun.launchSignedIn(email).also { activity ->
        // Home's category list: Crèmerie, then its page of yoghurts.
        assertTrue(AppRun.waitUntil { "Crèmerie" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Crèmerie")
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { "Lait et yaourts" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Lait et yaourts")
        assertTrue("yoghurts: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Yaourt nature (x4)"))
    }

    @Test
    fun buyTwoGetOneShowsItsProgressThenTheOfferOnceTheServerResolvedIt() {
        val email = "marie@example.com"
        // Posts the negative of the current quantity, for example -2 when two packs are in the
        // cart, to bring product 121 back to zero, as the quantities awaited below assume.
        Catalogue.post(email, "cart/items", """{"product_id": 121, "quantity": ${-Catalogue.cartQuantity(email, 121)}}""")
        val activity = openYoghurts(email)
        // The second image button beside the yoghurt's name adds one unit.
        Catalogue.clickNear(activity, "Yaourt nature (x4)", R.id.secondImageButton)
        assertTrue("progress banner: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.visibleTexts(activity).any { it.startsWith("1 sur 3") } })
        // Each click waits for the server to count the unit before the next click, so the third
        // click lands on a quantity of 2. These waits are not asserted.
        AppRun.waitUntil { Catalogue.cartQuantity(email, 121) == 1 }
        Catalogue.clickNear(activity, "Yaourt nature (x4)", R.id.secondImageButton)
        AppRun.waitUntil { Catalogue.cartQuantity(email, 121) == 2 }
        Catalogue.clickNear(activity, "Yaourt nature (x4)", R.id.secondImageButton)
        // At three units the offer applies.
        assertTrue("applied banner: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.visibleTexts(activity).any { it.contains("1 pack offert") } })
        // Once the offer is applied, no progress count may remain.
        assertTrue("no progress beside it: ${AppRun.visibleTexts(activity)}", AppRun.visibleTexts(activity).none { it.contains(" sur 3") })
    }

    @Test
    fun aPercentagePromotionShowsItIsAppliedFromTheFirstUnit() {
        val email = "marie@example.com"
        // The same reset to zero, for product 161.
        Catalogue.post(email, "cart/items", """{"product_id": 161, "quantity": ${-Catalogue.cartQuantity(email, 161)}}""")
        val activity = AppRun.launchSignedIn(email)
        // Goes straight to category 41 through the navigation destination instead of tapping
        // through home.
        AppRun.navigate(activity, R.id.collectionItemsDestination, android.os.Bundle().apply { putString("categoryId", "41") })
        assertTrue("juices: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Jus d'orange pressé (1 L)"))
        Catalogue.clickNear(activity, "Jus d'orange pressé (1 L)", R.id.secondImageButton)
        // A single unit is enough, since the reduction shows from the first one.
        assertTrue("applied banner: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.visibleTexts(activity).any { it.contains("-20 % appliqué") } })
    }

    @Test
    fun aPromotionAloneDoesNotPutTheYoghurtOnSale() {
        val activity = openYoghurts("marie@example.com")
        // Its price once: no struck-out copy of it beside it, as a sale would show.
        assertEquals("${AppRun.visibleTexts(activity)}", 1, AppRun.visibleTexts(activity).count { it == "1,89€" })
    }
}
