/*
 * Drives the cart through the app's screens against a local server and checks both what the
 * screens show and what the server's cart holds. Most tests start from homeWithEmptyCart or
 * cartWithProduct, which empty the cart in the app and on the server, sign a member in and reach
 * the pager, so each test sees only what it adds. Views are found by walking the window's view
 * tree for a shown text. The server's cart is read back through ApiClient inside runBlocking and
 * polled with AppRun.waitUntil, because each tap's request finishes later than the tap.
 */
package com.renravia.labellevie

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import app.cart.CartManager
import app.resources2.ResourceIds
import com.renravia.labellevie.data.repositories.SessionRepository
import org.robolectric.shadows.ShadowDialog
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.google.android.material.badge.BadgeDrawable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CartTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only the read matters: its value is discarded, and it runs once before any test of
            // the class.
            AppRun.server
        }
    }

    /** The category pager (from home), signed in as [email] with an empty cart, showing the first category's products. */
    private fun homeWithEmptyCart(email: String): MainActivity {
        // The cart starts empty on the server and in the app (its cart is kept for the whole run).
        CartManager.clearCart()
        // Both sides are cleared, the app's CartManager just above and the member's server cart
        // here, so neither can bring back lines from an earlier test.
        PaymentTest.api("DELETE", "cart", email = email)
        val activity = AppRun.launchSignedIn(email)
        Catalogue.openPager(activity)
        // Waiting for PRODUCT makes sure the caller gets a screen whose cards exist, since card()
        // throws when the text is not yet shown.
        AppRun.waitUntil { AppRun.visibleTexts(activity).contains(PRODUCT) }
        return activity
    }

    /**
     * Climbs from the shown text through its parents to the first view with id QPV_CONTAINER. When
     * no shown view has the text, the sequence starts from null and is empty, so first throws
     * NoSuchElementException; it throws the same way when no ancestor has that id.
     */
    private fun card(activity: MainActivity, name: String): ViewGroup =
        generateSequence(findText(activity.window.decorView, name) as View?) { it.parent as? View }
            .first { it.id == R.id.QPV_CONTAINER } as ViewGroup

    /** Taps the add button of the product card that shows [name]. */
    private fun addToCart(activity: MainActivity, name: String) {
        // The button is looked up inside the card only, so with several cards on screen the tap
        // goes to the product named.
        card(activity, name).findViewById<View>(R.id.secondImageButton)!!.performClick()
    }

    /**
     * Depth-first, children in order, so the first match in layout order wins. isShown also fails
     * for views under a hidden parent, so texts of off-screen pages are skipped.
     */
    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /**
     * Reads the cart of whoever the app is signed in as, blocking the caller. The result is null
     * when no line has that product name, or when the cart has no lines at all.
     */
    private fun serverQuantity(name: String): Int? = runBlocking {
        ApiClient.api.getCart().cartItems?.firstOrNull { it.product?.name == name }?.quantity
    }

    @Test
    fun addingFromAProductCardPutsItInTheServersCart() {
        val activity = homeWithEmptyCart("marie@example.com")
        addToCart(activity, PRODUCT)
        // The add request may still be in flight here, so the server's quantity is polled rather
        // than read once.
        assertTrue("server cart holds $PRODUCT", AppRun.waitUntil { serverQuantity(PRODUCT) == 1 })
    }

    @Test
    fun homesCartIconOpensTheGuestCartWhenNobodyIsSignedIn() {
        // With no session, the launch below starts as a guest.
        SessionRepository.clearSession()
        val activity = AppRun.launch().get()
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" })
        // The test expects buttonBack on home to open the guest cart screen.
        Catalogue.clickId(activity, ResourceIds.buttonBack)
        assertTrue("guest cart: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "CartNotLoggedFragment" })
    }

    @Test
    fun thePagersCartIconOpensTheCartAndHomesBadgeFollowsIt() {
        val activity = homeWithEmptyCart("marie@example.com")
        addToCart(activity, PRODUCT)
        assertTrue(AppRun.waitUntil { serverQuantity(PRODUCT) == 1 })
        // Clicking logo_image on the pager should open the cart screen, which must list the
        // product just added.
        Catalogue.clickId(activity, R.id.logo_image)
        assertTrue("cart: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "CartFragment" && PRODUCT in AppRun.visibleTexts(activity) })
        // Back to the pager, then home: its toolbar's badge counts the product added on the pager.
        activity.onBackPressedDispatcher.onBackPressed()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" })
        // The badge is read by reflection from ToolbarLbv's cartBadge field. A null badge gives a
        // null number, so the wait keeps polling until the toolbar has made one.
        val badge = { (ToolbarLbv::class.java.getDeclaredField("cartBadge").apply { isAccessible = true }.get(activity.getToolbarLbv()) as BadgeDrawable?)?.number }
        // Allows 5 000 ms here for the badge to reach 1.
        assertTrue("badge: ${badge()}", AppRun.waitUntil(5_000) { badge() == 1 })
    }

    @Test
    fun aCartFromAnEarlierSessionIsThereAtStart() {
        CartManager.clearCart()
        PaymentTest.api("DELETE", "cart", email = "marie@example.com")
        // Unlike homeWithEmptyCart, the server cart is given two units of product 101 before
        // launch, so the app has to load them at start.
        PaymentTest.api("POST", "cart/items", """{"product_id": 101, "quantity": 2}""", "marie@example.com")
        val activity = AppRun.launchSignedIn("marie@example.com")
        Catalogue.openPager(activity)
        // The text is looked for first so that card() is not called before the tile exists; "2" is
        // then searched only among that card's texts.
        assertTrue("the tile counts the cart's 2", AppRun.waitUntil { findText(activity.window.decorView, PRODUCT) != null && "2" in AppRun.visibleTexts(card(activity, PRODUCT)) })
    }

    @Test
    fun aTileRefusedOverTheStockSaysSoAndKeepsTheCartsCount() {
        val activity = homeWithEmptyCart("marie@example.com")
        val strawberries = "Fraises (250 g)"
        // Its tile is on the second row.
        generateSequence(card(activity, PRODUCT) as View) { it.parent as? View }.first { it is RecyclerView }.scrollBy(0, card(activity, PRODUCT).height)
        // The scroll lays the next row out later, so this waits before the strawberries' card is
        // used.
        assertTrue(AppRun.waitUntil { findText(activity.window.decorView, strawberries) != null })
        // 3 in stock: the fourth is refused.
        for (n in 1..3) {
            addToCart(activity, strawberries)
            assertTrue(AppRun.waitUntil { serverQuantity(strawberries) == n })
        }
        addToCart(activity, strawberries)
        // Reads the latest dialog only while it is showing. Otherwise the list is empty, so the
        // wait keeps polling.
        val refusal = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { AppRun.visibleTexts(it.window!!.decorView) }.orEmpty() }
        assertTrue("refusal shown: ${refusal()}", AppRun.waitUntil { refusal().any { it.contains("stock", ignoreCase = true) } })
        // By the time the refusal is shown its request has come back, so no wait is needed: the
        // server must still hold 3.
        assertEquals(3, serverQuantity(strawberries))
        // The tile must show the server's 3, not the 4 units that were tapped.
        assertTrue("the tile: ${AppRun.visibleTexts(card(activity, strawberries))}", AppRun.waitUntil { "3" in AppRun.visibleTexts(card(activity, strawberries)) })
    }

    @Test
    fun theCartScreenShowsTheCartsProducts() {
        val activity = homeWithEmptyCart("demo@example.com")
        addToCart(activity, PRODUCT)
        AppRun.waitUntil { serverQuantity(PRODUCT) == 1 }
        // Calls the toolbar's listener directly instead of clicking a view.
        activity.getToolbarLbv()!!.listener!!.onCartClicked()
        val shown = AppRun.waitUntil { AppRun.visibleTexts(activity).contains(PRODUCT) }
        assertTrue("cart shows $PRODUCT: ${AppRun.visibleTexts(activity)}", shown)
        assertEquals("CartFragment", AppRun.screen(activity))
        assertFalse("no empty-cart message", activity.getString(R.string.cart_empty) in AppRun.visibleTexts(activity))
        // requireViewById throws if the banner is not in the layout at all; the check is only that
        // it is not shown.
        assertFalse("no empty promotion banner", activity.requireViewById<View>(R.id.checkoutPromotionBanner).isShown)
    }

    @Test
    fun aPromoCodeAppliesOnlyFromItsMinimumBasket() {
        val activity = cartWithProduct("demo@example.com")
        // Types a code and taps apply on the cart screen's promo entry.
        fun apply(code: String) {
            activity.requireViewById<EditText>(R.id.promoCodeEntryInput).setText(code)
            activity.requireViewById<View>(R.id.promoCodeEntryApply).performClick()
        }
        // 3,49 € of products: a code from 30 € is refused with its reason, a code for any basket applies.
        apply("BIENVENUE")
        // Gives an empty string while the message is hidden, so contains("30") stays false until
        // the refusal is displayed.
        val message = { activity.requireViewById<TextView>(R.id.promoCodeEntryMessage).let { if (it.isShown) it.text.toString() else "" } }
        assertTrue(message(), AppRun.waitUntil { message().contains("30") })
        // After the refusal the credit must be exactly 0.0. The !! fails if the server sends no
        // credit at all.
        assertEquals(0.0, runBlocking { ApiClient.api.getCart().promoCodeCredit }!!, 0.0)
        apply("DIX")
        // 10 % of 3,49 € is 0,349 €. The server's credit is expected as exactly 0.35, compared as
        // a double with no delta.
        assertTrue("credit of 10 %", AppRun.waitUntil { runBlocking { ApiClient.api.getCart().promoCodeCredit } == 0.35 })
        // The summary's promo code and credits lines, labelled, with their own amounts.
        assertTrue("summary: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { AppRun.visibleTexts(activity).containsAll(listOf("Code promo", "-0,35€", "Crédits utilisés", "-4,50€")) })
    }

    /** The cart screen of [email], holding one [PRODUCT] (3,49 €). */
    private fun cartWithProduct(email: String): MainActivity {
        // Same as homeWithEmptyCart, then one PRODUCT is added and the cart screen is opened. The
        // waits here are not asserted, so a timeout only shows up in the caller's checks.
        val activity = homeWithEmptyCart(email)
        addToCart(activity, PRODUCT)
        AppRun.waitUntil { serverQuantity(PRODUCT) == 1 }
        activity.getToolbarLbv()!!.listener!!.onCartClicked()
        AppRun.waitUntil { AppRun.visibleTexts(activity).contains(PRODUCT) }
        return activity
    }

    @Test
    fun anotherMembersUnusedGiftCodeServesAsAPromoCodeOnce() {
        val activity = cartWithProduct("marie@example.com")
        activity.requireViewById<EditText>(R.id.promoCodeEntryInput).setText("CAMILLE-A1")
        activity.requireViewById<View>(R.id.promoCodeEntryApply).performClick()
        // The expected credit is the basket's 3,49 €, not the code's full 10 €.
        assertTrue("the gift code's 10 € cover the basket", AppRun.waitUntil { runBlocking { ApiClient.api.getCart().promoCodeCredit } == 3.49 })
    }

    @Test
    fun aWarningAboutTheProductJustAddedOffersTheServersLink() {
        // Marie holds a Comté when another member buys all that is left of it.
        CartManager.clearCart()
        PaymentTest.api("DELETE", "cart", email = "marie@example.com")
        // Marie's server cart holds one unit of product 131 before the app starts.
        PaymentTest.api("POST", "cart/items", """{"product_id": 131, "quantity": 1}""", "marie@example.com")
        val activity = AppRun.launchSignedIn("marie@example.com")
        assertTrue(AppRun.waitUntil { "Crèmerie" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Crèmerie")
        assertTrue(AppRun.waitUntil { "Fromages" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Fromages")
        assertTrue(Catalogue.shows(activity, "Comté 12 mois (200 g)"))
        // Paul's order goes straight to the server after Marie's screen already shows the Comté,
        // so the stock the app displays is older than the server's.
        OrdersApi.placeOrder(AppRun.server.signIn("paul@example.com"), mapOf(131 to 25))
        // This add is made after the stock was bought, so the server answers it with the warning.
        Catalogue.clickNear(activity, "Comté 12 mois (200 g)", R.id.secondImageButton)
        // The server's warning on it: its button leads to the product's aisle on the site.
        assertTrue(AppRun.waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.text == "Voir le rayon" })
        PaymentTest.answerDialog()
        // nextStartedActivity takes the intent that the dialog's answer started and checks its
        // data URL.
        assertEquals("https://www.shop.example/category/22", shadowOf(activity).nextStartedActivity?.dataString)
    }

    @Test
    fun aMemberWithoutOrdersIsOfferedTheWelcomeCode() {
        val activity = cartWithProduct("marie@example.com")
        val welcome = "🎁 BIENVENUE : 5 € offerts sur votre première commande dès 30 €"
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { welcome in AppRun.visibleTexts(activity) })
    }

    @Test
    fun clearingTheCartAsksFirstAndItsEmptyMessageLeadsHome() {
        val activity = cartWithProduct("demo@example.com")
        // Clearing only asks first: the confirmation's message is checked before anything is
        // answered.
        AppRun.click(activity, activity.getString(R.string.cart_clear))
        assertEquals(activity.getString(R.string.cart_clear_confirm), PaymentTest.dialogMessage())
        PaymentTest.answerDialog()
        // Once the server's line is gone, serverQuantity gives null.
        assertTrue("server cart emptied", AppRun.waitUntil { serverQuantity(PRODUCT) == null })
        val empty = activity.getString(R.string.cart_empty)
        assertTrue(AppRun.visibleTexts(activity).toString(), AppRun.waitUntil { empty in AppRun.visibleTexts(activity) })
        // The empty-cart message itself is tapped and must lead to the category pager.
        AppRun.click(activity, empty)
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "CategoriesViewPagerFragment" })
    }

    @Test
    fun belowTheSlotsMinimumTheCartSaysSoAndPayingIsRefused() {
        // 3,49 € of products and a slot of an address whose paid delivery starts at 20 €.
        val activity = PaymentTest.cartReady("demo@example.com", 101 to 1)
        AppRun.navigate(activity, R.id.checkoutFragment)
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { AppRun.visibleTexts(activity).any { it.startsWith("Minimum de commande") } })
        AppRun.click(activity, "Payer")
        // Payment is refused with a dialog; 5 000 ms are allowed for it to appear.
        assertTrue(AppRun.waitUntil(5_000) { PaymentTest.dialogMessage()?.startsWith("Le montant minimum de commande") == true })
        // The refused payment leaves the cart's single unit in place.
        assertEquals(1, serverQuantity(PRODUCT))
    }

    @Test
    fun theSlotsMinimumIsComparedWithTheProductsWithoutTheDelivery() {
        // 17,45 € of products and 3,90 € of delivery, for a 20 € minimum of products.
        val activity = PaymentTest.cartReady("demo@example.com", 101 to 5)
        activity.getToolbarLbv()!!.listener!!.onCartClicked()
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { AppRun.visibleTexts(activity).any { it.startsWith("Minimum de commande") } })
    }

    @Test
    fun tapsBeyondTheStockFillTheLineUpToTheStockAndSaySo() {
        val activity = homeWithEmptyCart("marie@example.com")
        activity.getToolbarLbv()!!.listener!!.onSearchTapped()
        AppRun.waitUntil { AppRun.screen(activity) == "SearchPageFragment" }
        activity.requireViewById<EditText>(R.id.searchToolbarField).setText("fraises")
        // Advances the main looper's clock by one second and runs what was posted up to then, so
        // that work delayed after typing can run.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        assertTrue(Catalogue.shows(activity, "Fraises (250 g)"))
        // Five quick taps: the first request is still on its way while the other four are made.
        val plus = generateSequence(Catalogue.textView(activity, "Fraises (250 g)") as View?) { it.parent as? View }
            .mapNotNull { it.findViewById<View>(R.id.secondButton) }.first()
        // No looper idling between clicks, so the five taps are made before any response is
        // handled.
        repeat(5) { plus.performClick() }
        // The server's line must stop at the stock of 3, not at 5.
        assertTrue("${serverQuantity("Fraises (250 g)")}", AppRun.waitUntil { serverQuantity("Fraises (250 g)") == 3 })
        assertTrue(AppRun.waitUntil { PaymentTest.dialogMessage()?.contains("Plus que 3 en stock") == true })
    }
}

/**
 * Used by every test of this file; its price is 3,49 € per the tests' comments.
 */
private const val PRODUCT = "Pommes Gala (1 kg)"
