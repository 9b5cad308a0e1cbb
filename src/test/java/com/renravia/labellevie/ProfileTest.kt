/*
 * Checks the profile tab and the pages it opens: the account page, log-out, the support chat with
 * its messages and helpdesk, consent preferences and delivery zones. Each test starts from
 * openProfile, which signs demo in, waits for home and switches to the fifth tab. The chat tests
 * go through openChat. openChat catches the intent that the contact link starts and builds
 * ChatActivity from it by hand, because Robolectric only records started activities. The delivery
 * tests type a postal code into the loading form and read the answer from the visible texts.
 */
package com.renravia.labellevie

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.ui.MainActivity
import im.crisp.client.R as CrispR
import im.crisp.client.external.ChatActivity
import im.crisp.client.internal.chatui.ChatContainerFragment
import im.crisp.client.internal.messages.MessageListAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Touched once before the class's tests, so whatever the first access sets up precedes
            // every sign-in.
            AppRun.server
        }
    }

    private fun openProfile(): MainActivity {
        val activity = AppRun.launchSignedIn("demo@example.com")
        // These waits are not asserted; if home or the profile never appears, the failure surfaces
        // in the test's own checks.
        AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" }
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.fifthMenuItem
        AppRun.waitUntil { AppRun.screen(activity) == "ProfileFragment" }
        return activity
    }

    @Test
    fun theProfileTabShowsTheMemberAndItsLinksOpenTheirPages() {
        val activity = openProfile()
        assertTrue("${AppRun.visibleTexts(activity)}", AppRun.visibleTexts(activity).contains("demo@example.com"))
        AppRun.click(activity, activity.getString(R.string.profile_account))
        // Checked right after the click with no wait, so the account page must be current as soon
        // as the click returns.
        assertEquals("AccountProfileFragment", AppRun.screen(activity))
    }

    @Test
    fun logOutFromTheProfileEndsTheSession() {
        val activity = openProfile()
        // Log-out asks for confirmation first, so the latest dialog is cast to an AlertDialog and
        // its positive button is pressed.
        AppRun.click(activity, activity.getString(R.string.profile_logout))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // Being signed out means SessionRepository holds no token.
        assertTrue("signed out", AppRun.waitUntil { !SessionRepository.hasToken() })
        // The login text on screen shows that the app went back to sign-in.
        assertTrue(AppRun.waitUntil { activity.getString(R.string.login) in AppRun.visibleTexts(activity) })
    }

    /** Profile tab, then its contact link: the first commit's chat screen, loaded. */
    private fun openChat(): ChatActivity {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_contact))
        // nextStartedActivity takes the intent that the contact click recorded, and its component
        // must be ChatActivity.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component?.className)
        // Building and setting up the activity from that very intent runs the chat as the link
        // would have launched it.
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val container = chat.supportFragmentManager.findFragmentById(CrispR.id.crisp_sdk_fragment_content_placeholder)
        assertTrue("$container", container is ChatContainerFragment)
        // The loaded-content view may not exist yet, and ?.isShown == true treats a missing view
        // as not loaded.
        assertTrue(AppRun.waitUntil { chat.findViewById<View>(CrispR.id.crisp_sdk_content_loaded)?.isShown == true })
        return chat
    }

    @Test
    fun contactOpensTheSupportChatWhereSentMessagesShow() {
        val chat = openChat()
        val sent = listOf("Où est ma commande ?", "Elle devait arriver ce matin.")
        for (text in sent) {
            // For each message the input is searched again from the window's root, and the first
            // EditText in the tree is taken.
            val input = findEditText(chat.window.decorView)!!
            input.setText(text)
            // The send is triggered through the editor action, as the keyboard's send key would
            // trigger it.
            input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        }
        val list = chat.requireViewById<RecyclerView>(CrispR.id.crisp_sdk_fragment_messages)
        // The message list must use Crisp's own adapter, so the texts read below come from the
        // chat itself.
        assertTrue(list.adapter is MessageListAdapter)
        // Both messages must show, not just the last one sent.
        assertTrue("${AppRun.visibleTexts(list)}", AppRun.waitUntil { AppRun.visibleTexts(list).containsAll(sent) })
    }

    @Test
    fun theChatsHelpdeskListsArticlesAndOpensOne() {
        val chat = openChat()
        // Switches the chat header to helpdesk mode, found by Crisp's own label string.
        AppRun.click(chat, chat.getString(CrispR.string.crisp_sdk_chat_chat_header_mode_helpdesk))
        val title = "Modifier une commande en cours"
        assertTrue("${AppRun.visibleTexts(chat)}", AppRun.waitUntil { title in AppRun.visibleTexts(chat) })
        AppRun.click(chat, title)
        // A function rather than a view, so the title view is looked up again on each poll and can
        // appear only once the article opens.
        val detail = { chat.findViewById<TextView>(CrispR.id.crisp_sdk_helpdesk_detail_title) }
        // detail()!! cannot throw here, because && reaches it only after isShown == true, and that
        // needs a non-null view.
        assertTrue(AppRun.waitUntil { detail()?.isShown == true && detail()!!.text == title })
        // Commandes must also be on screen along with the opened article.
        assertTrue("Commandes" in AppRun.visibleTexts(chat))
    }

    @Test
    fun theConsentLinkOpensTheConsentPreferences() {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_consent))
        // An explicit 5_000 timeout. The latest dialog counts only while it is showing, and its
        // own window is searched, because a dialog's texts live in its own window rather than the
        // activity's.
        assertTrue(AppRun.waitUntil(5_000) {
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView
                ?.let { "Privacy preferences" in AppRun.visibleTexts(it) } == true
        })
    }

    @Test
    fun deliveryZonesSayWhenAPostalCodeIsNotServed() {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_delivery))
        // 13001 is a code the server does not serve, and the page answers it with a message rather
        // than figures.
        activity.requireViewById<EditText>(R.id.loadingFormInput).setText("13001")
        activity.requireViewById<android.view.View>(R.id.loadingFormSubmitButton).performClick()
        assertTrue("${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { "Nous ne livrons pas encore ce code postal." in AppRun.visibleTexts(activity) })
    }

    @Test
    fun aZoneNotServedShowsNoFiguresOfTheZoneSearchedBefore() {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_delivery))
        // The fee label must be absent until a served code has been found.
        val label = activity.getString(R.string.delivery_info_fee)
        assertTrue("no labels before a search: ${AppRun.visibleTexts(activity)}", label !in AppRun.visibleTexts(activity))
        // Types a code, submits it and asserts that the given check on the screen's texts holds in
        // time, so each search can fail the test by itself.
        val search = { code: String, shown: (List<String>) -> Boolean ->
            activity.requireViewById<EditText>(R.id.loadingFormInput).setText(code)
            activity.requireViewById<View>(R.id.loadingFormSubmitButton).performClick()
            assertTrue("$code: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { shown(AppRun.visibleTexts(activity)) })
        }
        // 92100 is served, and its figures include 5,90.
        search("92100") { texts -> texts.any { it.contains("5,90") } }
        // A code that is not served is then typed into the same form, so the earlier answer stays
        // on screen until it is replaced.
        search("13001") { texts -> "Nous ne livrons pas encore ce code postal." in texts }
        // Both the figure and the fee label must be gone, so the refusal never sits beside 92100's
        // figures.
        assertTrue("92100's figures are gone: ${AppRun.visibleTexts(activity)}",
            AppRun.visibleTexts(activity).none { it.contains("5,90") } && label !in AppRun.visibleTexts(activity))
    }

    /**
     * Depth-first search in child order. It returns the view itself if it is an EditText,
     * otherwise the first EditText among its descendants, or null when there is none.
     */
    private fun findEditText(view: android.view.View): EditText? {
        if (view is EditText) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findEditText(view.getChildAt(i))?.let { return it }
        return null
    }
}
