/*
 * Shared helpers and tests for browsing the catalogue: the category home, the pager, sorting,
 * paging within a category and "see all" lists. Catalogue reads and writes a member's server state
 * over HttpURLConnection with a fresh token per call. It finds views by walking the window's tree
 * for shown texts or ids, and idles the main looper after each click so its effects are laid out
 * before the next check. CatalogueTest clears the saved current category before and after each
 * test, because CategoryRepository keeps it for the whole JVM. openPager is also CartTest's way
 * onto the pager.
 */
package com.renravia.labellevie

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.renravia.labellevie.data.repositories.CategoryRepository
import org.junit.After
import org.junit.Before
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import com.renravia.labellevie.ui.categoriesBam.ProductListAdapter
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL

/** Helpers of the catalogue's tests: the server's state of a member, a view by id in a product's row. */
internal object Catalogue {

    /** GET [path] of the server as [email] (a fresh token of the member), parsed. */
    fun get(email: String, path: String): JsonElement {
        val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
        // signIn is called on every request, so each call uses a newly issued token for that
        // member.
        c.setRequestProperty("Authorization", "Token " + AppRun.server.signIn(email))
        // getInputStream throws IOException on an error status, so a failed GET fails the test
        // rather than returning a body.
        return c.inputStream.reader().use { JsonParser.parseReader(it) }
    }

    /** POST [body] (JSON) to [path] of the server as [email]. */
    fun post(email: String, path: String, body: String) {
        val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.setRequestProperty("Authorization", "Token " + AppRun.server.signIn(email))
        c.outputStream.use { it.write(body.toByteArray()) }
        // Opening the response stream is what completes the request; an error status throws here.
        c.inputStream.close()
    }

    /** How many units of product [productId] the member's cart on the server holds. */
    fun cartQuantity(email: String, productId: Int): Int {
        // Does not rely on a key name: every array in the cart object is scanned for lines whose
        // product has that id.
        val cart = get(email, "cart").asJsonObject
        for ((_, value) in cart.entrySet()) {
            if (!value.isJsonArray) continue
            for (line in value.asJsonArray) {
                // Entries that are not objects, and lines without a product object, are skipped
                // instead of failing.
                val o = line.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                val product = o.get("product")?.takeIf { it.isJsonObject }?.asJsonObject ?: continue
                // The first matching line wins; a line without a quantity field throws here.
                if (product.get("id")?.asInt == productId) return o.get("quantity").asInt
            }
        }
        // No matching line, or no arrays at all, reads as 0 units.
        return 0
    }

