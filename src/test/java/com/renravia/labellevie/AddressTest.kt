/*
 * Drives the app under Robolectric against the in-process shop server to check how a member's
 * addresses are added, edited, deleted, selected and refused. Shop holds the shared helpers. It
 * creates a fresh member and seeds addresses or orders straight through the server's JSON API. It
 * launches the app as that member with repository caches cleared, and it finds, clicks and types
 * into views on the screen or in any dialog showing over it. Each test seeds server state,
 * launches, navigates through AppRun, acts through Shop, then checks both the screen and the
 * server's JSON. Shop.reset runs after every test, so the repositories and the cart carry nothing
 * into the next test.
 */
package com.renravia.labellevie

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import java.net.HttpURLConnection
import java.net.URL
import java.util.UUID

/** A member of their own for each test, the server's view of them, and the dialogs the app shows. */
object Shop {

    /** Signs up a new member (so no other test touches their addresses or cart); returns e-mail and token. */
    fun newMember(): Pair<String, String> {
        val email = "k-${UUID.randomUUID().toString().take(8)}@example.com"
        // If the register answer has no "token" field, the lookup yields null and asString throws,
        // so the test fails here.
        val token = call("POST", "auth/register", null, """{"email":"$email","password":"secret123"}""").asJsonObject["token"].asString
        return email to token
    }

    /**
     * Only street, postal code and name vary; the number "1" and the city "Paris" are fixed. A
     * null name renders as the bare word null inside the template, giving a JSON null, while a
     * given name is wrapped in quotes.
     */
    fun addAddress(token: String, street: String, postalCode: String = "75011", name: String? = null): JsonObject =
        call("POST", "addresses", token,
            """{"street_number":"1","street":"$street","postal_code":"$postalCode","city":"Paris","name":${name?.let { "\"$it\"" }}}""").asJsonObject

    /**
     * The list sits under "results", and tests count it with size(), so a change in that shape
     * breaks every count check.
     */
    fun addresses(token: String): JsonArray = call("GET", "addresses", token, null).asJsonObject["results"].asJsonArray

