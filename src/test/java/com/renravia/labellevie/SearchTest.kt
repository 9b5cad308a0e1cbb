/*
 * Exercises the search page. Tests reach it through the navigation graph, the toolbar's listener
 * or a touch on home's search field, then type into the toolbar field. They check the popular
 * searches, the product and recipe tabs, and the add buttons on result rows, comparing the rows
 * against what the server's cart holds afterwards. The search runs only once typing pauses, so
 * queries go through type(), which sets the text and then advances the main looper by a second. A
 * result row is found by walking up from the product title to the first ancestor holding
 * secondButton, which the tests tap to add one.
 */
package com.renravia.labellevie

import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    private fun type(activity: com.renravia.labellevie.ui.MainActivity, text: String) {
        activity.findViewById<EditText>(R.id.searchToolbarField)!!.setText(text)
        // The search waits for the typing to pause: let the main looper's clock pass that pause.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun searchFindsProductsAndRecipesAndAddsAProductToTheCart() {
        val email = "marie@example.com"
        val activity = AppRun.launchSignedIn(email)
        AppRun.navigate(activity, R.id.searchDestination)
        // Before anything is typed, the page lists popular searches; two of them are checked by
        // their text.
        assertTrue("popular searches: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "tomates", "chocolat"))

        type(activity, "spaghetti")
        // The counts in the tab titles say that exactly one product and one recipe match
        // "spaghetti".
        assertTrue("results: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Produits (1)", "Recettes (1)", "Spaghetti (500 g)"))

        // Reading the count first lets the check below ask for exactly one more, whatever earlier
        // tests left in this member's cart.
        val before = Catalogue.cartQuantity(email, 141)
        Catalogue.clickNear(activity, "Spaghetti (500 g)", R.id.secondButton)
        assertTrue("the server's cart gets one more", AppRun.waitUntil { Catalogue.cartQuantity(email, 141) == before + 1 })
    }

    @Test
    fun aPopularSearchRunsItAndAShortQueryFindsNothing() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        AppRun.navigate(activity, R.id.searchDestination)
        assertTrue(Catalogue.shows(activity, "fraises"))
        AppRun.click(activity, "fraises")
        // Tapping a popular search also fills the field, as asserted below, so the same one-second
        // pause as type() is needed before results appear.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue("a popular search shows its results: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Fraises (250 g)", "Recettes (1)"))
        assertEquals("fraises", activity.findViewById<EditText>(R.id.searchToolbarField)!!.text.toString())

        // Clearing the field must bring the popular searches back.
        type(activity, "")
        assertTrue("cleared: popular searches again", Catalogue.shows(activity, "tomates"))
        type(activity, "fr")
        // The condition never holds, so this is a plain pause. A two-letter search that ran would
        // have shown a "Produits (" header by now.
        AppRun.waitUntil(1000) { false }
        assertFalse("two letters search nothing: ${AppRun.visibleTexts(activity)}",
            AppRun.visibleTexts(activity).any { it.startsWith("Produits (") })
    }

    @Test
    fun clearingTheFieldRightAfterTypingShowsThePopularSearchesAgain() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        AppRun.navigate(activity, R.id.searchDestination)
        assertTrue(Catalogue.shows(activity, "tomates"))
        // The text is set without a pause, so the spaghetti search is still waiting when the field
        // is cleared. The test checks that this search does not replace the popular searches
        // afterwards.
        activity.findViewById<EditText>(R.id.searchToolbarField)!!.setText("spaghetti")
        type(activity, "")
        AppRun.waitUntil(1000) { false }
        assertTrue("popular searches: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "tomates"))
        assertFalse("no results: ${AppRun.visibleTexts(activity)}",
            AppRun.visibleTexts(activity).any { it.startsWith("Produits (") })
    }

    @Test
    fun aProductGoneOutOfStockSinceItWasAddedIsTakenOutOnceTheWarningIsAnswered() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf")
        // Three of product 103 go into the server's cart, then another buyer takes 3 of its stock.
        // CartManager is cleared so the app holds no cart of its own before launch.
        Shop.call("POST", "cart/items", token, """{"product_id":103,"quantity":3}""")
        Shop.someoneBuys(103, 3)
        app.cart.CartManager.clearCart()
        val activity = Shop.launchAs(email)
        activity.getToolbarLbv()!!.listener!!.onSearchTapped()
        // The screen name is the failure message, so a failed wait reports which page was showing.
        assertTrue(AppRun.screen(activity), AppRun.waitUntil { activity.findViewById<EditText>(R.id.searchToolbarField) != null })
        type(activity, "fraises")
        assertTrue("results: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Fraises (250 g)"))
        Catalogue.clickNear(activity, "Fraises (250 g)", R.id.secondButton)
        // None left of the three in the cart: taking what is left takes them out.
        assertTrue("${PaymentTest.dialogMessage()}", AppRun.waitUntil {
            PaymentTest.dialogMessage() == "Il ne reste que 0 exemplaire(s) sur les 3 demandés de Fraises (250 g)."
        })
        PaymentTest.answerDialog()
        // Answering the dialog takes the line out, so the server's cart ends with no products.
        assertTrue(AppRun.waitUntil { Shop.call("GET", "cart", token, null).asJsonObject["products"].asJsonArray.size() == 0 })
    }

    @Test
    fun addingAProductOutOfStockFromTheResultsIsRefusedWithTheServersReason() {
        val email = "marie@example.com"
        val activity = AppRun.launchSignedIn(email)
        AppRun.navigate(activity, R.id.searchDestination)
        type(activity, "basilic")
        assertTrue("results: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Basilic frais"))
        Catalogue.clickNear(activity, "Basilic frais", R.id.secondButton)
        // This gives the visible texts of the latest dialog while it is showing, and an empty list
        // otherwise.
        val dialogTexts = {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(AppRun::visibleTexts).orEmpty()
        }
        assertTrue("a dialog gives the server's reason: ${dialogTexts()}",
            AppRun.waitUntil { dialogTexts().any { it.contains("plus disponible") || it.contains("Stock insuffisant") } })
        // Product 114 is taken to be the basil, and its cart quantity must stay 0 after the
        // refusal.
        assertEquals(0, Catalogue.cartQuantity(email, 114))
    }

    @Test
    fun plusOnAResultRowShowsItsCountAndMinusAtOnce() {
        val email = "demo@example.com"
        // This posts the negative of the quantity held of product 142, for example -2 when the
        // cart holds 2, so the row starts from none.
        Catalogue.post(email, "cart/items", """{"product_id": 142, "quantity": ${-Catalogue.cartQuantity(email, 142)}}""")
        val activity = AppRun.launchSignedIn(email)
        activity.getToolbarLbv()!!.listener!!.onSearchTapped()
        AppRun.waitUntil { AppRun.screen(activity) == "SearchPageFragment" }
        type(activity, "huile")
        assertTrue(Catalogue.shows(activity, "Huile d'olive vierge extra (50 cl)"))
        Catalogue.clickNear(activity, "Huile d'olive vierge extra (50 cl)", R.id.secondButton)
        // This walks up the title's parents to the first view containing secondButton, which is
        // taken as the row. first() throws if no ancestor has it.
        val row = generateSequence(Catalogue.textView(activity, "Huile d'olive vierge extra (50 cl)") as View?) { it.parent as? View }
            .first { it.findViewById<View>(R.id.secondButton) != null }
        // After one tap the row must show 1 and its firstButton at once, without waiting.
        assertTrue("the row shows its count: ${AppRun.visibleTexts(row)}", "1" in AppRun.visibleTexts(row) && row.findViewById<View>(R.id.firstButton)?.isShown == true)
    }

    @Test
    fun resultsThatArriveOnTheRecipesTabLeaveTheProductsTabFilled() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        activity.getToolbarLbv()!!.listener!!.onSearchTapped()
        AppRun.waitUntil { AppRun.screen(activity) == "SearchPageFragment" }
        type(activity, "fraises")
        assertTrue(Catalogue.shows(activity, "Recettes (1)"))
        // Switching to the recipes tab before the next query makes the spaghetti results arrive
        // while the products tab is hidden.
        AppRun.click(activity, "Recettes (1)")
        type(activity, "spaghetti")
        assertTrue(Catalogue.shows(activity, "Spaghetti à la tomate et au basilic"))
        AppRun.click(activity, "Produits (1)")
        assertTrue("products tab: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil {
            // getGlobalVisibleRect is true only when part of the view is on screen, so a product
            // that exists but is not drawn in the tab fails.
            Catalogue.textView(activity, "Spaghetti (500 g)")?.getGlobalVisibleRect(android.graphics.Rect()) == true
        })
    }

    @Test
    fun plusBeyondTheStockLeavesTheRowOnWhatTheCartHolds() {
        val email = "marie@example.com"
        // This posts 12 minus the quantity held of product 183, for example 5 when 7 are held, so
        // the cart holds exactly 12 before launch.
        Catalogue.post(email, "cart/items", """{"product_id": 183, "quantity": ${12 - Catalogue.cartQuantity(email, 183)}}""")
        val activity = AppRun.launchSignedIn(email)
        // A tap on home's search field opens the search page.
        activity.findViewById<View>(R.id.editSearch)!!.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_UP, 0f, 0f, 0))
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "SearchPageFragment" })
        type(activity, "curry")
        assertTrue(Catalogue.shows(activity, "Curry de légumes et riz"))
        Catalogue.clickNear(activity, "Curry de légumes et riz", R.id.secondButton)
        // The tap asks for a 13th, and the dialog must say that only 12 are in stock.
        assertTrue(AppRun.waitUntil { PaymentTest.dialogMessage()?.contains("Plus que 12 en stock") == true })
        val row = generateSequence(Catalogue.textView(activity, "Curry de légumes et riz") as View?) { it.parent as? View }
            .first { it.findViewById<View>(R.id.secondButton) != null }
        // The row must settle on the 12 the cart holds, not the 13 asked for by the refused tap.
        assertTrue("the row shows the 12 the cart holds: ${AppRun.visibleTexts(row)}", "12" in AppRun.visibleTexts(row) && "13" !in AppRun.visibleTexts(row))
    }
}
