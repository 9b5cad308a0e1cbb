/*
 * Robolectric tests of the favourites tab for a signed-in member. Favourites and cart are seeded
 * and read back through Catalogue's server calls. The app is launched with AppRun.launchSignedIn
 * and moved to the third section, and each UI action is checked by polling the server. The
 * member's server data is shared between tests, so quantities are compared with values read just
 * before, not with absolutes.
 */
package com.renravia.labellevie

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FavouritesTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    /**
     * Reads the member's favourites from the server and returns their product ids as strings; an
     * empty list means the server holds none.
     */
    private fun favourites(email: String) =
        Catalogue.get(email, "products/lists/favorites").asJsonObject.getAsJsonArray("products").map { it.asJsonObject.get("product_id").asString }

    @Test
    fun favouritesListsTheMembersProductsAndAddsThemAllToTheCart() {
        val email = "marie@example.com"
        // Seeded before launch, so the list the app first loads already contains the product.
        Catalogue.post(email, "products/lists/favorites/products", """{"product_id": 143}""")
        val activity = AppRun.launchSignedIn(email)
        AppRun.navigate(activity, R.id.thirdSectionDestination)
        assertTrue("favourites: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Riz basmati (1 kg)", "Tout ajouter au panier"))

        // A baseline rather than zero, since earlier tests may leave this product in the member's
        // cart.
        val before = Catalogue.cartQuantity(email, 143)
        Catalogue.clickNear(activity, "Riz basmati (1 kg)", R.id.secondImageButton)
        assertTrue("+ adds one", AppRun.waitUntil { Catalogue.cartQuantity(email, 143) == before + 1 })
        Catalogue.clickNear(activity, "Riz basmati (1 kg)", R.id.firstImageButton)
        assertTrue("- takes it off", AppRun.waitUntil { Catalogue.cartQuantity(email, 143) == before })

        AppRun.click(activity, "Tout ajouter au panier")
        // After the minus button the count is back at before, so any rise comes from adding all
        // favourites; the exact new count is checked on the row below.
        assertTrue("all favourites go to the cart", AppRun.waitUntil { Catalogue.cartQuantity(email, 143) > before })
        // Walks up from the product's text through its parents to the first ancestor holding a
        // plus button, taken as that product's row so its texts are checked apart from the others.
        val row = generateSequence(Catalogue.textView(activity, "Riz basmati (1 kg)") as android.view.View?) { it.parent as? android.view.View }
            .first { it.findViewById<android.view.View>(R.id.secondImageButton) != null }
        assertTrue("the row shows its new count: ${AppRun.visibleTexts(row)}", AppRun.waitUntil { "${before + 1}" in AppRun.visibleTexts(row) })
    }

    @Test
    fun clearingEmptiesTheListOnTheServer() {
        val email = "marie@example.com"
        Catalogue.post(email, "products/lists/favorites/products", """{"product_id": 102}""")
        val activity = AppRun.launchSignedIn(email)
        AppRun.navigate(activity, R.id.thirdSectionDestination)
        assertTrue(Catalogue.shows(activity, "Bananes bio (x5)"))
        AppRun.click(activity, "Vider mes favoris")
        Catalogue.confirmDialog()
        assertTrue("the page says the list is empty: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Vous n'avez pas encore de favoris."))
        val shown = { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(AppRun::visibleTexts).orEmpty() }
        // An inverted wait: it passes only if, for the full 3,000 ms, no showing dialog says the
        // cart was updated.
        assertTrue("no cart message: ${shown()}", !AppRun.waitUntil(3_000) { "Votre panier a été mis à jour." in shown() })
        // Confirms that clearing reached the server, not just the page.
        assertEquals(emptyList<String>(), favourites(email))
    }
}