    /**
     * Returns the parsed body only, never the status, so callers tell success from failure by the
     * fields they read. Trimming trailing slashes from the base URL before adding "/" leaves
     * exactly one slash before the path.
     */
    fun call(method: String, path: String, token: String?, body: String?): com.google.gson.JsonElement {
        val c = URL(AppRun.server.baseUrl().trimEnd('/') + "/" + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        // Without a token, as for register and the webhook, no Authorization header is sent.
        token?.let { c.setRequestProperty("Authorization", "Token $it") }
        if (body != null) {
            // doOutput must be set before the output stream is opened; GET calls pass a null body
            // and send none.
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading responseCode sends the request. Statuses of 400 and above are read from
        // errorStream, which may be null, hence the safe calls; a missing body becomes "".
        val text = (if (c.responseCode < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText().orEmpty()
        // A blank body, such as a delete's empty answer, becomes an empty JsonObject, so a caller
        // reading a field gets null instead of a parse error.
        return if (text.isBlank()) JsonObject() else JsonParser.parseString(text)
    }

    /** Another member buys [quantity] of [product] (with oil up to the minimum order); the card provider's notice places it. */
    fun someoneBuys(product: Int, quantity: Int) {
        // A throwaway member, so the purchase never touches the cart or addresses of the test's
        // own member.
        val (_, token) = newMember()
        val address = addAddress(token, "rue Oberkampf")["id"].asInt
        // Both lines go into the cart before the slot and payment calls, since confirming pays for
        // what the cart holds at that moment.
        for ((id, n) in listOf(product to quantity, 142 to 3)) call("POST", "cart/items", token, """{"product_id":$id,"quantity":$n}""")
        // Takes the key of the address's first delivery slot; an empty slot list makes the index
        // throw.
        val slot = call("GET", "addresses/$address/delivery-slots", token, null).asJsonObject["slots_list"].asJsonArray[0].asJsonObject["key"].asString
        val intent = call("POST", "payments/confirm", token, """{"delivery_slot":"$slot"}""").asJsonObject["payment_intent_id"].asString
        // Posted with no token, carrying the intent id that confirm returned, so it has to come
        // after confirm.
        call("POST", "payments/webhook", null, """{"payment_intent_id":"$intent"}""")
    }

    /** Launches the app signed in as [email], with no member, address or slot kept from another test. */
    fun launchAs(email: String): MainActivity {
        // Lets the requests a previous test left running land before its state is dropped.
        AppRun.waitUntil(1_500) { false }
        // Both repositories are called on their type, so their state outlives an activity;
        // clearing it here keeps the previous test's member and address from reaching this launch.
        MemberRepository.clearMemberCache()
        AddressRepository.clearCache()
        return AppRun.launchSignedIn(email)
    }

    /** After a test: no work place, address, member or cart of its own left for the next. */
    fun reset() {
        // The condition is never true, so this always runs the full second and only serves to pump
        // the main looper and let pending work finish.
        AppRun.waitUntil(1_000) { false }
        UserWorkAddressRepository.clearUserWorkAddressLocally()
        AddressRepository.clearCache()
        MemberRepository.clearMemberCache()
        // The cart is cleared last, after the addresses and member it could refer to.
        app.cart.CartManager.clearCart()
    }

    /**
     * ShadowDialog remembers every dialog shown so far; the filter keeps only those still on
     * screen.
     */
    fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /** The texts of the app's screen and of the dialogs and sheets shown over it. */
    fun allTexts(activity: MainActivity): List<String> =
        AppRun.visibleTexts(activity) + dialogs().flatMap { AppRun.visibleTexts(it.window!!.decorView) }

    /** Clicks [text] in the top dialog or sheet showing it, else on the screen. */
    fun click(activity: MainActivity, text: String) {
        // Reversed so the most recently shown dialog is searched first; the first window that
        // visibly shows the text is the one clicked in.
        val root = dialogs().reversed().map { it.window!!.decorView }.firstOrNull { text in AppRun.visibleTexts(it) }
        // With no dialog showing the text, the click goes to the screen, where AppRun.click throws
        // if the text is absent.
        if (root == null) return AppRun.click(activity, text)
        var view: View? = find(root) { it is TextView && it.text?.toString() == text }
        // Climbs to the nearest clickable ancestor, since a row's label is often not clickable
        // itself while its container is.
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        // Runs the click's posted work on the main looper before returning.
        ShadowLooper.idleMainLooper()
    }

    /** Types into the shown field whose hint is [hint]. */
    fun type(activity: MainActivity, hint: String, text: String) {
        // Only a shown EditText with exactly this hint matches, and the first one in depth-first
        // order wins.
        val field = find(activity.window.decorView) { it is EditText && it.isShown && it.hint?.toString() == hint } as EditText?
        assertNotNull("no field '$hint' on screen: ${AppRun.visibleTexts(activity)}", field)
        // setText fires the field's text watchers, which is how the search field reacts to typed
        // letters.
        field!!.setText(text)
    }

    /**
     * Depth-first, pre-order: the root is tested first, then each child's subtree in child order,
     * returning the first match or null.
     */
    fun find(root: View, test: (View) -> Boolean): View? {
        if (test(root)) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), test)?.let { return it }
        return null
    }

    /**
     * Polls for up to 60 s over both the screen and the dialogs shown over it.
     */
    fun waitFor(activity: MainActivity, text: String): Boolean = AppRun.waitUntil(60_000) { text in allTexts(activity) }
}

/**
 * Each test uses a fresh member, seeds the server first and checks the result on the screen and
 * through the server's own API.
 */
@RunWith(RobolectricTestRunner::class)
class AddressTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // Reading the lazy property starts the server and sets the app's API URL before
            // Robolectric builds any activity.
            AppRun.server
        }
    }

    /**
     * Runs after every test, passed or failed, so the next one starts with empty caches and an
     * empty cart.
     */
    @org.junit.After
    fun reset() = Shop.reset()

    @Test
    fun aNewAddressIsEnteredByHandFromTheAddressSheet() {
        // A named address gives the sheet something to list before the new one is added.
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf", name = "Maison")
        val activity = Shop.launchAs(email)

        // The profile's "addresses" link opens the sheet with the member's addresses.
        AppRun.navigate(activity, R.id.addresses)
        assertTrue("sheet lists the address: ${Shop.allTexts(activity)}", Shop.waitFor(activity, "Maison"))
        Shop.click(activity, "Ajouter une adresse")
        // The sheet's add button is expected to lead to the search page before the form.
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "AddressSearchFragment" })

        // No maps key under test: no suggestions, so the address is typed in.
        Shop.click(activity, "Saisir l'adresse manuellement")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "AddressEditFragment" })
        // Each hint must match the form's field hint exactly, or Shop.type fails with the visible
        // texts.
        Shop.type(activity, "Numéro", "40")
        Shop.type(activity, "Adresse", "rue de la Roquette")
        Shop.type(activity, "Code postal", "75011")
        Shop.type(activity, "Ville", "Paris")
        Shop.type(activity, "Complément (étage, code…)", "3e étage")
        Shop.click(activity, "Enregistrer")

        assertTrue("the server keeps it", AppRun.waitUntil {
            // The complement typed under "Complément" is expected back in the "info" field, so
            // both fields are checked on one stored address.
            Shop.addresses(token).any { it.asJsonObject["street"].asString == "rue de la Roquette" && it.asJsonObject["info"].asString == "3e étage" }
        })
        // Leaving the form shows that saving succeeded on the screen too, not only on the server.
        assertTrue("the form closes: ${AppRun.screen(activity)}", AppRun.waitUntil { AppRun.screen(activity) != "AddressEditFragment" })
    }

    @Test
    fun theMembersDefaultAddressIsSelectedWithoutOpeningTheAddressList() {
        val (email, token) = Shop.newMember()
        // The member's only address, so it is the one the app should select on launch.
        val id = Shop.addAddress(token, "rue Oberkampf")["id"].asInt
        Shop.launchAs(email)
        // The failure message prints the selection and the member's default so a mismatch can be
        // read from the report.
        assertTrue("selected ${AddressRepository.getSelectedAddress()}, member ${MemberRepository.getMember()?.email} default ${MemberRepository.getMember()?.defaultShippingAddress}",
            AppRun.waitUntil(10_000) { AddressRepository.getSelectedAddress()?.id == id })
    }

    @Test
    fun tappingAnAddressEditsItInPlace() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf", name = "Maison")
        Shop.addAddress(token, "rue de Charonne", name = "Bureau")
        val activity = Shop.launchAs(email)
        // Waits for an address to be selected so the sheet opens with its state loaded; the result
        // is not checked.
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }

        AppRun.navigate(activity, R.id.addresses)
        assertTrue(Shop.waitFor(activity, "Bureau"))
        // Tapping a row is expected to open the edit form for that address rather than select it.
        Shop.click(activity, "Bureau")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "AddressEditFragment" })
        Shop.type(activity, "Complément (étage, code…)", "Interphone 12")
        Shop.click(activity, "Enregistrer")

        // info may be missing or JSON null, so takeIf drops the null before asString, which would
        // throw on it.
        assertTrue(AppRun.waitUntil { Shop.addresses(token).any { it.asJsonObject["info"]?.takeIf { i -> !i.isJsonNull }?.asString == "Interphone 12" } })
        // Still two addresses: the save updated Bureau instead of creating a third.
        assertEquals("changed, not added", 2, Shop.addresses(token).size())
    }

    @Test
    fun theLastAddressCannotBeDeletedButAnotherCan() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf", name = "Maison")
        val activity = Shop.launchAs(email)
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }

        AppRun.navigate(activity, R.id.addresses)
        assertTrue(Shop.waitFor(activity, "Maison"))
        Shop.click(activity, "Maison")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "AddressEditFragment" })
        Shop.click(activity, "Supprimer l'adresse")
        // With one address left, deleting is refused with this message and the server keeps it.
        assertTrue(Shop.waitFor(activity, "Vous ne pouvez pas supprimer votre dernière adresse."))
        assertEquals(1, Shop.addresses(token).size())
        // Dismisses the refusal so the next steps start from a screen with no dialog showing.
        Shop.click(activity, "OK")

        // With a second one, the first can go.
        Shop.addAddress(token, "rue de Charonne", name = "Bureau")
        AppRun.navigate(activity, R.id.addresses)
        assertTrue(Shop.waitFor(activity, "Bureau"))
        Shop.click(activity, "Maison")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "AddressEditFragment" })
        Shop.click(activity, "Supprimer l'adresse")
        // The second address allows deletion, which asks for confirmation first.
        Shop.click(activity, "Oui")
        assertTrue(AppRun.waitUntil { Shop.addresses(token).size() == 1 })
        // The remaining address is the second one, proving Maison was the one deleted.
        assertEquals("rue de Charonne", Shop.addresses(token)[0].asJsonObject["street"].asString)
    }

    @Test
    fun aWrongPostalCodeIsRefusedAndNothingIsAdded() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf")
        val activity = Shop.launchAs(email)
        // Opens the search page directly, skipping the sheet.
        AppRun.navigate(activity, R.id.actionAddressSearch)
        Shop.click(activity, "Saisir l'adresse manuellement")
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "AddressEditFragment" })
        Shop.type(activity, "Adresse", "rue de la Roquette")
        // Four digits, one short of the five in the other postal codes these tests use.
        Shop.type(activity, "Code postal", "7501")
        Shop.click(activity, "Enregistrer")

        // The refusal text is expected on screen, and the count and page checks below show nothing
        // was saved and the form stayed open.
        assertTrue("the server's reason is shown: ${Shop.allTexts(activity)}", Shop.waitFor(activity, "Code postal invalide."))
        assertEquals(1, Shop.addresses(token).size())
        assertEquals("AddressEditFragment", AppRun.screen(activity))
    }

    @Test
    fun aKioskIsPickedOnTheSelectionScreen() {
        val (email, _) = Shop.newMember()
        val activity = Shop.launchAs(email)
        // The "selection_type" argument chooses which list the selection page shows; here "kiosk".
        AppRun.navigate(activity, R.id.addressSelectionAction, android.os.Bundle().apply { putString("selection_type", "kiosk") })
        assertTrue("kiosks listed: ${Shop.allTexts(activity)}", Shop.waitFor(activity, "Kiosque Parc Central"))
        // The canteen belongs to another list, so its absence shows the kiosk filter applies.
        assertFalse("a canteen is no kiosk", "Cantine Tour Horizon" in Shop.allTexts(activity))

        Shop.click(activity, "Kiosque Parc Central")
        // Picking a kiosk sets the work address, then the page closes and the kiosk becomes the
        // selected address.
        assertTrue(AppRun.waitUntil { UserWorkAddressRepository.getWorkAddress()?.name == "Kiosque Parc Central" })
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) != "AddressSelectionFragment" })
        assertEquals("Kiosque Parc Central", AddressRepository.getSelectedAddress()?.name)
    }

    @Test
    fun theSelectionScreenSearchesFromThreeLetters() {
        val (email, _) = Shop.newMember()
        val activity = Shop.launchAs(email)
        // The "b2b" list is expected to show both work places before any search.
        AppRun.navigate(activity, R.id.addressSelectionAction, android.os.Bundle().apply { putString("selection_type", "b2b") })
        assertTrue(Shop.waitFor(activity, "Cantine Tour Horizon"))
        assertTrue(Shop.waitFor(activity, "Société Exemple"))

        // "Hor" is three letters and matches only "Cantine Tour Horizon", so Société Exemple must
        // drop out of the list.
        Shop.type(activity, "Rechercher une adresse", "Hor")
        assertTrue(AppRun.waitUntil { "Société Exemple" !in Shop.allTexts(activity) })
        assertTrue("Cantine Tour Horizon" in Shop.allTexts(activity))
    }

    @Test
    fun anOwnAddressPickedOnTheSelectionScreenOpensTheSheetToChooseIt() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf", name = "Maison")
        val other = Shop.addAddress(token, "rue de Charonne", name = "Bureau")
        val activity = Shop.launchAs(email)
        // The "b2c" list shows the member's own addresses and no work places.
        AppRun.navigate(activity, R.id.addressSelectionAction, android.os.Bundle().apply { putString("selection_type", "b2c") })
        assertTrue("the member's addresses: ${Shop.allTexts(activity)}", Shop.waitFor(activity, "Bureau"))
        assertFalse("no work place under home", "Kiosque Parc Central" in Shop.allTexts(activity))

        // The first click only opens the address sheet; nothing is selected yet.
        Shop.click(activity, "Bureau")
        assertTrue("the address sheet opens", AppRun.waitUntil { Shop.dialogs().any { "Ajouter une adresse" in AppRun.visibleTexts(it.window!!.decorView) } })
        // Shop.click searches the top dialog first, so this click hits Bureau in the sheet, not on
        // the page below it.
        Shop.click(activity, "Bureau")
        assertTrue(AppRun.waitUntil { AddressRepository.getSelectedAddress()?.id == other["id"].asInt })
    }

    @Test
    fun afterSignOutTheNextMemberStartsFromTheirOwnAddress() {
        val (first, firstToken) = Shop.newMember()
        Shop.addAddress(firstToken, "rue Oberkampf")
        // The next member and their address are made before launch, so only the token swap below
        // changes who is signed in.
        val (_, nextToken) = Shop.newMember()
        val nextAddress = Shop.addAddress(nextToken, "rue de Charonne")["id"].asInt
        val activity = Shop.launchAs(first)
        assertTrue(AppRun.waitUntil { AddressRepository.hasSelectedAddress() })

        activity.getAuthViewModel().logout()
        // Signing out must clear the selection before the next member is loaded.
        assertTrue("signing out drops the address", AppRun.waitUntil { !AddressRepository.hasSelectedAddress() })
        // The token is set directly, without the sign-in screens.
        com.renravia.labellevie.data.repositories.SessionRepository.setToken(nextToken)
        // runBlocking collects the flow to its end, so the fetch and its effect on the selection
        // are done before the check below.
        kotlinx.coroutines.runBlocking { MemberRepository().fetchMember(forceRefresh = true).collect { } }
        assertEquals(nextAddress, AddressRepository.getSelectedAddress()?.id)
    }

    @Test
    fun anAddressOfAnotherCatalogueIsPickedOnceTheCartIsChecked() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf", name = "Maison")
        // Sent raw because addAddress has no "main_alternate" field, which ties this address to
        // another catalogue.
        val canteen = Shop.call("POST", "addresses", token,
            """{"street_number":"12","street":"rue de la Paix","postal_code":"75010","city":"Paris","name":"Tour Horizon","main_alternate":"cantine-horizon"}""").asJsonObject
        val activity = Shop.launchAs(email)
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }
        // A product added from its card on the category pager.
        Catalogue.openPager(activity)
        assertTrue(AppRun.waitUntil { "Pommes Gala (1 kg)" in AppRun.visibleTexts(activity) })
        // Finds the product's shown name, then the card holding it.
        val name = Shop.find(activity.window.decorView) { it is TextView && it.isShown && it.text.toString() == "Pommes Gala (1 kg)" }
        // Walks up from the name itself to the first ancestor with the QPV_CONTAINER id; first
        // throws if no ancestor has it.
        val card = generateSequence(name) { it.parent as? View }.first { it.id == R.id.QPV_CONTAINER }
        card.findViewById<View>(R.id.secondImageButton)!!.performClick()
        assertTrue("the cart has it", AppRun.waitUntil { app.cart.CartManager.hasCartItems() })

        // isSelectMode makes the address list pick an address instead of editing it.
        AppRun.navigate(activity, R.id.addressListAction, android.os.Bundle().apply { putBoolean("isSelectMode", true) })
        assertTrue(Shop.waitFor(activity, "Tour Horizon"))
        Shop.click(activity, "Tour Horizon")
        // Every cart product is in stock there: no warning, the address is taken and the sheet closes.
        assertTrue(AppRun.waitUntil { AddressRepository.getSelectedAddress()?.id == canteen["id"].asInt })
        assertTrue("the server's default follows", AppRun.waitUntil {
            // The server's default is checked too, so the choice was sent to the server and not
            // only kept in the app.
            Shop.call("GET", "members/me", token, null).asJsonObject["default_shipping_address"].asJsonObject["id"].asInt == canteen["id"].asInt
        })
        // The list closing is shown by "Tour Horizon" leaving every window.
        assertTrue(AppRun.waitUntil { "Tour Horizon" !in Shop.allTexts(activity) })
    }

    @Test
    fun deliveryTermsAreShownForAPostalCode() {
        // No member is signed in; the delivery page works without one.
        val activity = AppRun.launch().get()
        // Waits past the start pages; the result is not checked.
        AppRun.waitUntil { AppRun.screen(activity) != "SplashScreenFragment" && AppRun.screen(activity) != "StartDestinationFragment" }
        AppRun.navigate(activity, R.id.delivery)
        val input = activity.findViewById<EditText>(R.id.loadingFormInput)!!
        input.setText("92100")
        activity.findViewById<View>(R.id.loadingFormSubmitButton)!!.performClick()
        assertTrue("fee and thresholds: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil {
            // Substring matches only: "80" passes for any visible text that contains it.
            AppRun.visibleTexts(activity).any { it.contains("5,90") } && AppRun.visibleTexts(activity).any { it.contains("80") }
        })
    }
}
