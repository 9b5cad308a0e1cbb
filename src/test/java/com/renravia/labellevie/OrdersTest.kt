/*
 * Robolectric tests of a member's orders: the orders tab's paged list, an order's detail, the
 * invoice download, adding a past order back to the cart, and the confirmation page with its
 * review and store-rating prompts. Each test launches signed in through OrdersApi.launchHome and
 * reads expected values from the server with OrdersApi.call. The token for that comes from
 * AppRun.server.signIn. The test then drives the UI and polls with AppRun.waitUntil until screen
 * or server agree. Server state is shared, so tests clear the cart or sign in again where later
 * tests depend on it.
 */
package com.renravia.labellevie

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.prefs.NoBackupPreferences
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.Trustpilot
import com.renravia.labellevie.ui.pages.orders.OrderQuantityView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** The member's orders: the orders tab's paged list, an order's detail, its invoice, the confirmation page. */
@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    /** A past order's page is opened through the shared current category: leave none behind. */
    @After
    fun forgetCategory() {
        // The page of a past order is opened by setting this shared value, so clearing it keeps
        // that state from reaching the next test.
        CategoryRepository.currentCategory = null
    }

    /** Opens the orders tab through the bottom navigation and waits for its first rows; returns its list. */
    private fun openOrdersTab(activity: MainActivity): RecyclerView {
        // Setting selectedItemId runs the bottom navigation's own selection handling, the same
        // path as a tap on that item.
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.fourthMenuItem
        // Re-resolved on each poll. The nav host's primary navigation fragment is the current
        // destination, and its list exists only once that fragment's view is created, so this is
        // null until then.
        fun list(): RecyclerView? = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment?.view?.findViewById(R.id.recyclerView)
        // Waits for rows, not just the screen, because the first page arrives asynchronously; a
        // missing list or adapter counts as 0 rows.
        assertTrue("orders tab shows rows; screen: ${AppRun.screen(activity)} ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.screen(activity) == "OrderListFragment" && (list()?.adapter?.itemCount ?: 0) > 0 })
        // Non-null here because the wait above succeeded with a list holding rows.
        return list()!!
    }

    @Test
    fun ordersTabListsTheOrdersAndOpensOneInDetail() {
        val activity = OrdersApi.launchHome("demo@example.com")
        val token = AppRun.server.signIn("demo@example.com")
        // The newest order comes first.
        val order = OrdersApi.call(token, "GET", "orders?limit=1").getAsJsonArray("results")[0].asJsonObject
        openOrdersTab(activity)
        // The expected label comes from the server, so the check holds whatever state the newest
        // order is in.
        assertTrue(AppRun.visibleTexts(activity).contains(order.get("status_message").asString))

        AppRun.click(activity, "Voir le détail")
        val names = order.getAsJsonArray("products").map { it.asJsonObject.get("name").asString }
        // Formats the amount as the app shows it: two decimals rounded half-up, a comma separator
        // and a euro sign. For example, "25.9" becomes "25,90€".
        val total = order.get("amount").asString.toBigDecimal().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString().replace(".", ",") + "€"
        assertTrue("detail shows $names and $total; screen: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.screen(activity) == "OrderDetailFragment" && AppRun.visibleTexts(activity).containsAll(names + total) })
        val street = order.getAsJsonObject("shipping_address").get("street").asString
        // The address must read as text containing the street; a text starting with "Address("
        // would be a Kotlin data class's default toString on screen.
        assertTrue("the address reads as one: ${AppRun.visibleTexts(activity)}", AppRun.visibleTexts(activity).any { it.contains(street) && !it.startsWith("Address(") })
    }

    @Test
    fun invoiceOfADeliveredOrderIsDownloadedAndOpenedInAPdfViewer() {
        val activity = OrdersApi.launchHome("demo@example.com")
        // A PDF viewer on the device.
        val viewer = ComponentName("org.example.pdf", "org.example.pdf.Viewer")
        // Registers a viewer activity for VIEW of application/pdf in Robolectric's package
        // manager, so the app has somewhere to open the invoice.
        shadowOf(activity.packageManager).apply {
            addActivityIfNotPresent(viewer)
            addIntentFilterForActivity(viewer, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataType("application/pdf")
            })
        }
        // The file the download is expected to write in the app's external Downloads directory. It
        // is deleted first, so the content check cannot pass on an earlier run's file.
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "facture_acme_9002.pdf")
        file.delete()
        openOrdersTab(activity)

        AppRun.click(activity, "Facture")
        val shadow = shadowOf(activity)
        // peek leaves the intent queued; nextStartedActivity below then takes it.
        assertTrue("a viewer is opened", AppRun.waitUntil { shadow.peekNextStartedActivity() != null })
        val opened = shadow.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("application/pdf", opened.type)
        // The URI's authority must be this one, so the file reaches the viewer through a content
        // provider with that authority.
        assertEquals("com.renravia.labellevie.utils.generic", opened.data?.authority)
        // ISO-8859-1 maps each byte to one character, so the binary PDF reads without decoding
        // errors and its markers can be searched.
        val pdf = file.readText(Charsets.ISO_8859_1)
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Facture C9002"))
    }

    @Test
    fun invoiceTheServerRefusesShowsAnErrorAndLeavesNoFile() {
        val activity = OrdersApi.launchHome("demo@example.com")
        val downloads = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!
        // Only files named facture_ count, so other downloads do not affect the check. listFiles
        // can return null, hence orEmpty.
        fun invoices() = downloads.listFiles().orEmpty().filter { it.name.startsWith("facture_") }
        // Clears earlier invoices so the emptiness check reflects this download only.
        invoices().forEach { it.delete() }
        openOrdersTab(activity)
        // The session has ended on the server's side (signed out from elsewhere).
        OrdersApi.call(SessionRepository.token, "POST", "auth/logout")

        AppRun.click(activity, "Facture")
        val message = activity.getString(R.string.message_error_file)
        // Searches every dialog shown so far, not only the latest one.
        assertTrue("the error is shown", AppRun.waitUntil { ShadowDialog.getShownDialogs().any { dialogTexts(it).contains(message) } })
        // A refused download must leave no file behind, partial or empty.
        assertTrue("no invoice file is left: ${invoices()}", invoices().isEmpty())
        // Signed in again, so what the app still asks for does not end the session of a later test.
        SessionRepository.setToken(AppRun.server.signIn("demo@example.com"))
    }

    @Test
    fun invoiceIsOfferedOnlyForDeliveredOrders() {
        val activity = OrdersApi.launchHome("paul@example.com")
        val token = AppRun.server.signIn("paul@example.com")
        // An order still on its way (paid, not delivered) is the newest row.
        OrdersApi.placeOrder(token)
        // placeOrder above made the newest order a paid but undelivered one, so it is expected
        // among the first rows.
        val list = openOrdersTab(activity)
        // The first rows: each one's status label, and whether it offers the invoice.
        val rows = (0 until 6).map { position ->
            list.scrollToPosition(position)
            // scrollToPosition only asks for a layout; polling lets that position's view holder be
            // bound before it is read.
            AppRun.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
            val row = list.findViewHolderForAdapterPosition(position)!!.itemView
            // Pairs each row's status label with whether its invoice button is VISIBLE; INVISIBLE
            // and GONE both count as not offered.
            row.requireViewById<TextView>(R.id.messageText).text.toString() to (row.requireViewById<View>(R.id.invoiceButton).visibility == View.VISIBLE)
        }
        // Keeps the next check from passing trivially: the first six rows must hold at least one
        // delivered order and one other order.
        assertTrue("rows: $rows", rows.any { it.first == "Livrée" } && rows.any { it.first != "Livrée" })
        // Each row must offer the invoice exactly when its status reads "Livrée".
        rows.forEach { (status, invoice) -> assertEquals("row $status offers the invoice", status == "Livrée", invoice) }
    }

    @Test
    fun scrollingToTheEndOfTheListLoadsTheNextPage() {
        val activity = OrdersApi.launchHome("paul@example.com")
        val token = AppRun.server.signIn("paul@example.com")
        // count is the server's total for the member and does not depend on limit=1.
        val count = OrdersApi.call(token, "GET", "orders?limit=1").get("count").asInt
        // Over 20 is needed because the first page is expected to hold exactly 20 rows.
        assertTrue("the member has more than a page of orders", count > 20)
        val list = openOrdersTab(activity)
        assertEquals(20, list.adapter!!.itemCount)

        // Scrolling to the last loaded row, index 19, should load the next page. With 27 orders,
        // for example, the adapter goes from 20 to 27 items.
        list.scrollToPosition(19)
        assertTrue("all $count orders listed; rows: ${list.adapter?.itemCount}",
            AppRun.waitUntil { list.adapter!!.itemCount == count })
    }

    @Test
    fun pastOrdersProductsAreAddedBackToTheCart() {
        val activity = OrdersApi.launchHome("demo@example.com")
        val token = AppRun.server.signIn("demo@example.com")
        // An empty cart means the later check finds only what the row's add button put there.
        OrdersApi.call(token, "DELETE", "cart")
        val order = OrdersApi.call(token, "GET", "orders/9002")
        // Takes the first line bought more than once, so the check proves that the whole quantity
        // is added, not a single unit; first throws if the order has none.
        val line = order.getAsJsonArray("products").map { it.asJsonObject }.first { it.get("quantity").asInt > 1 }
        // As a past order's row opens it: the order's category, then its items.
        CategoryRepository.currentCategory = Category("9002", order.get("order_date_formated").asString, "past_order_detail")
        // Navigating with the order id works together with the current category set just above;
        // forgetCategory clears it afterwards.
        AppRun.navigate(activity, R.id.collectionItemsDestination, Bundle().apply { putInt("orderId", 9002) })
        val name = line.get("name").asString
        // "Ajouter" only shows once the order's rows are bound.
        assertTrue("the order's products are listed: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.visibleTexts(activity).contains("Ajouter") })

        // The row's add button puts the quantity once bought in the cart.
        val list = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
            .childFragmentManager.primaryNavigationFragment!!.requireView().requireViewById<RecyclerView>(R.id.recyclerView)
        // Scrolls to each position in turn and returns the first row whose product name matches;
        // firstNotNullOf throws if no row does.
        val row = (0 until list.adapter!!.itemCount).firstNotNullOf { position ->
            list.scrollToPosition(position)
            AppRun.waitUntil { list.findViewHolderForAdapterPosition(position) != null }
            list.findViewHolderForAdapterPosition(position)!!.itemView.takeIf { it.findViewById<TextView>(R.id.productName)?.text == name }
        }
        // The row's quantity control starts at the quantity once bought.
        assertEquals(line.get("quantity").asString, row.requireViewById<OrderQuantityView>(R.id.orderQuantityView).getQuantity().toString())
        row.requireViewById<View>(R.id.addToCartButton).performClick()
        // Polls the server's cart until a line has the same product id and exactly the ordered
        // quantity.
        val inCart = AppRun.waitUntil {
            OrdersApi.call(token, "GET", "cart").getAsJsonArray("products").any {
                it.asJsonObject.getAsJsonObject("product").get("id").asInt == line.get("id").asInt &&
                    it.asJsonObject.get("quantity").asInt == line.get("quantity").asInt
            }
        }
        assertTrue("cart holds ${line.get("quantity")} x $name: ${OrdersApi.call(token, "GET", "cart")}", inCart)
    }

    @Test
    fun eachOrderRowShowsTheOrdersDateAndTime() {
        val activity = OrdersApi.launchHome("demo@example.com")
        val order = OrdersApi.call(AppRun.server.signIn("demo@example.com"), "GET", "orders?limit=1").getAsJsonArray("results")[0].asJsonObject
        openOrdersTab(activity)
        // Escapes the server's date so it matches literally; the time is any two-digit hour and
        // minute, for example "à 18h05".
        val title = Regex("Commande du ${Regex.escape(order.get("order_date_formated").asString)} à \\d{2}h\\d{2}")
        // matches needs the whole text to fit, so extra words around the title fail.
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.visibleTexts(activity).any { title.matches(it) })
    }

    @Test
    fun thePastOrdersCategoryOpensAnOrderWhoseProductsAreAddedBack() {
        val activity = OrdersApi.launchHome("demo@example.com")
        val token = AppRun.server.signIn("demo@example.com")
        // An empty cart means any of the order's products found there came from the tap below.
        OrdersApi.call(token, "DELETE", "cart")
        val order = OrdersApi.call(token, "GET", "orders?limit=1").getAsJsonArray("results")[0].asJsonObject
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { "Mes anciennes commandes" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Mes anciennes commandes")
        // An exact list entry, so these rows read the date alone, without the time that the orders
        // tab adds.
        val row = "Commande du " + order.get("order_date_formated").asString
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { row in AppRun.visibleTexts(activity) })
        AppRun.click(activity, row)
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.waitUntil { "Ajouter" in AppRun.visibleTexts(activity) })
        // Any one of the order's products reaching the cart passes, so the test does not depend on
        // which row's Ajouter is tapped.
        AppRun.click(activity, "Ajouter")
        val ids = order.getAsJsonArray("products").map { it.asJsonObject.get("id").asInt }
        assertTrue("an order's product is in the cart", AppRun.waitUntil {
            OrdersApi.call(token, "GET", "cart").getAsJsonArray("products").any { it.asJsonObject.getAsJsonObject("product").get("id").asInt in ids }
        })
    }

    /** The texts a dialog shows. */
    private fun dialogTexts(dialog: Dialog): List<String> {
        // Collects the non-blank texts of every TextView under the dialog's decor view,
        // depth-first, whether each one is shown or not.
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        return texts
    }

    /** The store-rating questions shown so far. */
    private fun ratingsAsked(activity: MainActivity): List<Dialog> =
        ShadowDialog.getShownDialogs().filter { dialogTexts(it).contains(activity.getString(R.string.rate_app_title)) }

    @Test
    fun orderConfirmationShowsTheOrderAndGoesBackHome() {
        val activity = OrdersApi.launchHome("demo@example.com")
        // Removes the stored rate-app record so this confirmation counts as a first one.
        NoBackupPreferences.edit { it.remove("rate-app-info") }
        AppRun.navigate(activity, R.id.orderSuccessFragment, Bundle().apply {
            putString("orderTotal", "25,90€")
            putString("orderSlot", "Demain, 10h - 12h")
            putString("orderAddress", "25 rue Oberkampf 75011 Paris")
            // false keeps the review widget off this page, so only the passed texts and the rating
            // behaviour are checked.
            putBoolean("showTrustpilot", false)
        })
        assertTrue("confirmation; screen: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "OrderSuccessFragment" })
        // Each navigation argument must appear as shown text on the page.
        assertTrue(AppRun.visibleTexts(activity).containsAll(listOf("25,90€", "Demain, 10h - 12h", "25 rue Oberkampf 75011 Paris")))
        // The first confirmation asks for no store rating.
        assertTrue(ratingsAsked(activity).isEmpty())

        // Returning home must reach the category list again.
        AppRun.click(activity, "Retour à l'accueil")
        assertTrue("back home; screen: ${AppRun.screen(activity)} ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" })
    }

    @Test
    fun confirmationAsksForAReviewThatOpensTheReviewPage() {
        val activity = OrdersApi.launchHome("demo@example.com")
        AppRun.navigate(activity, R.id.orderSuccessFragment, Bundle().apply {
            putString("orderTotal", "25,90€")
            putBoolean("showTrustpilot", true)
        })
        // The review request of the shop's configuration.
        assertTrue("review request shown: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.visibleTexts(activity).contains("Dites-le nous !") })

        // Taps the widget's plus button directly through its view binding.
        activity.requireViewById<Trustpilot>(R.id.trustpilotWidget).binding.buttonPlus.performClick()
        // Offered through the chooser of browsers.
        val chooser = shadowOf(activity).nextStartedActivity
        // The review page is offered through a chooser rather than opened directly.
        assertEquals(Intent.ACTION_CHOOSER, chooser?.action)
        @Suppress("DEPRECATION")
        val opened = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
        assertEquals(Intent.ACTION_VIEW, opened?.action)
        // The wrapped VIEW intent must point to the shop's review address.
        assertEquals("https://www.shop.example/avis", opened?.dataString)
    }

    @Test
    fun thirdConfirmedOrderAsksForAStoreRating() {
        val activity = OrdersApi.launchHome("demo@example.com")
        NoBackupPreferences.edit { it.remove("rate-app-info") }
        // Three confirmations, each followed by a return home. Before each one, no rating may have
        // been asked yet.
        repeat(3) { i ->
            assertTrue("no rating asked before order ${i + 1}", ratingsAsked(activity).isEmpty())
            // A different total each time; for example, i = 1 gives "21,00€".
            AppRun.navigate(activity, R.id.orderSuccessFragment, Bundle().apply { putString("orderTotal", "2${i},00€") })
            AppRun.click(activity, "Retour à l'accueil")
        }
        // Exactly one rating dialog after three confirmations: it is asked once, on the third, not
        // once per order.
        assertEquals(1, ratingsAsked(activity).size)
    }
}

