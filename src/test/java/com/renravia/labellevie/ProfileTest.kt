package com.renravia.labellevie

import android.widget.EditText
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.ui.MainActivity
import im.crisp.client.external.ChatActivity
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
            AppRun.server
        }
    }

    private fun openProfile(): MainActivity {
        val activity = AppRun.launchSignedIn("demo@example.com")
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
        assertEquals("AccountProfileFragment", AppRun.screen(activity))
    }

    @Test
    fun logOutFromTheProfileEndsTheSession() {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_logout))
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue("signed out", AppRun.waitUntil { !SessionRepository.hasToken() })
        assertTrue(AppRun.waitUntil { activity.getString(R.string.login) in AppRun.visibleTexts(activity) })
    }

    @Test
    fun contactOpensTheSupportChatWhereAMessageIsSent() {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_contact))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, intent.component?.className)
        val chat = Robolectric.buildActivity(ChatActivity::class.java, intent).setup().get()
        val input = findEditText(chat.window.decorView)!!
        input.setText("Où est ma commande ?")
        AppRun.click(chat, "Envoyer")
        assertTrue(AppRun.visibleTexts(chat).any { it.endsWith("Où est ma commande ?") })
    }

    @Test
    fun theConsentLinkOpensTheConsentPreferences() {
        val activity = openProfile()
        AppRun.click(activity, activity.getString(R.string.profile_consent))
        assertTrue(AppRun.waitUntil(5_000) { ShadowDialog.getLatestDialog()?.isShowing == true })
    }

    private fun findEditText(view: android.view.View): EditText? {
        if (view is EditText) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findEditText(view.getChildAt(i))?.let { return it }
        return null
    }
}