    /** The first shown TextView whose text is [text]. */
    fun textView(activity: Activity, text: String): TextView? {
        fun find(view: View): TextView? {
            // Unlike CartTest's findText, a hidden view cuts off its whole subtree at once.
            if (!view.isShown) return null
            if (view is TextView && view.text?.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        return find(activity.window.decorView)
    }

    /** Clicks the shown view [id] nearest to the text [text] (in the same row or tile). */
    fun clickNear(activity: Activity, text: String, id: Int) {
        // The search starts from the text's parent. A missing text fails with the screen's visible
        // texts in the message.
        var parent = textView(activity, text)?.parent as? View ?: throw AssertionError("no '$text' on screen: ${AppRun.visibleTexts(activity)}")
        while (true) {
            // findViewById also matches the view itself and searches all its descendants. Climbing
            // one parent per loop therefore widens the search until the nearest container that
            // holds both the text and a shown target.
            val target = parent.findViewById<View>(id)
            if (target != null && target.isShown) {
                target.performClick()
                ShadowLooper.idleMainLooper()
                return
            }
            // Reaching the root without a shown match fails.
            parent = parent.parent as? View ?: throw AssertionError("no view $id near '$text'")
        }
    }

    fun clickId(activity: Activity, id: Int) {
        // Fails with a NullPointerException when the id is not in the activity's views.
        activity.findViewById<View>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Chooses [title] in the last popup menu shown (the sort button's). */
    fun choosePopupItem(title: String) {
        // Takes the application's most recent popup window, whoever showed it.
        val popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow ?: throw AssertionError("no popup")
        fun find(view: View): ListView? {
            if (view is ListView) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        val list = find(popup.contentView) ?: throw AssertionError("no list in the popup")
        // The adapter's items are cast to MenuItem; first throws when no title matches.
        val position = (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        // The clicked view is a new one made by the adapter, not the row on screen.
        list.performItemClick(list.adapter.getView(position, null, list), position, list.adapter.getItemId(position))
        ShadowLooper.idleMainLooper()
    }

    /** Answers the last dialog shown with its positive button. */
    fun confirmDialog() {
        val dialog: Dialog = ShadowDialog.getLatestDialog() ?: throw AssertionError("no dialog")
        (dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The texts of the longest shown list once scrolled through, with the rest of the screen's. */
    fun listedTexts(activity: Activity): Set<String> {
        val lists = mutableListOf<RecyclerView>()
        fun walk(view: View) {
            // Lists under hidden views are left out, so pages of a pager that are off screen do
            // not count.
            if (!view.isShown) return
            if (view is RecyclerView) lists += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        val texts = LinkedHashSet(AppRun.visibleTexts(activity))
        // The list with the most items is taken as the main one. Without any list, only the
        // screen's current texts are returned.
        val list = lists.maxByOrNull { it.adapter?.itemCount ?: 0 } ?: return texts
        for (i in 0 until (list.adapter?.itemCount ?: 0)) {
            // A RecyclerView binds only rows near the screen, so each position is scrolled to and
            // laid out before its texts are collected. The set keeps each text once, in the order
            // first seen.
            list.scrollToPosition(i)
            ShadowLooper.idleMainLooper()
            texts += AppRun.visibleTexts(activity)
        }
        return texts
    }

    /** The category home and the category pages show and set (shared by the tests of the JVM): none. */
    fun resetCurrentCategory() {
        // Saving null clears the category that the home and category pages keep between tests.
        CategoryRepository.saveCategory(null)
    }

    /**
     * True as soon as all texts are visible at once; false after timeoutMs, 30 000 ms by default.
     */
    fun shows(activity: Activity, vararg texts: String, timeoutMs: Long = 30_000): Boolean =
        AppRun.waitUntil(timeoutMs) { AppRun.visibleTexts(activity).containsAll(texts.toList()) }

    /** From home, the category pager as a tap reaches it: Fruits et légumes, then its banner (a link to Fruits). */
    fun openPager(activity: com.renravia.labellevie.ui.MainActivity) {
        // check throws IllegalStateException with the given message, so a wrong screen stops the
        // helper at the step that failed.
        check(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" && "Fruits et légumes" in AppRun.visibleTexts(activity) }) { "home: ${AppRun.visibleTexts(activity)}" }
        AppRun.click(activity, "Fruits et légumes")
        check(AppRun.waitUntil { activity.findViewById<View>(R.id.bannerImage)?.isShown == true }) { "no banner: ${AppRun.visibleTexts(activity)}" }
        // The banner is shown only after the Fruits et légumes page is reached, hence the wait
        // just above.
        clickId(activity, R.id.bannerImage)
        check(AppRun.waitUntil { AppRun.screen(activity) == "CategoriesViewPagerFragment" }) { "pager not reached: ${AppRun.screen(activity)}" }
    }
}

@RunWith(RobolectricTestRunner::class)
class CatalogueTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only the read matters: it runs once before any test of the class.
            AppRun.server
        }
    }

    /**
     * Runs before and after each test, so a test neither inherits nor leaves a current category.
     */
    @Before
    @After
    fun resetCategory() = Catalogue.resetCurrentCategory()

    @Test
    fun pagerTabsShowTheProductsOfTheirCategory() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        Catalogue.openPager(activity)
        assertTrue("the pager shows the first category's products: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Fruits", "Légumes", "Pommes Gala (1 kg)"))
        AppRun.click(activity, "Crèmerie")
        assertTrue("the Crèmerie tab shows its products: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Lait et yaourts", "Yaourt nature (x4)"))
    }

    @Test
    fun sortingACategoryByPriceReordersItsProducts() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        Catalogue.openPager(activity)
        // True when a is shown and comes before b. If a is missing its index is -1 and the check
        // fails; if b is missing the range 0 until -1 is empty, so the check fails too.
        val before = { a: String, b: String -> AppRun.visibleTexts(activity).let { it.indexOf(a) in 0 until it.indexOf(b) } }
        assertTrue("by popularity: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { before("Pommes Gala (1 kg)", "Bananes bio (x5)") })
        try {
            AppRun.click(activity, "Trier")
            Catalogue.choosePopupItem("Prix croissant")
            assertTrue("by price: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { before("Citrons jaunes (x3)", "Bananes bio (x5)") })
        } finally {
            // In finally so the price sort on category "1" is undone even when the assertion
            // fails.
            CategoryRepository.getCategory("1")?.let { CategoryRepository.setSortBy(it, null) }
        }
    }

    @Test
    fun scrollingToTheEndOfACategoryAddsItsNextPageOnce() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        Catalogue.openPager(activity)
        AppRun.click(activity, "Épicerie")
        // Épicerie has 21 products: the least popular comes on the second page.
        val list = { lists(activity).firstOrNull { (it.adapter as? ProductListAdapter)?.findProductById("141") != null } }
        assertTrue("Épicerie's first page: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { list() != null })
        val last = "Calissons d'Aix (100 g)"
        // Scrolls through every position and counts the bound rows that show the last product: 0
        // before the second page loads, 1 once it has loaded, more if a page came twice.
        val times = { (0 until list()!!.adapter!!.itemCount).count { i ->
            list()!!.scrollToPosition(i)
            ShadowLooper.idleMainLooper()
            list()!!.findViewHolderForAdapterPosition(i)?.itemView?.let { last in AppRun.visibleTexts(it) } == true
        } }
        assertEquals("not on the first page", 0, times())
        assertTrue("the next page once: $last shown ${times()} times", AppRun.waitUntil {
            // Each poll goes back to the top and then jumps far past the end, so reaching the end
            // is what asks for the next page.
            list()!!.scrollToPosition(0)
            ShadowLooper.idleMainLooper()
            list()!!.scrollBy(0, 100_000)
            times() == 1
        })
        // The condition is never true, so this only lets about 2 000 ms pass for any further page
        // request to arrive.
        AppRun.waitUntil(2_000) { false }
        // Still one after the wait: the second page was not added twice.
        assertEquals(1, times())
    }

    /**
     * Unlike listedTexts, hidden lists are included, so lists of every pager page are found.
     */
    private fun lists(activity: Activity): List<RecyclerView> {
        val out = mutableListOf<RecyclerView>()
        fun walk(view: View) {
            if (view is RecyclerView) out += view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }

    @Test
    fun categoryListOpensSubCategoriesThenTheProductsOfOne() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        assertTrue("home: the top categories: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Fruits et légumes", "Crèmerie"))
        AppRun.click(activity, "Crèmerie")
        assertTrue("Crèmerie's sub-categories: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Voir tout Crèmerie", "Lait et yaourts", "Fromages"))
        AppRun.click(activity, "Fromages")
        assertTrue("the products of Fromages: ${AppRun.visibleTexts(activity)}",
            Catalogue.shows(activity, "Comté 12 mois (200 g)", "Mozzarella (125 g)"))
    }

    @Test
    fun seeAllOfACategoryListsTheProductsOfAllItsSubCategories() {
        val activity = AppRun.launchSignedIn("marie@example.com")
        assertTrue("home: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Boissons"))
        AppRun.click(activity, "Boissons")
        assertTrue("Boissons' rows: ${AppRun.visibleTexts(activity)}", Catalogue.shows(activity, "Voir tout Boissons", "Jus", "Eaux"))
        AppRun.click(activity, "Voir tout Boissons")
        // listedTexts scrolls the longest list, so products further down than the screen are
        // counted too.
        assertTrue("juices and waters together: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil {
            Catalogue.listedTexts(activity).containsAll(listOf("Jus d'orange pressé (1 L)", "Eau minérale (6 x 1,5 L)"))
        })
    }
}
