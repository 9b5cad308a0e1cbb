/*
 * Drives the app under Robolectric against the test server to check how a member's pending order
 * shows on home and on the pages it leads to. Most tests start from launchWithPendingOrder, which
 * places an order through OrdersApi, reads the server's own pending entry for it, and returns only
 * once home's banner shows that entry's status message. The tests then compare screen texts with
 * fields of that JSON. Other tests sign in members whose server data already fixes the case. One
 * test rewinds a private fetch timestamp on PendingOrderRepository by reflection to force a
 * refetch.
 */
package com.renravia.labellevie

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.ui.MainActivity
import im.crisp.client.R as CrispR
import im.crisp.client.external.ChatActivity
import im.crisp.client.internal.chatui.ChatContainerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A placed order's live status: the banner over home, its status page, its detail. */
@RunWith(RobolectricTestRunner::class)
class PendingOrderTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only touches AppRun.server, once before this class's tests, so whatever its first
            // access sets up is ready before any sign-in or launch.
            AppRun.server
        }
    }

    /**
     * requireViewById throws if the layout has no such view, so callers always get a view whose
     * visibility they can read.
     */
    private fun banner(activity: MainActivity): View = activity.requireViewById(R.id.pendingOrderStateBanner)

    /** Places an order for paul, signs him in, and waits until the home banner shows it; returns the server's pending order. */
    private fun launchWithPendingOrder(): Pair<MainActivity, JsonObject> {
        val token = AppRun.server.signIn("paul@example.com")
        val id = OrdersApi.placeOrder(token)
        // The server's pending list is searched by id for the order just placed. first throws if
        // it is absent, which fails the test before any screen is launched. The entry's
        // status_message and shipping_slot_label are what the screens must show.
        val pending = OrdersApi.call(token, "GET", "orders/pending").getAsJsonArray("results")
            .map { it.asJsonObject }.first { it.get("id").asInt == id }
        val activity = OrdersApi.launchHome("paul@example.com")
        // Both checks must hold at once, because a visible banner alone does not prove that it
        // shows this order's message.
        val shown = AppRun.waitUntil {
            banner(activity).visibility == View.VISIBLE &&
                AppRun.visibleTexts(activity).contains(pending.get("status_message").asString)
        }
        // The failure message carries the expected order and every text on screen, so a timeout
        // shows what home displayed instead.
        assertTrue("home banner shows $pending; screen: ${AppRun.visibleTexts(activity)}", shown)
        return activity to pending
    }

    @Test
    fun placedOrderShowsOnTheHomeBannerAndOpensItsStatusPage() {
        val (activity, pending) = launchWithPendingOrder()
        // A paid order not yet on its way shows its delivery slot.
        val slot = pending.get("shipping_slot_label").asString
        // The label and the slot are separate texts on screen, so they are two entries rather than
        // one joined string.
        assertTrue(AppRun.visibleTexts(activity).containsAll(listOf("Créneau : ", slot)))

        // Tapping the banner's status message leads to the status page.
        AppRun.click(activity, pending.get("status_message").asString)
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "PendingOrderStateFragment" })
        val texts = AppRun.visibleTexts(activity)
        assertTrue("status page: $texts", texts.containsAll(listOf(pending.get("status_message").asString, "Votre créneau")))
        // Checked with != VISIBLE, so either GONE or INVISIBLE passes once home is left.
        assertTrue("the banner is left behind", banner(activity).visibility != View.VISIBLE)
    }

    @Test
    fun statusPageOpensTheOrdersDetail() {
        val (activity, pending) = launchWithPendingOrder()
        // A fresh token for paul, used only to read the order's full record, whose products the
        // detail page must list.
        val token = AppRun.server.signIn("paul@example.com")
        val order = OrdersApi.call(token, "GET", "orders/${pending.get("id").asInt}")
        AppRun.click(activity, pending.get("status_message").asString)
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "PendingOrderStateFragment" })

        AppRun.click(activity, "Voir le détail")
        val names = order.getAsJsonArray("products").map { it.asJsonObject.get("name").asString }
        // The screen and the product names are awaited together, so the test passes only once the
        // detail page lists every product of the order.
        assertTrue("detail of order ${order.get("id")}: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.screen(activity) == "OrderDetailFragment" && AppRun.visibleTexts(activity).containsAll(names) })
    }

    @Test
    fun bannerBelongsToHomeOnly() {
        val (activity, _) = launchWithPendingOrder()
        // Setting selectedItemId switches tabs as a selection would, and the fourth item leads to
        // the order list.
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.fourthMenuItem
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "OrderListFragment" })
        // Off home the banner must be GONE, not merely invisible.
        assertEquals(View.GONE, banner(activity).visibility)

        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.homeMenuItem
        // Back on the home tab, the same order's banner must come back.
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" && banner(activity).visibility == View.VISIBLE })
    }

    @Test
    fun homeFetchesAnOrderPlacedSinceWhenItResumesAfterTheInterval() {
        val activity = OrdersApi.launchHome("demo@example.com")
        // lastFetchTime is private, so it is opened by reflection. getLong(null) and setLong(null,
        // …) work only because the field is static and shared by the whole process rather than
        // held by one instance.
        val lastFetchTime = PendingOrderRepository::class.java.getDeclaredField("lastFetchTime").apply { isAccessible = true }
        // The start's fetch has been made (and answered: no pending order).
        assertTrue(AppRun.waitUntil { lastFetchTime.getLong(null) != 0L })
        // A condition that never holds turns waitUntil into a plain wait for its whole timeout,
        // which gives the answer to the start's fetch time to reach the banner before the banner
        // is checked.
        AppRun.waitUntil(1_000) { false }
        assertEquals(View.GONE, banner(activity).visibility)
        // The order is placed only after home has fetched, so home can show it only after a second
        // fetch.
        OrdersApi.placeOrder(AppRun.server.signIn("demo@example.com"))
        // Ten minutes on, the start's fetch is past the interval: the next resume of home fetches again.
        lastFetchTime.setLong(null, 0L)
        val bottomNav = activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation)
        // Leaving home for the order list and coming back is what resumes home.
        bottomNav.selectedItemId = R.id.fourthMenuItem
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "OrderListFragment" })
        bottomNav.selectedItemId = R.id.homeMenuItem
        // The banner can be visible only if the resume fetched and found the new order; the reset
        // above is what makes that fetch run.
        assertTrue("banner on home", AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" && banner(activity).visibility == View.VISIBLE })
    }

    @Test
    fun memberWithoutPendingOrderSeesNoBanner() {
        // Marie has never ordered: her fetch leaves no pending order, whatever an earlier member had.
        val activity = OrdersApi.launchHome("marie@example.com")
        // pendingOrders is read straight from the repository. The == true comparison keeps a null
        // value from passing, so only an answered empty list counts.
        assertTrue(AppRun.waitUntil { PendingOrderRepository.pendingOrders.value?.isEmpty() == true })
        assertEquals(View.GONE, banner(activity).visibility)
    }

    @Test
    fun aFailedDeliverysContactButtonOpensTheSupportChat() {
        // lucie's seeded order failed to be delivered.
        val activity = OrdersApi.launchHome("lucie@example.com")
        // The failed-delivery status is awaited on home and then tapped, the same way the banner
        // is tapped in the other tests.
        assertTrue(AppRun.waitUntil { "Livraison échouée" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Livraison échouée")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "PendingOrderStateFragment" })
        AppRun.click(activity, activity.getString(R.string.profile_contact))
        // Robolectric records started activities rather than running them. The intent is therefore
        // read from the shadow, checked to target ChatActivity, then built and set up by hand to
        // confirm that the chat container loads.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        assertTrue(chat.supportFragmentManager.findFragmentById(CrispR.id.crisp_sdk_fragment_content_placeholder) is ChatContainerFragment)
    }
}
