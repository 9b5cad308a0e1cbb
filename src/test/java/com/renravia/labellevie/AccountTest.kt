/*
 * Robolectric tests that drive MainActivity through the account screens against a test server
 * whose property is read once, before the first test. The companion's http helper calls that
 * server directly, outside the app. It creates fresh members, requests or uses reset links, and
 * then reads the member back to check what the app actually saved. The private helpers type, tap,
 * dialogText and dismissDialog wrap view lookups and main-looper idling. Most tests therefore
 * follow the same steps: launch, navigate, fill fields, tap, and assert on the dialog text or the
 * server's state. The session and member cache are cleared after every test.
 */
package com.renravia.labellevie

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import app.resources2.NavigationActions
import app.util.navigateWithDirections
import common.LinkNavigator
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.NotificationRepository
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.NeutralSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID
import java.util.concurrent.TimeUnit

/** Account jobs: log in, sign up, forgotten and reset password, account edits, referral, gift codes, notifications, onboarding hub, web pages. */
@RunWith(RobolectricTestRunner::class)
class AccountTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // This only reads the property. Whatever its first access sets up therefore happens
            // once, before any test calls baseUrl.
            AppRun.server
        }

        /** Calls the server as another client would; returns the JSON answer (null on an error status). */
        fun http(method: String, path: String, body: String? = null, token: String? = null): JsonObject? {
            // The path is appended to baseUrl as it is, with no slash added. Every caller here
            // passes paths without a leading slash, such as "auth/login".
            val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            // The header takes the form "Token <value>". A null token sends the request with no
            // Authorization header.
            token?.let { c.setRequestProperty("Authorization", "Token $it") }
            // A body is written only when one is given. doOutput has to be set before the output
            // stream is opened.
            if (body != null) {
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/json")
                c.outputStream.use { it.write(body.toByteArray()) }
            }
            // Reading responseCode sends the request. Any status of 400 or above returns null
            // without reading the error body, which is how login reports a rejected password.
            if (c.responseCode >= 400) return null
            val text = c.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            // An empty body becomes an empty JsonObject, so a call that succeeds but returns
            // nothing is still non-null. A body that is not a JSON object makes asJsonObject
            // throw.
            return if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
        }

        /** A new member of the server, for tests that change a member. */
        fun newMember(password: String = "secret12"): Pair<String, String> {
            val email = "m" + UUID.randomUUID().toString().take(8) + "@example.com"
            // The !! fails the test right here if registration returns an error status.
            val token = http("POST", "auth/register", """{"email":"$email","password":"$password"}""")!!.get("token").asString
            return email to token
        }

        /**
         * Returns null when the server refuses the credentials or sends no token. Tests use this
         * to check which password currently works.
         */
        fun login(email: String, password: String): String? =
            http("POST", "auth/login", """{"email":"$email","password":"$password"}""")?.get("token")?.asString
    }

    /** Tests after these start with nobody signed in, as the app does on a first start. */
    @After
    fun signOut() {
        SessionRepository.clearSession()
        MemberRepository.clearCache()
    }

    /**
     * The session is cleared before launch so that the activity starts as a guest. The wait then
     * ends once the screen has left both the splash and the start destination.
     */
    private fun launchGuest(): MainActivity {
        SessionRepository.clearSession()
        MemberRepository.clearCache()
        return AppRun.launch().get().also { a ->
            AppRun.waitUntil { AppRun.screen(a) != "SplashScreenFragment" && AppRun.screen(a) != "StartDestinationFragment" }
        }
    }

    private fun type(activity: MainActivity, id: Int, text: String) {
        // setText replaces the field's content in one step. The !! fails if the id is not in the
        // activity's current view hierarchy.
        activity.findViewById<EditText>(id)!!.setText(text)
    }

    /** Taps the view, a while after the last tap as a person would (the app drops taps within a second). */
    private fun tap(activity: MainActivity, id: Int) {
        // Two seconds of idling moves the looper clock past the one-second tap guard. Without it,
        // taps made in quick succession would be dropped.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        var view: View = activity.findViewById<View>(id)!!
        // When the view itself has no click listener, the first child of a ViewGroup is clicked
        // instead. This goes down only one level.
        if (!view.hasOnClickListeners() && view is ViewGroup) view = view.getChildAt(0)
        view.performClick()
        // Idles again so that work posted by the click, such as navigation, runs before the caller
        // asserts.
        ShadowLooper.idleMainLooper()
    }

    /** The message of the dialog shown last, once one is showing. */
    private fun dialogText(): String? {
        // Waits, with a limit of 10_000, for an alert to show. If none appears, returns null.
        AppRun.waitUntil(10_000) { latestAlert() != null }
        val dialog: Dialog = latestAlert() ?: return null
        return dialog.findViewById<TextView>(android.R.id.message)?.text?.toString()
    }

    /** The alert shown last (sheets, such as the consent reassurance after a sign-in, aside). */
    private fun latestAlert(): Dialog? =
        ShadowDialog.getShownDialogs().lastOrNull { it is androidx.appcompat.app.AlertDialog && it.isShowing }

    private fun dismissDialog() {
        // Does nothing when no alert is showing.
        latestAlert()?.dismiss()
        ShadowLooper.idleMainLooper()
    }

    // ---- A1 ----

    @Test
    fun logInFromTheLoginScreenSignsTheMemberInAndGoesHome() {
        val activity = launchGuest()
        // These tests pass true as the first argument where they fill the sign-up fields, and
        // false where they sign in.
        activity.navigateWithDirections(NavigationActions.login(false, null))
        ShadowLooper.idleMainLooper()
        assertEquals("LoginFragment", AppRun.screen(activity))
        type(activity, R.id.signupEmailField, "demo@example.com")
        type(activity, R.id.passwordField, "demo1234")
        tap(activity, R.id.submitButton)
        // waitUntil's result is asserted, so a sign-in that never completes fails with this
        // message instead of hanging.
        assertTrue("signed in", AppRun.waitUntil { MemberRepository.getMember()?.email == "demo@example.com" })
        assertTrue("back home: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" })
    }

    @Test
    fun signUpCreatesTheMemberOnTheServer() {
        val activity = launchGuest()
        activity.navigateWithDirections(NavigationActions.login(true, null))
        ShadowLooper.idleMainLooper()
        val email = "new" + UUID.randomUUID().toString().take(6) + "@example.com"
        type(activity, R.id.signupEmailField, email)
        type(activity, R.id.passwordField, "bonjour1")
        // A single tap on an unanswered opt-in switch turns it ON, as the next line checks.
        tap(activity, R.id.optinSwitch)
        assertEquals(NeutralSwitch.SwitchState.ON, activity.findViewById<NeutralSwitch>(R.id.optinSwitch)!!.state)
        tap(activity, R.id.submitButton)
        assertTrue("signed up", AppRun.waitUntil { MemberRepository.getMember()?.email == email })
        // The server's record is read with a fresh token from login. This also proves that the
        // chosen password was saved.
        val member = http("GET", "members/me", token = login(email, "bonjour1"))!!
        assertTrue("the opt-in reached the server", member.get("optin_email").asBoolean)
    }

    @Test
    fun aSponsorNamedAtSignUpGetsTheNewMemberAsGodson() {
        val activity = launchGuest()
        activity.navigateWithDirections(NavigationActions.login(true, null))
        ShadowLooper.idleMainLooper()
        val email = "filleul" + UUID.randomUUID().toString().take(6) + "@example.com"
        type(activity, R.id.signupEmailField, email)
        type(activity, R.id.passwordField, "bonjour1")
        // Typing one letter and then waiting over a second before entering the full address keeps
        // the sponsor from being treated as the immediate autofill that the form clears.
        type(activity, R.id.signupSponsorField, "m")
        Thread.sleep(1100)
        type(activity, R.id.signupSponsorField, "marie@example.com")
        // Two taps leave the switch OFF, an answered "no". This is why optin_email is expected to
        // be false below.
        tap(activity, R.id.optinSwitch)
        tap(activity, R.id.optinSwitch)
        assertEquals(NeutralSwitch.SwitchState.OFF, activity.findViewById<NeutralSwitch>(R.id.optinSwitch)!!.state)
        tap(activity, R.id.submitButton)
        assertTrue("signed up", AppRun.waitUntil { MemberRepository.getMember()?.email == email })
        // The sponsor's token comes from the server's signIn rather than a password login. The
        // answer is read as plain text and checked by substring.
        val godsons = URL(AppRun.server.baseUrl() + "members/me/godsons").openConnection().let { c ->
            c.setRequestProperty("Authorization", "Token " + AppRun.server.signIn("marie@example.com"))
            c.getInputStream().use { it.readBytes().toString(Charsets.UTF_8) }
        }
        assertTrue(godsons, godsons.contains(email))
        assertFalse(http("GET", "members/me", token = login(email, "bonjour1"))!!.get("optin_email").asBoolean)
    }

    @Test
    fun aWrongPasswordShowsTheServersErrorAndSignsNobodyIn() {
        val activity = launchGuest()
        activity.navigateWithDirections(NavigationActions.login(false, null))
        ShadowLooper.idleMainLooper()
        type(activity, R.id.signupEmailField, "demo@example.com")
        type(activity, R.id.passwordField, "wrong-one")
        tap(activity, R.id.submitButton)
        // The dialog shows the server's refusal text word for word.
        assertEquals("Identifiant ou mot de passe incorrect.", dialogText())
        dismissDialog()
        // No token must remain after a refused login.
        assertFalse(SessionRepository.hasToken())
        assertEquals("LoginFragment", AppRun.screen(activity))
        // The loading overlay must be hidden again once the error shows.
        assertFalse("the loading overlay covers the form", activity.findViewById<View>(R.id.progressOverlay)!!.isShown)
    }

    @Test
    fun signUpChecksTheFormBeforeAskingTheServer() {
        val activity = launchGuest()
        activity.navigateWithDirections(NavigationActions.login(true, null))
        ShadowLooper.idleMainLooper()
        type(activity, R.id.signupEmailField, "self@example.com")
        type(activity, R.id.passwordField, "bonjour1")
        // The own e-mail filled into the empty sponsor field at once (an autofill) is taken out again.
        type(activity, R.id.signupSponsorField, "self@example.com")
        assertEquals("", activity.findViewById<TextView>(R.id.signupSponsorField)!!.text.toString())
        // Typed in, it is refused: a sponsor cannot be oneself.
        type(activity, R.id.signupSponsorField, "s")
        // The same one-letter, wait, full-address sequence as in the godson test, so the own
        // address counts as typed rather than autofilled.
        Thread.sleep(1100)
        type(activity, R.id.signupSponsorField, "self@example.com")
        tap(activity, R.id.submitButton)
        assertTrue(activity.findViewById<TextView>(R.id.sponsorError)!!.text.isNotEmpty())
        // With the sponsor emptied and the opt-in never tapped, the remaining failure is the
        // unanswered opt-in.
        type(activity, R.id.signupSponsorField, "")
        tap(activity, R.id.submitButton)
        // The opt-in must be answered.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.optinError)!!.visibility)
        // A three-letter password is refused locally with a password error.
        type(activity, R.id.passwordField, "abc")
        tap(activity, R.id.submitButton)
        assertTrue(activity.findViewById<TextView>(R.id.passwordError)!!.text.isNotEmpty())
        // The credentials must not work on the server, showing that no form step reached it.
        assertNull("no account made", login("self@example.com", "bonjour1"))
    }

    // ---- A2 ----

    /** Starts the app from the password-reset e-mail's link, as the phone would; waits for the page. */
    private fun resetLinkIntent(uid: String, token: String) =
        Intent(Intent.ACTION_VIEW, Uri.parse("https://www.shop.example/password/reset/confirm/$uid/$token"))

    /**
     * Launches a new activity with the link and waits, with a limit of 60_000, for the
     * new-password page.
     */
    private fun openResetLink(uid: String, token: String): MainActivity {
        return AppRun.launch(resetLinkIntent(uid, token)).get().also { a ->
            AppRun.waitUntil(60_000) { AppRun.screen(a) == "AccountResetPasswordFragment" }
        }
    }

    @Test
    fun forgottenPasswordSendsTheLinkAndTheLinkSetsANewPassword() {
        // A fresh member with a known old password, so that the test can check that the old
        // password stops working.
        val (email, _) = newMember("ancien12")
        val activity = launchGuest()
        activity.navigateWithDirections(NavigationActions.login(false, null))
        ShadowLooper.idleMainLooper()
        tap(activity, R.id.forgotPassword)
        assertEquals("ForgotPasswordFragment", AppRun.screen(activity))
        type(activity, R.id.input_field, email)
        tap(activity, R.id.submit_button)
        assertEquals(activity.getString(R.string.reset_password_success), dialogText())
        dismissDialog()
        // Reads back from the server the uid and token made by the request above. The !! fails if
        // no reset was recorded.
        val (uid, token) = AppRun.server.resetLink(email)!!

        // The e-mail's link, handed to the running app's link handling, brings up the new-password page.
        LinkNavigator.open(activity, resetLinkIntent(uid, token).dataString, false)
        ShadowLooper.idleMainLooper()
        val linked = activity
        assertEquals("AccountResetPasswordFragment", AppRun.screen(linked))
        type(linked, R.id.passwordInput, "nouveau34")
        type(linked, R.id.confirmPasswordInput, "nouveau34")
        tap(linked, R.id.submitButton)
        assertEquals("Votre changement de mot de passe a bien été effectué", dialogText())
        // After the reset, only the new password is accepted.
        assertNotNull(login(email, "nouveau34"))
        assertNull(login(email, "ancien12"))
    }

    @Test
    fun aResetLinkChecksBothPasswordsAndRefusesAUsedLink() {
        val (email, _) = newMember("ancien12")
        // The reset is requested straight from the server API, because this test covers only the
        // link page.
        http("POST", "auth/password/reset", """{"email":"$email"}""")
        val (uid, token) = AppRun.server.resetLink(email)!!
        // Signs out first so that the link is opened as a guest.
        SessionRepository.clearSession()
        MemberRepository.clearCache()
        val activity = openResetLink(uid, token)
        type(activity, R.id.passwordInput, "nouveau34")
        // Confirmation differs by one character, so the page refuses before the server is asked,
        // and the old password still works.
        type(activity, R.id.confirmPasswordInput, "nouveau35")
        tap(activity, R.id.submitButton)
        assertEquals(activity.getString(R.string.password_mismatch), dialogText())
        dismissDialog()
        assertNotNull("unchanged", login(email, "ancien12"))

        // Uses the link directly on the server, so the app's next submit with the same uid and
        // token is refused.
        http("POST", "auth/password/reset/confirm", """{"uid":"$uid","token":"$token","new_password":"autre567"}""")
        // The confirmation now matches, which leaves the used link as the only reason for refusal.
        type(activity, R.id.confirmPasswordInput, "nouveau34")
        tap(activity, R.id.submitButton)
        assertEquals("Lien invalide ou expiré.", dialogText())
        // nouveau34 was never accepted, since the server set autre567 instead.
        assertNull(login(email, "nouveau34"))
    }

    // ---- A4 ----

    /** Signs a new member in and opens the account page, as the profile tab's account row does. */
    private fun openAccount(password: String = "secret12"): Triple<MainActivity, String, String> {
        // A new member for each call, so that the account edits leave shared members such as demo
        // untouched.
        val (email, token) = newMember(password)
        val activity = AppRun.launchSignedIn(email)
        AppRun.navigate(activity, R.id.account)
        assertEquals("AccountProfileFragment", AppRun.screen(activity))
        return Triple(activity, email, token)
    }

    @Test
    fun theAccountPageSavesNameAndPhoneOnTheServer() {
        val (activity, _, token) = openAccount()
        // As the server check below shows, the first field is the last name, the second is the
        // first name and the third is the phone.
        type(activity, R.id.editTextFormFirstInput, "Martin")
        type(activity, R.id.editTextFormSecondInput, "Léa")
        type(activity, R.id.editTextFormThirdInput, "0612345678")
        tap(activity, R.id.secondFormButton)
        assertEquals("Vos informations de profil ont bien été mis à jour", dialogText())
        val member = http("GET", "members/me", token = token)!!
        assertEquals(listOf("Martin", "Léa", "0612345678"),
            listOf(member.get("lastname").asString, member.get("firstname").asString, member.get("phone").asString))
    }

    @Test
    fun aShortPhoneNumberIsRefusedBeforeSaving() {
        val (activity, _, token) = openAccount()
        type(activity, R.id.editTextFormFirstInput, "Martin")
        type(activity, R.id.editTextFormSecondInput, "Léa")
        // Five digits are refused, while the ten-digit number in the saving test is accepted.
        type(activity, R.id.editTextFormThirdInput, "06123")
        tap(activity, R.id.secondFormButton)
        val label = activity.findViewById<TextView>(R.id.editTextFormLabel)!!
        assertEquals(View.VISIBLE, label.visibility)
        assertEquals("Le numéro de téléphone n'est pas valide.", label.text.toString())
        // The last name is still null or empty on the server, so nothing from the form was saved.
        assertTrue(http("GET", "members/me", token = token)!!.get("lastname").let { it.isJsonNull || it.asString.isEmpty() })
    }

    @Test
    fun changingThePasswordNeedsTheCurrentOne() {
        val (activity, email, _) = openAccount("ancien12")
        tap(activity, R.id.firstLinkButton)
        assertEquals("AccountPasswordFragment", AppRun.screen(activity))
        // The third field takes the current password. The first and second get the same new one.
        type(activity, R.id.editFormThirdInput, "pas-le-bon")
        type(activity, R.id.editFormSecondInput, "nouveau34")
        type(activity, R.id.editFormFirstInput, "nouveau34")
        tap(activity, R.id.editFormSubmitButton)
        assertEquals("Mot de passe actuel incorrect.", dialogText())
        dismissDialog()
        // Only the current password is corrected. The new-password fields keep their text from the
        // failed try.
        type(activity, R.id.editFormThirdInput, "ancien12")
        tap(activity, R.id.editFormSubmitButton)
        assertEquals("Votre changement de mot de passe a bien été effectué", dialogText())
        assertNotNull(login(email, "nouveau34"))
    }

    @Test
    fun deletingTheAccountAsksForTheWordThenDeletesTheMember() {
        val (activity, email, _) = openAccount()
        tap(activity, R.id.thirdLinkButton)
        assertEquals("AccountDeleteFragment", AppRun.screen(activity))
        // Only the exact word "Supprimer" is accepted. "oui" brings up the mismatch alert.
        type(activity, R.id.promoCodeInput, "oui")
        tap(activity, R.id.promoCodeSubmitButton)
        assertEquals(activity.getString(R.string.delete_confirmation_mismatch), dialogText())
        dismissDialog()
        type(activity, R.id.promoCodeInput, "Supprimer")
        tap(activity, R.id.promoCodeSubmitButton)
        // Waits for the confirmation alert before pressing its positive button.
        dialogText()
        (latestAlert() as androidx.appcompat.app.AlertDialog)
            .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The member is known to be deleted once login with its password fails.
        assertTrue("member gone", AppRun.waitUntil { login(email, "secret12") == null })
        assertTrue("session ended", AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == activity.getString(R.string.account_deleted) })
        assertFalse(SessionRepository.hasToken())
    }

    @Test
    fun changingTheEmailRefusesOneInUseAndSavesAFreeOne() {
        val (activity, email, token) = openAccount()
        tap(activity, R.id.firstFormButton)
        assertEquals("AccountEmailFragment", AppRun.screen(activity))
        // The second field is pre-filled with the member's current address.
        assertEquals(email, activity.findViewById<TextView>(R.id.formSecondInput)!!.text.toString())
        type(activity, R.id.formFirstInput, "marie@example.com")
        type(activity, R.id.formThirdInput, "marie@example.com")
        tap(activity, R.id.formSubmitButton)
        assertEquals("Cette adresse e-mail est déjà utilisée.", dialogText())
        dismissDialog()
        // Prefixing "n" to this test's unique address gives an address that no other member has.
        val fresh = "n" + email
        type(activity, R.id.formFirstInput, fresh)
        type(activity, R.id.formThirdInput, fresh)
        tap(activity, R.id.formSubmitButton)
        assertEquals("Votre changement d'email a bien été effectué", dialogText())
        assertEquals(fresh, http("GET", "members/me", token = token)!!.get("email").asString)
    }

    /** The profile tab, once it shows the signed-in member's links. */
    private fun openProfileTab(activity: MainActivity) {
        // Selects the fifth tab. The wait ends once the account row's text is visible, that is,
        // once the signed-in links are shown.
        activity.requireViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.fifthMenuItem
        AppRun.waitUntil { activity.getString(R.string.profile_account) in AppRun.visibleTexts(activity) }
    }

    @Test
    fun anEmailConfirmationThatDiffersIsRefused() {
        val (email, token) = newMember()
        val activity = AppRun.launchSignedIn(email)
        openProfileTab(activity)
        AppRun.click(activity, activity.getString(R.string.profile_account))
        tap(activity, R.id.firstFormButton)
        // The two entries differ only in their first letter. The server's address must stay
        // unchanged.
        type(activity, R.id.formFirstInput, "n$email")
        type(activity, R.id.formThirdInput, "x$email")
        tap(activity, R.id.formSubmitButton)
        assertEquals("Les deux adresses e-mail diffèrent.", dialogText())
        assertEquals(email, http("GET", "members/me", token = token)!!.get("email").asString)
    }

    @Test
    fun theOptInsAreSavedOnTheServer() {
        val (activity, _, token) = openAccount()
        tap(activity, R.id.secondLinkButton)
        assertEquals("AccountPrefsFragment", AppRun.screen(activity))
        // The switches and the button are tapped by their words.
        AppRun.click(activity, "Recevoir nos offres par SMS")
        AppRun.click(activity, "Recevoir nos notifications")
        AppRun.click(activity, "Enregistrer")
        assertEquals("Vos préférences ont bien été mis à jour", dialogText())
        val member = http("GET", "members/me", token = token)!!
        // After tapping the SMS and notification switches, the expected state is email off, SMS on
        // and push on.
        assertEquals(listOf(false, true, true),
            listOf("optin_email", "optin_sms", "optin_push").map { member.get(it).asBoolean })
    }

    @Test
    fun optInsTheServerRefusesAreNotReportedSaved() {
        // Only the activity is needed from the triple.
        val (activity) = openAccount()
        tap(activity, R.id.secondLinkButton)
        // The session ends on another device before the member saves.
        http("POST", "auth/logout", token = SessionRepository.token)
        AppRun.click(activity, "Recevoir nos offres par SMS")
        AppRun.click(activity, "Enregistrer")
        assertEquals("Invalid token.", dialogText())
    }

    // ---- A5 ----

    @Test
    fun referralPageShowsTheRewardsAndGiftCodesPageTheMembersCodes() {
        val activity = AppRun.launchSignedIn("demo@example.com")
        AppRun.navigate(activity, R.id.memberCard)
        assertEquals("SponsorshipFragment", AppRun.screen(activity))
        assertTrue(activity.findViewById<TextView>(R.id.header_text)!!.text.isNotEmpty())
        AppRun.navigate(activity, R.id.giftCodesDestination)
        // The wait ends only when both of the member's codes are on screen.
        assertTrue("codes shown: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { AppRun.visibleTexts(activity).containsAll(listOf("CAMILLE-A1", "CAMILLE-B2")) })
    }

    @Test
    fun theReferralPageListsTheGodsonsAndSharesTheMembersLink() {
        val activity = AppRun.launchSignedIn("demo@example.com")
        AppRun.navigate(activity, R.id.memberCard)
        // The count in the label is the number of godsons, here one.
        assertTrue(AppRun.waitUntil { "Mes filleuls (1)" in AppRun.visibleTexts(activity) })
        AppRun.click(activity, "Mes filleuls (1)")
        assertTrue("godson shown: ${AppRun.visibleTexts(activity)}", AppRun.visibleTexts(activity).any { it.contains("ami@example.com") || it.contains("Alex") })
        // The share button is tapped only once the member is cached.
        assertTrue(AppRun.waitUntil { MemberRepository.hasMember() })
        tap(activity, R.id.action_button)
        // The shared text ends with the referral link carrying the member's code.
        assertTrue(dialogText()!!.endsWith("https://www.shop.example/fr/referral.html?code=CAMILLE10"))
    }

    @Test
    fun aGuestSharingTheReferralLinkIsSentToLogIn() {
        val activity = launchGuest()
        AppRun.navigate(activity, R.id.memberCard)
        // A guest tapping share is sent to the login screen instead of getting a dialog.
        tap(activity, R.id.action_button)
        assertEquals("LoginFragment", AppRun.screen(activity))
    }

    @Test
    fun giftCodesAreSortedIntoNewAndUsedAndANewOneCanBeCopied() {
        val activity = AppRun.launchSignedIn("demo@example.com")
        AppRun.navigate(activity, R.id.giftCodesDestination)
        val newCodes = activity.findViewById<ViewGroup>(R.id.codesNew)!!
        val usedCodes = activity.findViewById<ViewGroup>(R.id.codesUsed)!!
        // The codes are split into one new code and one used code, each in its own container.
        assertTrue(AppRun.waitUntil { newCodes.childCount == 1 && usedCodes.childCount == 1 })
        val used = usedCodes.getChildAt(0)
        assertEquals("CAMILLE-B2", used.findViewById<TextView>(R.id.codeText)!!.text.toString())
        // The used code shows the address of the member who used it.
        assertTrue(AppRun.visibleTexts(activity).contains("ami@example.com"))
        // Copying the new code puts its text in the first clip item.
        newCodes.getChildAt(0).findViewById<View>(R.id.copyButton)!!.performClick()
        val clipboard = activity.getSystemService(android.content.ClipboardManager::class.java)
        assertEquals("CAMILLE-A1", clipboard!!.primaryClip!!.getItemAt(0).text.toString())
    }

    // ---- A7 ----

    @Test
    fun notificationsPageListsTheMembersNotifications() {
        val activity = AppRun.launchSignedIn("demo@example.com")
        AppRun.navigate(activity, R.id.notifications)
        assertEquals("NotificationsFragment", AppRun.screen(activity))
        assertTrue("shown: ${AppRun.visibleTexts(activity)}",
            AppRun.waitUntil { listOf("Bienvenue !", "Nouveautés traiteur").all { t -> AppRun.visibleTexts(activity).any { it.contains(t) } } })
    }

    /**
     * Checks that the notifications list is replaced rather than kept across a logout and a new
     * sign-in.
     */
    @Test
    fun anotherMemberSignedInAfterALogOutSeesOnlyTheirNotifications() {
        val activity = AppRun.launchSignedIn("demo@example.com")
        openProfileTab(activity)
        AppRun.click(activity, activity.getString(R.string.notifications_title))
        assertTrue(AppRun.waitUntil { AppRun.visibleTexts(activity).any { it.contains("Bienvenue !") } })
        openProfileTab(activity)
        AppRun.click(activity, activity.getString(R.string.profile_logout))
        (latestAlert() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(AppRun.waitUntil { activity.getString(R.string.login) in AppRun.visibleTexts(activity) })
        AppRun.click(activity, activity.getString(R.string.login))
        type(activity, R.id.signupEmailField, "marie@example.com")
        type(activity, R.id.passwordField, "marie1234")
        tap(activity, R.id.submitButton)
        assertTrue("signed in", AppRun.waitUntil { MemberRepository.getMember()?.email == "marie@example.com" })
        openProfileTab(activity)
        AppRun.click(activity, activity.getString(R.string.notifications_title))
        // Marie has none.
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "NotificationsFragment" && NotificationRepository.notifications.value?.isEmpty() == true })
        assertFalse(AppRun.visibleTexts(activity).any { it.contains("Bienvenue !") })
    }

    // ---- A8 ----

    @Test
    fun onboardingHubLeadsToLogin() {
        val activity = launchGuest()
        AppRun.navigate(activity, R.id.onboardingHubDestination)
        assertEquals("OnboardingHubFragment", AppRun.screen(activity))
        // The "already have an account" button leads straight to the login form.
        tap(activity, R.id.btnAlreadyAccount)
        assertEquals("LoginFragment", AppRun.screen(activity))
    }

    // ---- A10 ----

    @Test
    fun theLoginScreensTermsLinkOpensTheWebPage() {
        val activity = launchGuest()
        activity.navigateWithDirections(NavigationActions.login(true, null))
        ShadowLooper.idleMainLooper()
        val legal = activity.findViewById<TextView>(R.id.legalText)!!
        // The sign-up form's legal text carries clickable spans. The first span opens the terms
        // page in the in-app web view.
        val spans = (legal.text as android.text.Spanned).getSpans(0, legal.text.length, android.text.style.ClickableSpan::class.java)
        spans.first().onClick(legal)
        ShadowLooper.idleMainLooper()
        assertEquals("WebViewFragment", AppRun.screen(activity))
        val web = activity.findViewById<android.webkit.WebView>(R.id.webView)
        assertEquals("https://www.shop.example/cgv", org.robolectric.Shadows.shadowOf(web).lastLoadedUrl)
        // Back on the form, its privacy link opens the privacy page.
        activity.onBackPressedDispatcher.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertEquals("LoginFragment", AppRun.screen(activity))
        // The legal text is looked up again after going back, instead of reusing the earlier
        // reference. Its second span opens the privacy page.
        val legalAgain = activity.findViewById<TextView>(R.id.legalText)!!
        (legalAgain.text as android.text.Spanned).getSpans(0, legalAgain.text.length, android.text.style.ClickableSpan::class.java)[1].onClick(legalAgain)
        ShadowLooper.idleMainLooper()
        assertEquals("https://www.shop.example/engagement-de-confidentialite",
            org.robolectric.Shadows.shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }
}
