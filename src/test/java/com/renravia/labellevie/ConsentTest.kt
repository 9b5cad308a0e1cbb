/*
 * Robolectric tests of the consent flow. Each test clears the session, launches the app through
 * AppRun, and polls with AppRun.waitUntil until home shows the consent notice or, after a sign-in,
 * a reassurance sheet that only its button closes.
 */
package com.renravia.labellevie

import android.widget.EditText
import app.resources2.NavigationActions
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.ui.pages.cmp.CmpReassuranceDialogFragment
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ConsentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Only reads AppRun.server, so whatever its first access sets up happens before any
            // test in the class; the value is unused.
            AppRun.server
        }
    }

    @Test
    fun aFirstStartShowsTheConsentNoticeOverHome() {
        SessionRepository.clearSession()
        val activity = AppRun.launch().get()
        // A lambda, so each poll re-reads Robolectric's shown dialogs. A dialog counts only while
        // it is showing and its decor view holds the "Your privacy" text.
        val notice = { ShadowDialog.getShownDialogs().any { it.isShowing && "Your privacy" in AppRun.visibleTexts(it.window!!.decorView) } }
        assertTrue("notice on home: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" && notice() })
    }

    @Test
    fun signingInReinitialisesConsentAndReassuresTheMember() {
        SessionRepository.clearSession()
        val activity = AppRun.launch().get()
        AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" }
        AppRun.navigate(activity, R.id.loginDestination, NavigationActions.login(false, null).arguments)
        activity.requireViewById<EditText>(R.id.signupEmailField).setText("demo@example.com")
        activity.requireViewById<EditText>(R.id.passwordField).setText("demo1234")
        activity.requireViewById<android.view.View>(R.id.submitButton).performClick()
        // Looked up by tag on every call, so it yields null once the sheet is dismissed, which is
        // what the last assertion waits for.
        val sheet = { activity.supportFragmentManager.findFragmentByTag("CmpReassuranceDialogFragment") as? CmpReassuranceDialogFragment }
        assertTrue("reassurance shown after sign-in", AppRun.waitUntil { sheet()?.isResumed == true })
        // It can't be cancelled: only its button closes it.
        sheet()!!.requireDialog().onBackPressed()
        // The condition is never true, so the wait runs the full 1,000 ms and a dismissal caused
        // by back has time to happen before the check.
        AppRun.waitUntil(1_000) { false }
        assertTrue("back leaves it open", sheet()?.isResumed == true)
        sheet()!!.requireDialog().requireViewById<android.view.View>(R.id.actionButton).performClick()
        assertTrue("reassurance closed", AppRun.waitUntil { sheet() == null })
    }
}
