/*
 * A Robolectric test of the meal upsell. Adding a main dish from the Traiteur category should open
 * a sheet offering the meal's other parts, whose buttons add to the cart or open it. The product's
 * cart line is zeroed on the server first, and the current category is reset around each test. The
 * sheet is read and clicked through Robolectric's latest dialog.
 */
package com.renravia.labellevie

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class FormulaTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    /**
     * Runs both before and after each test, so a category left current by this or another test
     * does not change which pages open.
     */
    @Before
    @After
    fun resetCategory() = Catalogue.resetCurrentCategory()

    /** The shown texts of the last dialog (the upsell sheet). */
    private fun sheetTexts(): List<String> =
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let(AppRun::visibleTexts) ?: emptyList()

    /**
     * Searches the latest dialog depth-first for a shown TextView whose text equals the given one,
     * throwing AssertionError with the sheet's texts if there is none. It then clicks the nearest
     * shown view with the given id and idles the main looper so the click's handlers run.
     */
    private fun clickInSheet(text: String, id: Int) {
        val root = ShadowDialog.getLatestDialog()!!.window!!.decorView
        fun find(view: View): View? {
            if (view is TextView && view.text?.toString() == text && view.isShown) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var parent = find(root)?.parent as? View ?: throw AssertionError("no '$text' in the sheet: ${sheetTexts()}")
        // Climbing from the text finds the button nearest to it rather than the first with that id
        // anywhere in the sheet.
        while (parent.findViewById<View>(id)?.isShown != true) parent = parent.parent as View
        parent.findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun addingAMainDishOffersTheMealsOtherPartsAndAddsOneToTheCart() {
        val email = "marie@example.com"
        // Posts the negated current quantity, for example -2 when the cart holds 2, so the
        // product's line is meant to end at zero whatever earlier runs left.
        Catalogue.post(email, "cart/items", """{"product_id": 182, "quantity": ${-Catalogue.cartQuantity(email, 182)}}""")
        val activity = AppRun.launchSignedIn(email)
        Catalogue.openPager(activity)
        assertTrue(Catalogue.shows(activity, "Traiteur"))
        AppRun.click(activity, "Traiteur")
        assertTrue("Traiteur: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Plats"))
        AppRun.click(activity, "Plats")
        assertTrue("Traiteur's dishes: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Lasagnes bolognaise"))
        Catalogue.clickNear(activity, "Lasagnes bolognaise", R.id.secondImageButton)

        assertTrue("the upsell sheet offers desserts and drinks: ${sheetTexts()}",
            AppRun.waitUntil { sheetTexts().containsAll(listOf("Complétez votre formule", "Mousse au chocolat")) })
        // Read once the sheet shows, so the check below measures only the sheet's own add.
        val before = Catalogue.cartQuantity(email, 184)
        clickInSheet("Mousse au chocolat", R.id.secondButton)
        assertTrue("the dessert reaches the cart", AppRun.waitUntil { Catalogue.cartQuantity(email, 184) == before + 1 })
        clickInSheet("Voir le panier", R.id.primaryButton)
        assertTrue("see cart opens the cart: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "CartFragment" })
    }
}
