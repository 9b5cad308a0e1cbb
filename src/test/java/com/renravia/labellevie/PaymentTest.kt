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
import org.json.JSONArray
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

        fun orders(email: String) = JSONArray(JSONObject(api("GET", "orders?page=1", email = email).second).let {
            it.optJSONArray("results") ?: it.optJSONArray("data") ?: it.optJSONArray("items") ?: JSONArray() }.toString())
    }

    @Test
    fun cardPaymentPlacesTheOrder() {
        val activity = cartReady("demo@example.com", 181 to 3)
        navigate(activity, R.id.checkoutFragment)
        waitUntil(3_000) { false }
        println("SCREEN " + screen(activity) + " " + visibleTexts(activity))
        click(activity, "Carte bancaire")
        waitUntil { visibleTexts(activity).any { it.contains("4242") } }
        click(activity, "...## 4242 - Expire le 12/2030")
        waitUntil { screen(activity) == "CartFragment" }
        println("SCREEN2 " + screen(activity) + " " + visibleTexts(activity))
        click(activity, "Payer")
        waitUntil(3_000) { dialogMessage() != null }
        println("DIALOG " + dialogMessage())
        answerDialog()
        val (sheet, intent) = openedSheet(activity)
        println("INTENT $intent")
        println("WEBHOOK " + api("POST", "payments/webhook", """{"payment_intent_id": "$intent"}"""))
        providerAnswers(activity, sheet, PaymentSheetResult.Completed)
        waitUntil(5_000) { false }
        println("SCREEN3 " + screen(activity) + " " + visibleTexts(activity))
        println("ORDERS " + api("GET", "orders", email = "demo@example.com").second.take(300))
        println("CART " + api("GET", "cart", email = "demo@example.com").second.take(200))
    }
}
