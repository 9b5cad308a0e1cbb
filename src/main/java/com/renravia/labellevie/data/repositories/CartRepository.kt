package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.request.PromoCodeBody
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Id
import com.renravia.labellevie.domain.entities.ProductPromotion
import com.renravia.labellevie.domain.entities.PromoCodeCheck
import com.renravia.labellevie.domain.entities.recipe.Recipe
import domain.Cart
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import retrofit2.HttpException

/**
 * The member's cart on the server: its lines change one product at a time (cartUpdateFlow); the
 * last cart received is kept in cartState.
 */
class CartRepository : BaseRepository() {

    companion object {
        val cartState = MutableStateFlow<Cart?>(null)

        val cart: Cart?
            get() = cartState.value

        /**
         * The cart must be fetched again before it is shown.
         */
        var isCartStale: Boolean = false

        private var cartId: String? = null
        private var pendingProductId: String? = null
        private var promoApplied: Boolean = false

        /**
         * The promo code to apply to the cart (the one of the selected address).
         */
        var appliedPromoCode: String? = null
            private set

        fun getCartFlow(): StateFlow<Cart?> = cartState

        fun getCartId(): String? = cartId

        fun setCartId(id: String?) {
            cartId = id
        }

        /**
         * The product to show once its list is loaded (e.g. after logging in to add it).
         */
        fun getPendingProductId(): String? = pendingProductId

        fun setPendingProductId(id: String?) {
            pendingProductId = id
        }

        fun setPromoCode(code: String?) {
            appliedPromoCode = code
        }

        fun setPromoApplied(applied: Boolean) {
            promoApplied = applied
        }
    }

    private fun Flow<Resource<Cart>>.kept() = onEach { resource ->
        resource.data?.let {
            cartState.value = it
            cartId = it.id ?: cartId
            isCartStale = false
        }
    }

    fun addCartItem(
        productId: String,
        quantity: Int,
        source: String?,
        optionIds: List<Id>?,
        hotChoice: Boolean?,
        optionIdsPairs: List<Pair<String, Boolean?>>? = null,
    ): Flow<Resource<Cart>> =
        cartUpdateFlow(productId, quantity, "", optionIds, hotChoice, optionIdsPairs?.map { it.first to (it.second ?: false) })

    fun removeCartItem(
        productId: String,
        quantity: Int,
        source: String?,
        optionIds: List<Id>?,
        hotChoice: Boolean?,
        optionIdsPairs: List<Pair<String, Boolean?>>? = null,
    ): Flow<Resource<Cart>> =
        cartUpdateFlow(productId, -quantity, "", optionIds, hotChoice, optionIdsPairs?.map { it.first to (it.second ?: false) })

    /**
     * Adds the selected product of each ingredient, in its quantity. A refused line does not stop
     * the others; the first refusal is the answer once every line was sent.
     */
    fun addRecipe(recipe: Recipe): Flow<Resource<Cart>> =
        flowRequest {
            var last = ApiClient.api.getCart()
            var refusal: Exception? = null
            recipe.ingredients.mapNotNull { it.selectedProduct }.filter { it.quantity > 0 && it.product != null }.forEach {
                try {
                    last = ApiClient.api.updateCartItem(CartItemBody(it.product!!.id, it.quantity, null, null, null), DeliverySlotRepository.getSelectedSlot()?.key, cartId)
                } catch (e: HttpException) {
                    refusal = refusal ?: e
                }
            }
            refusal?.let { throw it }
            last.map()
        }.kept()

    /**
     * Sends the lines of the cart built while signed out to the member's cart.
     */
    fun observeCartItems(items: List<CartItem>): Flow<Resource<Cart>> =
        flowRequest {
            var last = ApiClient.api.getCart()
            items.filter { it.localQuantity > 0 && it.product != null }.forEach {
                last = ApiClient.api.updateCartItem(CartItemBody(it.product!!.id, it.localQuantity, null, null, null), DeliverySlotRepository.getSelectedSlot()?.key, cartId)
            }
            last.map()
        }.kept()

    fun emptyCart(): Flow<Resource<Cart>> = flowRequest { ApiClient.api.emptyCart().map() }.kept()

    fun fetchCart(): Flow<Resource<Cart>> = flowRequest { ApiClient.api.getCart().map() }.kept()

    fun fetchCartFlow(): Flow<Resource<Cart>> = fetchCart()

    /**
     * The check of the code; an applied code changes the cart, which is fetched again.
     */
    fun applyPromoCode(promoCode: String): Flow<Resource<PromoCodeCheck>> =
        flowRequest {
            val check = map(ApiClient.api.applyPromoCode(PromoCodeBody(promoCode)))
            if (check.isValid) {
                appliedPromoCode = promoCode
                cartState.value = ApiClient.api.getCart().map()
            }
            check
        }

    fun fetchPromotions(productQuantities: List<Pair<String, Int>>): Flow<Resource<Map<String, ProductPromotion>>> =
        promotionsResolveFlow(productQuantities)
}
