/*
 * Checks the member's saved cards page: listing, adding through the provider's sheet, deleting,
 * and the errors shown when either fails. The companion seeds cards through the server's API and
 * the webhook notice, opens the page as a fixed member and finds a card row's delete button. The
 * sheet and dialog helpers imported from PaymentTest play the provider's and the member's answers.
 * Each test then checks both the page's texts and the server's card list.
 */
package com.renravia.labellevie

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renravia.labellevie.AppRun.navigate
import com.renravia.labellevie.AppRun.screen
import com.renravia.labellevie.AppRun.visibleTexts
import com.renravia.labellevie.AppRun.waitUntil
import com.renravia.labellevie.PaymentTest.Companion.answerDialog
import com.renravia.labellevie.PaymentTest.Companion.api
import com.renravia.labellevie.PaymentTest.Companion.dialogMessage
import com.renravia.labellevie.PaymentTest.Companion.openedSheet
import com.renravia.labellevie.PaymentTest.Companion.providerAnswers
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.pages.paymentmethod.psp.checkout.CheckoutComponentFragment
import com.stripe.android.paymentsheet.PaymentSheetResult
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** K7: the member's saved cards: list, add through the provider, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CardsTest {
    /**
     * Helpers shared by the tests; the server starts before any activity is built.
     */
    companion object {
        @BeforeClass @JvmStatic fun server() { AppRun.server }

        /**
         * Every test except the last uses this one member, and the server lives for the whole JVM,
         * so cards persist between tests; each test works with its own last four digits.
         */
        private const val EMAIL = "marie@example.com"

        /** The member's cards on the server, by last four digits. */
        fun serverCards(): List<String> {
            // api returns a pair of status and body; only the body is parsed here.
            val cards = JSONObject(api("GET", "payment-methods", email = EMAIL).second).getJSONArray("cards")
            return (0 until cards.length()).map { cards.getJSONObject(it).getString("last_four") }
        }

        /** A card saved with the provider beforehand (a setup the server issued, then the provider's notice). */
        fun savedCard(lastFour: String) {
            // The setup value is a client secret; substringBefore("_secret_") keeps the id in
            // front of it, e.g. "seti_abc_secret_xyz" gives "seti_abc", and that id is what the
            // webhook is sent.
            val setup = JSONObject(api("GET", "payment-methods", email = EMAIL).second).getString("setup_intent")
            api("POST", "payments/webhook", """{"setup_intent_id": "${setup.substringBefore("_secret_")}",
                "card": {"brand": "mastercard", "last_four": "$lastFour", "exp_month": 6, "exp_year": 2031}}""")
        }

        /** The payment methods page, as the app's payment action opens it (not to choose: no select mode). */
        fun openCards(): MainActivity {
            val activity = AppRun.launchSignedIn(EMAIL)
            navigate(activity, R.id.payment)
            // The progress check is false while the bar is missing, so the wait lasts until the
            // page is loaded or the timeout ends; its result is not checked.
            waitUntil { screen(activity) == "CreditCardsFragment" && activity.findViewById<View>(R.id.progress_bar)?.isShown == false }
            return activity
        }

        /** Clicks the delete button of the row that shows [lastFour]. */
        fun deleteButtonOf(activity: MainActivity, lastFour: String): View {
            // Returns the innermost group holding both a masked number containing lastFour and a
            // delete button. Any group with a deeper match is skipped, so the button comes from
            // that card's own row and not from the first row of the list.
            fun find(view: View): View? {
                if (view is ViewGroup) {
                    val masked = view.findViewById<TextView>(R.id.maskedNumber)
                    if (view.id != R.id.maskedNumber && masked != null && masked.text.contains(lastFour) && view.findViewById<View>(R.id.deleteButton) != null
                        && (0 until view.childCount).none { find(view.getChildAt(it)) != null }) return view.findViewById(R.id.deleteButton)
                    for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
                }
                return null
            }
            // A missing card fails the test with the texts on screen.
            return find(activity.window.decorView) ?: throw AssertionError("no card $lastFour: ${visibleTexts(activity)}")
        }
    }

    @Test
    fun addCardThroughTheProvider() {
        val activity = openCards()
        activity.requireViewById<View>(R.id.card_view).performClick()
        val (sheet, intent) = openedSheet(activity)
        // A card setup is expected, whose ids start with "seti_".
        assertTrue(intent.startsWith("seti_"))
        // The provider saves the card and tells the server; then the sheet reports the outcome.
        api("POST", "payments/webhook", """{"setup_intent_id": "$intent",
            "card": {"brand": "visa", "last_four": "1881", "exp_month": 3, "exp_year": 2032}}""")
        providerAnswers(activity, sheet, PaymentSheetResult.Completed)
        // The exact row text for the added card.
        assertTrue(waitUntil { "...## 1881 - Expire le 3/2032" in visibleTexts(activity) })
        assertTrue("1881" in serverCards())
    }

    @Test
    fun deleteCardAfterConfirmation() {
        savedCard("5454")
        val activity = openCards()
        assertTrue(waitUntil { visibleTexts(activity).any { it.contains("5454") } })
        deleteButtonOf(activity, "5454").performClick()
        // The condition is never true: this only gives the confirmation dialog time to show.
        waitUntil(500) { false }
        assertEquals("Voulez-vous vraiment supprimer cette carte ?", dialogMessage())
        answerDialog()
        // Both the server and the page must lose the card.
        assertTrue(waitUntil { "5454" !in serverCards() && visibleTexts(activity).none { it.contains("5454") } })
    }

    @Test
    fun refusedCardSetupShowsTheReasonAndAddsNothing() {
        val activity = openCards()
        val before = serverCards()
        activity.requireViewById<View>(R.id.card_view).performClick()
        val (sheet, _) = openedSheet(activity)
        // The provider's failure message is expected to reach the member as is.
        providerAnswers(activity, sheet, PaymentSheetResult.Failed(IllegalStateException("Carte non prise en charge.")))
        assertTrue(waitUntil(5_000) { dialogMessage() == "Carte non prise en charge." })
        // Nothing was added: the server's list is unchanged.
        assertEquals(before, serverCards())
    }

    @Test
    fun deletingACardGoneFromTheServerReportsAnError() {
        savedCard("7117")
        val activity = openCards()
        assertTrue(waitUntil { visibleTexts(activity).any { it.contains("7117") } })
        // Removed elsewhere meanwhile: the server no longer knows it.
        val cards = JSONObject(api("GET", "payment-methods", email = EMAIL).second).getJSONArray("cards")
        val id = (0 until cards.length()).map { cards.getJSONObject(it) }.first { it.getString("last_four") == "7117" }.getInt("id")
        // Deleted through the API first, expecting 204, so the app's own delete finds no card.
        assertEquals(204, api("DELETE", "payment-methods/cards/$id", email = EMAIL).first)
        deleteButtonOf(activity, "7117").performClick()
        waitUntil(500) { false }
        answerDialog()
        // The expected generic error toast; the page stays open.
        assertTrue(waitUntil { ShadowToast.getTextOfLatestToast() == "Une erreur est survenue, veuillez réessayer" })
        assertFalse(screen(activity) != "CreditCardsFragment")
    }

    @Test
    fun aCardComponentMemberAddsNoCardWithoutTheProvider() {
        val email = "lea@example.com"
        val activity = AppRun.launchSignedIn(email)
        // Reaches the cards page through the profile menu instead of navigating directly.
        activity.requireViewById<View>(R.id.fifthMenuItem).performClick()
        waitUntil { screen(activity) == "ProfileFragment" }
        AppRun.click(activity, activity.getString(R.string.payment_methods_title))
        waitUntil { screen(activity) == "CreditCardsFragment" && activity.findViewById<View>(R.id.progress_bar)?.isShown == false }
        AppRun.click(activity, activity.getString(R.string.card_add))
        // The checkout fragment among the navigation host's children, or null once it is closed.
        fun page() = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager
            .fragments.filterIsInstance<CheckoutComponentFragment>().firstOrNull()
        // Waits until the fragment's dialog shows its save button.
        assertTrue(waitUntil { page()?.dialog?.window?.decorView?.let { "Enregistrer" in visibleTexts(it) } == true })
        val sheet = page()!!.requireDialog().window!!.decorView
        // The component has no provider to save the card with: it answers with a failure, then the member closes the page.
        AppRun.click(sheet, "Enregistrer")
        // The expected error dialog, saying no card payment service is available here.
        assertTrue(waitUntil(5_000) { dialogMessage() == "Erreur: Aucun service de paiement par carte ici : la carte n'est pas enregistrée." })
        answerDialog()
        sheet.requireViewById<View>(R.id.imageButtonProgressClose).performClick()
        assertTrue(waitUntil { page() == null })
        assertEquals("CreditCardsFragment", screen(activity))
        // This member ends with no cards on the server.
        assertEquals(0, JSONObject(api("GET", "payment-methods", email = email).second).getJSONArray("cards").length())
    }
}
