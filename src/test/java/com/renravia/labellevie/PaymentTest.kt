package com.renravia.labellevie

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Parcelable
import androidx.appcompat.app.AlertDialog
import com.renravia.labellevie.AppRun.click
import com.renravia.labellevie.AppRun.navigate
import com.renravia.labellevie.AppRun.screen
import com.renravia.labellevie.AppRun.visibleTexts
import com.renravia.labellevie.AppRun.waitUntil
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.DeliverySlotRepository
import com.renravia.labellevie.ui.MainActivity
import com.stripe.android.paymentsheet.PaymentSheetResult
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL

/** K5 / K6: the payment method chosen on the cart, then paying it through the provider and the order it places. */
@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class PaymentTest {
    companion object {
        @BeforeClass @JvmStatic fun server() { AppRun.server }

        /** Calls the stand-in server as [email] (or as the payment provider when no one is signed in). */
        fun api(method: String, path: String, body: String? = null, email: String? = null): Pair<Int, String> {
            val c = URL(AppRun.server.baseUrl() + path).openConnection() as HttpURLConnection
            c.requestMethod = method
            email?.let { c.setRequestProperty("Authorization", "Bearer " + AppRun.server.signIn(it)) }
            if (body != null) {
                c.doOutput = true
                c.setRequestProperty("Content-Type", "application/json")
                c.outputStream.use { it.write(body.toByteArray()) }
            }
            val code = c.responseCode
            val text = (if (code < 400) c.inputStream else c.errorStream)?.bufferedReader()?.readText() ?: ""
            return code to text
        }

        /** The provider's sheet the app opened: the intent (payment or setup) it was given. */
        fun openedSheet(activity: Activity): Pair<Intent, String> {
            lateinit var started: org.robolectric.shadows.ShadowActivity.IntentForResult
            assertTrue("the payment sheet was not opened", waitUntil(10_000) {
                shadowOf(activity).nextStartedActivityForResult?.also { started = it } != null
            })
            val args = started.intent.extras!!.keySet().map { started.intent.extras!!.get(it) }.filterIsInstance<Parcelable>()
            val intent = Regex("(pi|seti)_[0-9a-f]{20}").find(args.joinToString())!!.value
            return started.intent to intent
        }

        /** Hands the payment provider's answer to the screen that opened its sheet. */
        fun providerAnswers(activity: Activity, sheet: Intent, result: PaymentSheetResult) {
            val contractResult = Class.forName("com.stripe.android.paymentsheet.PaymentSheetContractV2\$Result")
                .getConstructor(PaymentSheetResult::class.java).newInstance(result)
            val bundle = contractResult.javaClass.getMethod("toBundle").invoke(contractResult) as android.os.Bundle
            shadowOf(activity).receiveResult(sheet, Activity.RESULT_OK, Intent().putExtras(bundle))
        }

        /** The shown dialog's message, or null. */
        fun dialogMessage(): String? = (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString()

        fun answerDialog(button: Int = DialogInterface.BUTTON_POSITIVE) {
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
            waitUntil(500) { false }
        }

        /** A cart of [lines] on the server, the member's default address and the first free slot, as the cart's own pages pick them. */
        fun cartReady(email: String, vararg lines: Pair<Int, Int>): MainActivity {
            // The app keeps its cart for the whole run: it starts empty, then the server's cart is the one shown.
            app.cart.CartManager.clearCart()
            api("DELETE", "cart", email = email)
            for ((product, quantity) in lines) api("POST", "cart/items", """{"product_id": $product, "quantity": $quantity}""", email)
            val activity = AppRun.launchSignedIn(email)
            runBlocking {
                val address = AddressRepository().fetchAddresses().first { it.isComplete }.data!!.first()
                AddressRepository.setSelectedAddress(address)
                val slots = DeliverySlotRepository().getSlotsFlow(address.id.toString()).first { it.isComplete }.data!!
                DeliverySlotRepository().selectSlot(slots.slotsList!!.first { it.key != null })
            }
            return activity
        }
    }

    /** The member's placed orders (the server lists no order still waiting for its payment). */
    private fun orderIds(email: String): List<Int> {
        val results = JSONObject(api("GET", "orders", email = email).second).getJSONArray("results")
        return (0 until results.length()).map { results.getJSONObject(it).getInt("id") }
    }

    /** The cart page, as the toolbar's cart icon opens it for a member, once its content shows. */
    private fun openCart(activity: MainActivity) {
        navigate(activity, R.id.checkoutFragment)
        assertTrue(waitUntil { "Payer" in visibleTexts(activity) && "Carte bancaire" in visibleTexts(activity) || visibleTexts(activity).any { it.startsWith("Visa") } })
    }

    /** The digital meal-voucher option of the cart, then [provider] in its providers' sheet. */
    private fun pickVoucherProvider(activity: MainActivity, provider: String) {
        click(activity, "Titre-restaurant dématérialisé")
        val cart = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!.childFragmentManager.primaryNavigationFragment!!
        lateinit var sheet: androidx.fragment.app.DialogFragment
        assertTrue(waitUntil { (cart.childFragmentManager.findFragmentByTag("TrProviderSelectionBottomSheet") as? androidx.fragment.app.DialogFragment)
            ?.also { sheet = it }?.dialog?.window?.decorView?.let { findText(it, provider) } == true })
        clickIn(sheet.dialog!!.window!!.decorView, provider)
    }

    private fun cartLines(email: String) = JSONObject(api("GET", "cart", email = email).second).getJSONArray("products").length()

    /** A placed order lands on the success page. */
    private fun assertOrderSuccessShown(activity: MainActivity) {
        assertTrue(waitUntil(10_000) { screen(activity) == "OrderSuccessFragment" })
    }

    @Test
    fun cardPaymentPlacesTheOrder() {
        val email = "demo@example.com"
        val activity = cartReady(email, 181 to 3)
        val before = orderIds(email)
        openCart(activity)
        // K5: the card button opens the saved cards to choose from; the chosen one shows on the cart.
        click(activity, "Carte bancaire")
        assertTrue(waitUntil { screen(activity) == "CreditCardsFragment" && visibleTexts(activity).any { it.contains("4242") } })
        click(activity, "...## 4242 - Expire le 12/2030")
        assertTrue(waitUntil { screen(activity) == "CartFragment" })
        assertTrue(visibleTexts(activity).toString(), waitUntil { "Visa ...## 4242 - Expire le 12/2030" in visibleTexts(activity) })

        // K6: pay, confirm the slot, and the provider's sheet opens for the order's payment intent.
        click(activity, "Payer")
        assertTrue(waitUntil(5_000) { dialogMessage()?.contains("18h - 20h") == true || dialogMessage()?.startsWith("Vous avez choisi") == true })
        answerDialog()
        val (sheet, intent) = openedSheet(activity)
        assertTrue(intent.startsWith("pi_"))
        // Nothing is placed before the provider has taken the payment.
        assertEquals(before, orderIds(email))

        assertEquals(200, api("POST", "payments/webhook", """{"payment_intent_id": "$intent"}""").first)
        providerAnswers(activity, sheet, PaymentSheetResult.Completed)
        assertTrue(waitUntil(10_000) { orderIds(email).size == before.size + 1 })
        assertEquals(0, cartLines(email))
        assertOrderSuccessShown(activity)
    }

    @Test
    fun refusedPaymentShowsTheProvidersReasonAndPlacesNothing() {
        val email = "demo@example.com"
        val activity = cartReady(email, 181 to 3)
        val before = orderIds(email)
        openCart(activity)
        click(activity, "Payer")
        assertTrue(waitUntil(5_000) { dialogMessage() != null })
        answerDialog()
        val (sheet, _) = openedSheet(activity)
        providerAnswers(activity, sheet, PaymentSheetResult.Failed(IllegalStateException("Votre carte a été refusée.")))
        assertTrue(waitUntil(5_000) { dialogMessage() == "Votre carte a été refusée." })
        assertEquals(before, orderIds(email))
        assertEquals(1, cartLines(email))
        assertEquals("CartFragment", screen(activity))
    }

    @Test
    fun validatingTheCartAsksForAnAddressThenGoesToPayment() {
        val activity = cartReady("demo@example.com", 181 to 3)
        openCart(activity)
        val address = AddressRepository.getSelectedAddress()
        val slot = DeliverySlotRepository.getSelectedSlot()
        AddressRepository.setSelectedAddress(null)
        waitUntil(500) { false }
        click(activity, "Valider mon panier")
        assertTrue(waitUntil(3_000) { dialogMessage() != null })
        assertTrue(dialogMessage(), dialogMessage()!!.contains("adresse", ignoreCase = true))
        answerDialog()

        // With an address (and its slot: another address drops the slot), validating the cart starts
        // the payment: its first step asks to confirm the slot.
        AddressRepository.setSelectedAddress(address)
        DeliverySlotRepository().selectSlot(slot!!)
        waitUntil(500) { false }
        click(activity, "Valider mon panier")
        assertTrue(waitUntil(3_000) { dialogMessage()?.startsWith("Vous avez choisi") == true })
        answerDialog(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("CartFragment", screen(activity))

        // The cart's own back arrow leaves it (it pays nothing).
        activity.requireViewById<android.view.View>(R.id.checkoutToolbar).findViewById<android.view.View>(R.id.closeButton)!!.performClick()
        assertTrue(waitUntil(3_000) { screen(activity) != "CartFragment" })
        assertEquals(null, dialogMessage())
    }

    /** Clicks the first shown view with [text] in the window of [root] (a sheet's dialog, say). */
    private fun clickIn(root: android.view.View, text: String) {
        fun find(view: android.view.View): android.view.View? {
            if (!view.isShown) return null
            if (view is android.widget.TextView && view.text?.toString() == text) return view
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view = find(root) ?: throw AssertionError("no '$text' shown")
        while (!view.isClickable) view = view.parent as android.view.View
        view.performClick()
        waitUntil(300) { false }
    }

    @Test
    fun mealVoucherPaymentIsPlacedByTheProvidersNotice() {
        val email = "demo@example.com"
        val activity = cartReady(email, 181 to 3)
        val before = orderIds(email)
        openCart(activity)
        // K5: the digital meal-voucher option lists the providers the shop takes; Swile is chosen.
        pickVoucherProvider(activity, "Swile")
        assertTrue(waitUntil { "Payer avec Swile" in visibleTexts(activity) })

        // K6: paying opens the provider's hosted page in the web view; nothing is placed yet.
        click(activity, "Payer")
        assertTrue(waitUntil(5_000) { dialogMessage()?.startsWith("Vous avez choisi") == true })
        answerDialog()
        assertTrue("${screen(activity)} ${dialogMessage()}", waitUntil { screen(activity) == "WebViewFragment" })
        val webView = activity.findViewById<android.webkit.WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadedUrl
        assertTrue(page, page.contains("/paygreen/"))
        assertEquals(before, orderIds(email))

        // The page's own Payer is refused: no voucher provider stands behind it.
        val pay = URL("$page/pay").openConnection() as HttpURLConnection
        pay.instanceFollowRedirects = false
        assertTrue(pay.getHeaderField("Location"), pay.getHeaderField("Location").contains("/payment-failure"))
        assertEquals(before, orderIds(email))

        // The provider's notice pays the order; then the provider sends the web view to its success address.
        assertEquals(200, api("POST", "payments/webhook", """{"payment_intent_id": "pg_${page.substringAfterLast('/')}"}""").first)
        assertTrue(waitUntil(10_000) { orderIds(email).size == before.size + 1 })
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, "$page/payment-success")
        assertEquals(0, cartLines(email))
        assertOrderSuccessShown(activity)
    }

    @Test
    fun paperMealVouchersGoToTheCart() {
        val email = "demo@example.com"
        val activity = cartReady(email, 181 to 3)
        openCart(activity)
        // K5: paper vouchers: a face value and a count, sent to the cart on validation.
        click(activity, "Titres-restaurant papier")
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(waitUntil(3_000) { dialog.findViewById<android.widget.EditText>(R.id.inputRowInputField) != null })
        dialog.findViewById<android.widget.EditText>(R.id.inputRowInputField)!!.setText("9.5")
        dialog.findViewById<android.view.View>(R.id.inputRowLabelTwo)!!.performClick()
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(waitUntil {
            val paper = JSONObject(api("GET", "cart", email = email).second).optJSONArray("paper_tr_detail")
            paper != null && paper.length() == 1 && paper.getJSONObject(0).getDouble("amount") == 9.5 && paper.getJSONObject(0).getInt("quantity") == 2
        })
        api("POST", "cart/tr-paper", """{"tr_paper": []}""", email)
    }

    private fun findText(root: android.view.View, text: String): Boolean {
        if (root is android.widget.TextView && root.text?.toString() == text) return true
        if (root is android.view.ViewGroup) for (i in 0 until root.childCount) if (findText(root.getChildAt(i), text)) return true
        return false
    }

    @Test
    fun aPhoneNumberTheServerRefusesShowsItsMessage() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf")
        val activity = cartReady(email, 101 to 6)
        openCart(activity)
        click(activity, "Payer")
        val dialog = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        assertTrue(waitUntil(5_000) { dialog()?.findViewById<android.widget.EditText>(R.id.phoneInput) != null })
        dialog()!!.requireViewById<android.widget.EditText>(R.id.lastnameInput).setText("Martin")
        dialog()!!.requireViewById<android.widget.EditText>(R.id.firstnameInput).setText("Léa")
        dialog()!!.requireViewById<android.widget.EditText>(R.id.phoneInput).setText("12345")
        answerDialog()
        assertTrue("${dialogMessage()}", waitUntil(5_000) { ShadowDialog.getShownDialogs().any { it.isShowing && (it as? AlertDialog)?.findViewById<android.widget.TextView>(android.R.id.message)?.text?.toString() == "Numéro de téléphone invalide." } })
    }

    @Test
    fun edenredOpensItsPageAndTheCartSyncsAgainAfterIt() {
        val activity = cartReady("demo@example.com", 181 to 3)
        openCart(activity)
        pickVoucherProvider(activity, "Edenred")
        assertTrue("${screen(activity)}", waitUntil { screen(activity) == "WebViewFragment" })
        assertTrue(shadowOf(activity.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl.endsWith("/edenred"))
        // Back from the provider's page, the cart sends its changes again.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(waitUntil { screen(activity) == "CartFragment" && !app.cart.CartManager.isOffline() })
    }
}