/** The stand-in server's API as the member [token] names uses it (to set up and read its state). */
internal object OrdersApi {

    /** Launches the app with [email] signed in and waits until it shows home (the splash has handed over). */
    fun launchHome(email: String): MainActivity = AppRun.launchSignedIn(email).also { activity ->
        check(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" }) { "home not reached: ${AppRun.screen(activity)}" }
    }

    /**
     * Sends one HTTP request to the server's base URL plus path and returns the parsed JSON
     * object. A code of 400 or more throws IllegalStateException carrying the method, path, code
     * and response body.
     */
    fun call(token: String?, method: String, path: String, body: String? = null): JsonObject {
        val connection = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = method
        // Without a token the request carries no Authorization header, as the payment webhook is
        // sent.
        if (token != null) connection.setRequestProperty("Authorization", "token $token")
        if (body != null) {
            // getOutputStream throws unless doOutput is set first.
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/json")
            connection.outputStream.use { it.write(body.toByteArray()) }
        }
        // For error codes inputStream throws, so the body is read from errorStream, which can be
        // null; orEmpty then gives "".
        val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
        val text = stream?.bufferedReader()?.use { it.readText() }.orEmpty()
        check(connection.responseCode < 400) { "$method $path: ${connection.responseCode} $text" }
        // A blank body, such as one from a DELETE, gives an empty object rather than a parse
        // error; a non-object JSON body throws on asJsonObject.
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
    }

    /**
     * Places an order for the member: [lines] (product to quantity; by default pasta and onions,
     * over the slot's minimum) in the cart, the first slot of its first address, paid by card; the
     * payment provider's notice places it. Returns the order's id.
     */
    fun placeOrder(token: String, lines: Map<Int, Int> = mapOf(141 to 10, 113 to 6)): Int {
        // Emptied first, so the order holds exactly the given lines.
        call(token, "DELETE", "cart")
        for ((product, quantity) in lines) call(token, "POST", "cart/items", """{"product_id": $product, "quantity": $quantity}""")
        // Uses the first address the server lists, then that address's first delivery slot.
        val address = call(token, "GET", "addresses").getAsJsonArray("results")[0].asJsonObject.get("id").asInt
        val slot = call(token, "GET", "addresses/$address/delivery-slots").getAsJsonArray("slots_list")[0].asJsonObject
        // The confirm response carries the payment intent id and the order; the webhook below
        // sends that id without a token.
        val confirmed = call(token, "POST", "payments/confirm", """{"delivery_slot": "${slot.get("key").asString}", "payment_type": "card"}""")
        call(null, "POST", "payments/webhook", """{"payment_intent_id": "${confirmed.get("payment_intent_id").asString}"}""")
        // The id comes from the confirm response, returned only after the webhook call has
        // succeeded.
        return confirmed.getAsJsonObject("order").get("id").asInt
    }
}
