/*
 * Checks how delivery slots are picked and kept. Tests build a member on the server through Shop,
 * with an address, cart lines and sometimes stock bought by another buyer, then launch the app as
 * that member. They pick a slot or an address through the cart's sheet, the full-screen picker or
 * the address screens. They then compare DeliverySlotRepository and AddressRepository with what
 * the server's cart and member report. Shop.reset() runs after every test, and most tests wait
 * until AddressRepository has a selected address before acting.
 */
package com.renravia.labellevie

import android.os.Bundle
import app.cart.CartManager
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.DeliverySlotRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlotsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    /**
     * This runs after each test, whether it passed or failed, so server changes are reset between
     * tests.
     */
    @org.junit.After
    fun reset() = Shop.reset()

    /** A new member with a home address in 75011 and a product in the cart; returns e-mail, token and the address' first slot. */
    private fun memberWithCart(): Triple<String, String, com.google.gson.JsonObject> {
        val (email, token) = Shop.newMember()
        // The new address's id comes from the server's reply and is the address whose slots are
        // requested below.
        val id = Shop.addAddress(token, "rue Oberkampf")["id"].asInt
        Shop.call("POST", "cart/items", token, """{"product_id":101,"quantity":1}""")
        // This takes the first slot the server lists for that address. Tests pick it in the app by
        // its text and then compare its key.
        val slot = Shop.call("GET", "addresses/$id/delivery-slots", token, null).asJsonObject["slots_list"].asJsonArray[0].asJsonObject
        return Triple(email, token, slot)
    }

    @Test
    fun aSlotIsPickedInTheCartsSlotSheet() {
        val (email, _, slot) = memberWithCart()
        // CartManager is cleared before launch, so the app starts with no cart of its own.
        CartManager.clearCart()
        val activity = Shop.launchAs(email)
        // The result is not asserted; this only waits for an address to be selected before opening
        // the cart.
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }

        activity.getToolbarLbv()!!.listener!!.onCartClicked()
        assertTrue("cart offers a slot: ${AppRun.visibleTexts(activity)}", Shop.waitFor(activity, "Choisir un créneau"))
        Shop.click(activity, "Choisir un créneau")
        val text = slot["text"].asString
        assertTrue("sheet lists the slots: ${Shop.allTexts(activity)}", Shop.waitFor(activity, text))
        Shop.click(activity, text)

        // The pick is checked by comparing the selected slot's key with the server's key.
        assertEquals(slot["key"].asString, DeliverySlotRepository.getSelectedSlot()?.key)
        assertTrue("the cart shows it: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil { text in AppRun.visibleTexts(activity) })
    }

    @Test
    fun theSlotSheetOffersInStockProductsInPlaceOfMissingOnes() {
        val (email, token) = Shop.newMember()
        Shop.addAddress(token, "rue Oberkampf")
        Shop.call("POST", "cart/items", token, """{"product_id":103,"quantity":3}""")
        // Buying 1 of product 103 elsewhere is what makes the cart's 3 strawberries too many.
        Shop.someoneBuys(103, 1)
        CartManager.clearCart()
        val activity = Shop.launchAs(email)
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }

        activity.getToolbarLbv()!!.listener!!.onCartClicked()
        assertTrue(Shop.waitFor(activity, "Choisir un créneau"))
        Shop.click(activity, "Choisir un créneau")
        // Two strawberries left for the three in the cart: the sheet warns and offers fruit in stock.
        assertTrue("the sheet warns: ${Shop.allTexts(activity)}", Shop.waitFor(activity, "Fraises (250 g)"))
        Shop.click(activity, "Continuer")
        // This wait is longer, 5_000, and it passes once the dialog lists the apples as one of its
        // "- " lines.
        assertTrue("${PaymentTest.dialogMessage()}", AppRun.waitUntil(5_000) { PaymentTest.dialogMessage()?.contains("- Pommes Gala (1 kg)") == true })
        PaymentTest.answerDialog()
        // This maps each server cart line's product id to its quantity and is read again on every
        // call.
        val lines = { Shop.call("GET", "cart", token, null).asJsonObject["products"].asJsonArray.associate { it.asJsonObject["product"].asJsonObject["id"].asInt to it.asJsonObject["quantity"].asInt } }
        // After the answer the strawberries keep their 3, and products 101, 102 and 104 arrive
        // once each. The map must match exactly, so any other line or quantity fails.
        assertTrue("${lines()}", AppRun.waitUntil { lines() == mapOf(103 to 3, 101 to 1, 102 to 1, 104 to 1) })
    }

    @Test
    fun theFullScreenPickerSetsTheSlotAndGoesBack() {
        val (email, _, slot) = memberWithCart()
        val activity = Shop.launchAs(email)
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }
        // The screen before navigating is kept, so the test can check that the picker returns to
        // it.
        val before = AppRun.screen(activity)

        // Where the work toolbar's slot button goes.
        AppRun.navigate(activity, R.id.firstArgumentlessAction)
        assertEquals("DeliverySlotsFragment", AppRun.screen(activity))
        val text = slot["text"].asString
        assertTrue("slots listed: ${AppRun.screen(activity)} ${activity.isFinishing} ${Shop.allTexts(activity)}", Shop.waitFor(activity, text))
        Shop.click(activity, text)

        // The key must be selected before the picker leaves, and leaving must land back on the
        // screen noted above.
        assertEquals(slot["key"].asString, DeliverySlotRepository.getSelectedSlot()?.key)
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == before })
    }

    @Test
    fun aClosedCanteenSaysWhyAndOffersNoSlot() {
        val (email, _) = Shop.newMember()
        val activity = Shop.launchAs(email)
        // The canteen work address is saved only locally, with canteen id 504, before the picker
        // opens in the work mode set by ARG_IS_B2B_LOOKUP.
        UserWorkAddressRepository.saveUserWorkAddressLocally(
            Address(id = 504, name = "Cantine Les Ateliers", type = "canteen", canteenId = "504", postalCode = "75011"))

        AppRun.navigate(activity, R.id.firstArgumentlessAction, Bundle().apply { putBoolean("ARG_IS_B2B_LOOKUP", true) })
        assertTrue("closed info: ${AppRun.visibleTexts(activity)}", AppRun.waitUntil {
            "La cantine est fermée pour travaux jusqu'à la rentrée." in AppRun.visibleTexts(activity)
        })
        assertTrue("Cantine fermée" in AppRun.visibleTexts(activity))
        // firstOrNull gives null both when no response is cached and when its slot list is empty,
        // so either case passes.
        assertNull(DeliverySlotRepository.getCachedResponse()?.slotsList?.firstOrNull())
    }

    @Test
    fun aKioskPickedAsDeliveryAddressOffersItsSlotsInTheCart() {
        val (email, token, _) = memberWithCart()
        CartManager.clearCart()
        val activity = Shop.launchAs(email)
        // The selection screen opens with selection_type "kiosk", so the kiosk can be chosen by
        // name.
        AppRun.navigate(activity, R.id.addressSelectionAction, Bundle().apply { putString("selection_type", "kiosk") })
        assertTrue(Shop.waitFor(activity, "Kiosque Parc Central"))
        Shop.click(activity, "Kiosque Parc Central")
        assertTrue(AppRun.waitUntil { AddressRepository.getSelectedAddress()?.name == "Kiosque Parc Central" })
        // Picking the kiosk leads to the category list, and the cart is opened from there.
        assertTrue(AppRun.waitUntil { AppRun.screen(activity) == "CategoryListPageFragment" })

        activity.getToolbarLbv()!!.listener!!.onCartClicked()
        assertTrue("cart offers a slot: ${AppRun.screen(activity)} ${activity.isFinishing} ${AppRun.visibleTexts(activity)}", Shop.waitFor(activity, "Choisir un créneau"))
        Shop.click(activity, "Choisir un créneau")
        assertTrue("the kiosk's lunch slots: ${Shop.allTexts(activity)}", AppRun.waitUntil {
            // Only the end of a slot text is compared, so any leading part, such as a day, passes.
            Shop.allTexts(activity).any { it.endsWith("12h - 13h") }
        })
        // The server's cart goes to the kiosk too, with no delivery fee.
        val cart = Shop.call("GET", "cart", token, null).asJsonObject
        assertEquals("Kiosque Parc Central", cart["shipping_address"].asJsonObject["name"].asString)
        // The fee is compared with a delta of 0.0, so it must be exactly zero.
        assertEquals(0.0, cart["shipping_fees"].asDouble, 0.0)
    }

    @Test
    fun anotherDeliveryAddressDropsTheSlotPicked() {
        val (email, token, slot) = memberWithCart()
        // A second address named Bureau is added; the test expects the first one to stay selected
        // at launch.
        val other = Shop.addAddress(token, "rue de Charonne", name = "Bureau")
        val activity = Shop.launchAs(email)
        AppRun.waitUntil { AddressRepository.hasSelectedAddress() }
        // This opens the full-screen picker, as in the test above, and picks the first slot there.
        AppRun.navigate(activity, R.id.firstArgumentlessAction)
        val text = slot["text"].asString
        assertTrue(Shop.waitFor(activity, text))
        Shop.click(activity, text)
        assertEquals(slot["key"].asString, DeliverySlotRepository.getSelectedSlot()?.key)

        // The cart's address button opens the sheet in select mode; picking the other address drops the slot.
        AppRun.navigate(activity, R.id.addressListAction, Bundle().apply { putBoolean("isSelectMode", true) })
        assertTrue(Shop.waitFor(activity, "Bureau"))
        Shop.click(activity, "Bureau")
        assertEquals(other["id"].asInt, AddressRepository.getSelectedAddress()?.id)
        // Picking another address must drop the slot chosen for the first one.
        assertNull(DeliverySlotRepository.getSelectedSlot())
        // The server's default address changes after the pick, not at once, hence the wait.
        assertTrue("the server's default follows", AppRun.waitUntil {
            Shop.call("GET", "members/me", token, null).asJsonObject["default_shipping_address"].asJsonObject["id"].asInt == other["id"].asInt
        })
    }
}
