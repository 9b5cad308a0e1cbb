/*
 * Keeps one in-memory cart for the whole process and reconciles it with the cart snapshots
 * returned by the server. Each item has two quantities: localQuantity, which the UI edits at once,
 * and quantity, which comes from the server. pendingChanges records the quantity expected for
 * products whose requests are still in flight. When a response arrives, onCartFetched* copies the
 * totals, merges the items, and either adopts the server quantity or re-sends the difference
 * through CartRepository. Every put, remove or clear on the item map republishes the item list to
 * the StateFlow and re-runs promotion resolution.
 */
package app.cart

import app.cart.promotions.CartPromotionResolver
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Id
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductItem
import com.renravia.labellevie.domain.entities.ProductPromotion
import java.math.BigDecimal
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import domain.Cart
import domain.Payment
import org.json.JSONException
import timber.log.Timber

/**
 * All state lives in plain fields of this singleton with no locking. Requests re-sent from here
 * are launched on Dispatchers.Main, and their responses come back through the CartCallback passed
 * in.
 */
object CartManager {
    private var syncing = false
    private var updating = false
    private var offline = false
    /**
     * Copied from the server cart by parseCart and reset to false and 0 by clearCart.
     */
    private var promoApplied = false
    private var cartQuantity = 0
    /**
     * Written only by publishCartItems; readers get the read-only view through getCartItemsFlow.
     */
    private val cartItemsState = MutableStateFlow<List<CartItem>>(emptyList())
    private val cartItemsStateFlow = cartItemsState.asStateFlow()
    /**
     * These five totals are overwritten together by parseCart, and clearCart resets them to 0.00
     * at scale 2; getLocalPriceToPay does not read them.
     */
    private var subtotal = BigDecimal("0.00")
    private var savings = BigDecimal("0.00")
    private var discount = BigDecimal("0.00")
    private var tax = BigDecimal("0.00")
    private var deliveryFee = BigDecimal("0.00")
    /**
     * Keyed by product id. Because this is a CartItemMap, every assignment, remove or clear below
     * also refreshes the published list and the promotions.
     */
    private var cartItems = CartItemMap()
    /**
     * The resolver receives the live cartItems instance as a MutableMap, not a copy, and its
     * onCartChanged callback runs the same refresh as a map mutation.
     */
    private val cartEngine = CartPromotionResolver(object : CartPromotionResolver.Dependencies {
        override fun onCartChanged() {
            refreshCartState()
        }
        override fun getCartItems(): MutableMap<String, CartItem> = CartManager.cartItems
    })
    /**
     * Product id to the quantity the client expects the server to hold.
     * isProductTransactionInProgress adds or overwrites entries. They are removed when a response
     * matches, when out-of-stock handling gives up, or when the item disappears locally with zero
     * quantity.
     */
    private val pendingChanges = HashMap<String, Int>()
    /**
     * Product id to the most units still orderable after an out-of-stock response; 0 when the
     * server cart lacks the product or the quantity cannot be read. Entries persist until
     * clearCart or clearOutOfStockQueue.
     */
    private val outOfStockQuantities = HashMap<String, Int>()
    /**
     * Reconciles after an add or remove of productId. Only that product gets the full
     * updateLocalCartItem treatment. Other server items are merged only if they already exist
     * locally, and items known only to the server are not inserted here. Server items without a
     * product id are skipped, so they also count as absent in the final removal pass.
     */
    private fun updateLocalItemsAfterAddRemove(eventDispatcher: CartCallback, list: List<CartItem>, productId: String) {
        var findServerResponse = false
        Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems productId = $productId")
        val serverCartItemIds = HashMap<String, Int>()
        for (serverCartItem in list) {
            val serverId = serverCartItem.product?.id
            if (serverId != null) {
                Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems process serverCartItem.id = $serverId")
                if (serverId == productId) {
                    // false makes updateLocalCartItem call mergeWith with true, the same flag used
                    // for the other products below.
                    updateLocalCartItem(eventDispatcher, serverCartItem, false)
                    findServerResponse = true
                } else {
                    val prevItem = cartItems[serverId]
                    if (prevItem != null) {
                        cartItems[serverId] = prevItem.mergeWith(serverCartItem, true)
                    }
                }
                Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems PUT quantity =  ${serverCartItem.quantity}")
                serverCartItemIds[serverId] = serverCartItem.quantity
            }
        }
        for (entry in cartItems.entries) {
            Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems cartItems.id = ${entry.key}")
        }
        Timber.d("=====> onCartFetchedAfterAddRemoveItem_UpdateLocalCartItems productId = $productId")
        Timber.d("=====> isLocalProductSyncedServerResponse=$findServerResponse")
        Timber.d("=====> cartItems.containsKey(productId)=" + cartItems.containsKey(productId))
        Timber.d("=====> isInQueue =" + pendingChanges.containsKey(productId))
        // The target product is missing from the server cart but still local and pending, so it is
        // reconciled as if the server held 0. Example: pending expects 2, so an add of 2 is
        // re-sent.
        if (!findServerResponse && cartItems.containsKey(productId) && pendingChanges.containsKey(productId)) {
            Timber.d("=====> we need to sync also items which are not in server cart response but are in waiting queue")
            syncCartItemInWaitingQueue(eventDispatcher, productId, 0, cartItems[productId]?.localQuantity ?: 0)
        }
        // The removal pass runs last so that items merged above are already in the map when absent
        // ones are dropped.
        removeLocalItemsNotInServerResponse(eventDispatcher, serverCartItemIds)
    }

    /**
     * Used for a full cart fetch. Every server item goes through updateLocalCartItem with
     * updateLocalQty true, so items unknown locally are inserted. The catch is per item, so one
     * failing item does not stop the rest.
     */
    private fun updateAllLocalItemsFromCart(eventDispatcher: CartCallback, list: List<CartItem>) {
        Timber.d("=====> onGetCartFetchedUpdateAllLocalCartItems")
        val serverCartItemIds = HashMap<String, Int>()
        for (serverCartItem in list) {
            try {
                updateLocalCartItem(eventDispatcher, serverCartItem, true)
                val serverId = serverCartItem.product?.id
                if (serverId != null) {
                    serverCartItemIds[serverId] = serverCartItem.quantity
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        removeLocalItemsNotInServerResponse(eventDispatcher, serverCartItemIds)
    }

    /**
     * Copies only the totals, promo flag and count; the items are handled separately by the
     * callers.
     */
    private fun parseCart(cart: Cart) {
        Timber.d("=====> parseCartJson cart=$cart")
        subtotal = cart.subtotal.toBigDecimal()
        savings = cart.savings.toBigDecimal()
        discount = cart.discount.toBigDecimal()
        deliveryFee = cart.deliveryFee.toBigDecimal()
        tax = cart.tax.toBigDecimal()
        promoApplied = cart.promoApplied
        cartQuantity = cart.cartQuantity
    }

    private fun publishCartItems() {
        // With the empty list assigned first, the second assignment changes the value even when
        // the new list equals the current one. A StateFlow collector may still see only the latest
        // value.
        cartItemsState.value = emptyList<CartItem>()
        cartItemsState.value = cartItems.values.toList()
    }

    /**
     * Lowers the local quantity through updateCartItemLocalQuantity, which clamps at 0, then
     * reports the resulting quantity. Example: local 5, remove 3, so 2 is reported. Passing null
     * as source also overwrites the item's stored source. If the item or its product is missing,
     * it returns without a callback.
     */
    private fun removeItemLocally(eventDispatcher: CartCallback, id: String, toRemoveQty: Int) {
        Timber.d("=====> removeItemLocally id = $id toRemoveQty = $toRemoveQty")
        val cartItemToRemove = cartItems[id]
        if (cartItemToRemove == null) {
            Timber.d("=====> cartItem not found in cart")
            return
        }
        val productToRemove = cartItemToRemove.product
        if (productToRemove == null) {
            Timber.d("=====> product not found in cart")
            return
        }
        if (!updateCartItemLocalQuantity(productToRemove, -toRemoveQty, null)) {
            Timber.d("=====> cannot updateCartItemLocalQuantity")
            return
        }
        val newQty = cartItems[id]?.localQuantity ?: 0
        Timber.d("=====> removeItemLocally id = $id newQty = $newQty")
        eventDispatcher.onCartItemQuantityChanged(id, newQty)
    }

    /**
     * Iterates over a snapshot because the loop removes from cartItems. Each local item absent
     * from the server is handled in one of three ways. With zero local quantity it is dropped
     * silently along with any pending entry. If a change is pending it is kept, unless an
     * out-of-stock limit is recorded. Otherwise it is dropped and reported as quantity 0.
     */
    private fun removeLocalItemsNotInServerResponse(eventDispatcher: CartCallback, serverCartItemIds: Map<String, Int>) {
        Timber.d("=====> removeLocalCartItemNotInServerResponse serverCartItemIds=$serverCartItemIds")
        val localCartItems = ArrayList(cartItems.values)
        var i = 0
        val n = localCartItems.size
        while (i < n) {
            val localCartItem = localCartItems[i]
            val id = localCartItem.id
            if (!serverCartItemIds.containsKey(id)) {
                Timber.d("=====> this product [id=${localCartItem.id} localQty=${localCartItem.localQuantity}] is in local Cart but not in server Cart")
                if (localCartItem.localQuantity == 0) {
                    Timber.d("=====> this product has 0 local quantity, so we delete it locally")
                    cartItems.remove(id)
                    Timber.d("=====> new cartItems.size = ${cartItems.size}")
                    if (pendingChanges.containsKey(id)) {
                        pendingChanges.remove(id)
                    }
                } else if (pendingChanges.containsKey(id)) {
                    Timber.d("=====> ok we found it in pending queue, so it is normal")
                    // A recorded out-of-stock limit means the pending add will not succeed, so the
                    // item and its pending entry are dropped without a callback.
                    if (outOfStockQuantities.containsKey(id)) {
                        Timber.d("=====> but out of stock so we remove it from waiting queue")
                        cartItems.remove(id)
                        pendingChanges.remove(id)
                    }
                } else {
                    Timber.d("=====> and it is not in pending queue, so we delete it")
                    cartItems.remove(id)
                    Timber.d("=====> new cartItems.size = ${cartItems.size}")
                    eventDispatcher.onCartItemQuantityChanged(id, 0)
                }
            }
            i++
        }
    }

    /**
     * Precondition: pendingChanges must contain serverCartItemId, or the !! throws; both callers
     * check this first. It compares the expected quantity with the server's. Equal clears the
     * entry. Higher re-sends an add, capped by any recorded stock. Lower re-sends a remove. On the
     * re-send paths the entry stays, so the next response is compared again.
     */
    private fun syncCartItemInWaitingQueue(eventDispatcher: CartCallback, serverCartItemId: String, serverCartItemQty: Int, localQty: Int) {
        val expectedQty = pendingChanges[serverCartItemId]!!
        Timber.d("=====> syncCartItemInWaitingQueue product id = $serverCartItemId serverCartItemQty = $serverCartItemQty expectedQty = $expectedQty localQty=$localQty")
        if (expectedQty == serverCartItemQty) {
            // Server quantity is the same as expected, remove from pending queue
            Timber.d("=====> expected qty is the same as the server, remove from waiting queue")
            pendingChanges.remove(serverCartItemId)
            Timber.d("=====> cartItemsLocalQuantityChangeInProgressQueue=$pendingChanges")
            return
        }

        // Pre-fetch formulaContent for usage in background threads
        val cartItem = getCartItemList().find { it.product?.id == serverCartItemId }
        val formulaContent = cartItem?.product?.formulaContent
        // Null when formulaContent is null or empty, in which case no option ids are sent.
        val optionIds = formulaContent?.takeIf { it.isNotEmpty() }?.map { Id(it.id) }
        // Entries whose isHotChoice is null are dropped.
        val optionIdsPairs = formulaContent?.takeIf { it.isNotEmpty() }?.map { Pair(it.id, it.isHotChoice) }?.filter { it.second != null }

        if (expectedQty > serverCartItemQty) {
            Timber.d("=====> expectedQty > serverCartItemQty")
            if (outOfStockQuantities.containsKey(serverCartItemId)) {
                Timber.d("=====> but current response contains out of stock error for this product, remove  = $serverCartItemId from waiting queue")
                val outOfStockMaxQty = outOfStockQuantities[serverCartItemId]!!
                // Stock still available beyond what is held locally. Example: limit 5, localQty 3,
                // so diff is 2. With expected 6 and server 2, toAddQty is min(2, 4) = 2.
                val diff = max(0, outOfStockMaxQty - localQty)
                Timber.d("=====> maxStockQuantity= $outOfStockMaxQty availableStockQtyToRequest= $diff")
                if (diff > 0) {
                    // The missing quantity, expected minus server, is requested, limited to
                    // diff. The pending entry stays in place after this return.
                    val toAddQty = min(diff, expectedQty - serverCartItemQty)
                    Timber.d("=====> re-send request to server to add toAddQty=$toAddQty")
                    GlobalScope.launch(Dispatchers.Main) {
                        val source = cartItem?.source ?: ""
                        val hotChoice = cartItem?.product?.isHotChoice
                        CartRepository().addCartItem(serverCartItemId, toAddQty, source, optionIds, hotChoice, optionIdsPairs).collect { addResponse ->
                            val currentCartItem = getCartItemList().find { it.product?.id == serverCartItemId }
                            // The item is looked up again when the response arrives, so the
                            // callback gets the product as it is at that moment, not the
                            // prefetched one.
                            eventDispatcher.onAddCartItemResponse(addResponse, currentCartItem?.product, {}, {}, true, toAddQty)
                        }
                    }
                    return
                } else {
                    // diff <= 0
                    if (localQty > outOfStockMaxQty) {
                        Timber.d("=====> localQty > maxStockQuantity and no more stock available, remove previously added quantity")
                        val toRemoveQty = expectedQty - serverCartItemQty
                        removeItemLocally(eventDispatcher, serverCartItemId, toRemoveQty)
                        pendingChanges.remove(serverCartItemId) // remove from pending queue
                        return
                    }
                }
            }
            // Re-send the missing quantity
            val toAddQty = expectedQty - serverCartItemQty
            Timber.d("=====> re-send request to server to add => $toAddQty")
            // Reached when no stock limit is recorded, or when the limit leaves diff at 0 but
            // localQty does not exceed it. Example: expected 3, server 1, so 2 are added.
            GlobalScope.launch(Dispatchers.Main) {
                val source = cartItem?.source ?: ""
                val hotChoice = cartItem?.product?.isHotChoice
                CartRepository().addCartItem(serverCartItemId, toAddQty, source, optionIds, hotChoice, optionIdsPairs).collect { addResponse ->
                    val currentCartItem = getCartItemList().find { it.product?.id == serverCartItemId }
                    eventDispatcher.onAddCartItemResponse(addResponse, currentCartItem?.product, {}, {}, true, toAddQty)
                }
            }
        } else {
            Timber.d("=====> expectedQty < serverCartItemQty")
            Timber.d("=====> has removed product while waiting server response")
            // Example: expected 1, server 3, so a removal of 2 is sent.
            val toRemoveQty = serverCartItemQty - expectedQty
            Timber.d("=====> re-send request to server to remove => $toRemoveQty")
            GlobalScope.launch(Dispatchers.Main) {
                Timber.d("=====> GlobalScope.launch removeCartItem serverCartItemId=$serverCartItemId toRemoveQty==> $toRemoveQty")
                val source = cartItem?.source ?: ""
                val hotChoice = cartItem?.product?.isHotChoice
                CartRepository().removeCartItem(serverCartItemId, toRemoveQty, source, optionIds, hotChoice, optionIdsPairs).collect { removeResponse ->
                    val currentCartItem = getCartItemList().find { it.product?.id == serverCartItemId }
                    eventDispatcher.onRemoveCartItemResponse(removeResponse, currentCartItem?.product, {}, {}, true, toRemoveQty)
                }
            }
        }
    }

    /**
     * Used only when no change is pending, so the server quantity replaces the local one.
     */
    private fun syncCartItemQuantity(serverCartItemId: String, localQty: Int, serverCartItemQty: Int) {
        Timber.d("=====> syncCartItemQuantity serverCartItemId=$serverCartItemId localQty=$localQty serverCartItemQty=$serverCartItemQty")
        if (localQty == serverCartItemQty) {
            return
        }
        // Setting the property in place does not go through CartItemMap.put, so this step alone
        // does not republish the list.
        cartItems[serverCartItemId]?.localQuantity = serverCartItemQty
        Timber.d("=====> setLocalQuantity now = ${cartItems[serverCartItemId]?.localQuantity}")
    }

    /**
     * Publishes the items first, so promotion resolution runs after the new list is set. Every map
     * mutation calls this, and so does the resolver's onCartChanged.
     */
    private fun refreshCartState() {
        publishCartItems()
        cartEngine.resolvePromotions()
    }

    /**
     * Merges one server item into the local map. An unknown item is inserted as received. A known
     * item is merged and then either synced to the server quantity or reconciled against its
     * pending change.
     */
    private fun updateLocalCartItem(eventDispatcher: CartCallback, serverCartItem: CartItem, updateLocalQty: Boolean) {
        try {
            val serverCartItemId = serverCartItem.product?.id ?: ""
            val serverCartItemQty = serverCartItem.quantity
            val localCartItem = cartItems[serverCartItemId]
            Timber.d("=====> updateLocalCartItem product id = $serverCartItemId serverQty = $serverCartItemQty localCartItem.Qty = ${localCartItem?.localQuantity ?: "null"} updateLocalQty=$updateLocalQty localCartItem = $localCartItem serverCartItem = $serverCartItem")
            if (localCartItem == null) {
                Timber.d("=====> does not exist locally, add it")
                cartItems[serverCartItemId] = serverCartItem
                return
            }
            Timber.d("=====> exist locally, update local item with server cart item data (stock status, quantity, ..)")
            // mergeWith receives the inverse of updateLocalQty: true on the add/remove path and
            // false on a full fetch.
            cartItems[serverCartItemId] = localCartItem.mergeWith(serverCartItem, !updateLocalQty)
            if (!pendingChanges.containsKey(serverCartItemId)) {
                Timber.d("=====> product is not in waiting queue")
                // localCartItem is the pre-merge object, so the comparison uses the local quantity
                // from before the merge.
                syncCartItemQuantity(serverCartItemId, localCartItem.localQuantity, serverCartItemQty)
                return
            }
            Timber.d("=====> product is in waiting queue, local qty was modified locally since http req")
            syncCartItemInWaitingQueue(eventDispatcher, serverCartItemId, serverCartItemQty, localCartItem.localQuantity)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun isOffline(): Boolean = offline

    fun setOffline(offline: Boolean) {
        this.offline = offline
    }

    fun setUpdating(updating: Boolean) {
        this.updating = updating
    }

    /**
     * Returns the first server item with that product id, or null.
     */
    private fun findCartItem(cart: Cart, productId: String): CartItem? {
        return cart.cartItems.find { it.product?.id == productId }
    }

    fun isPromotionAppliedForProduct(productId: String): Boolean {
        return cartEngine.isPromotionAppliedForProduct(productId)
    }

    fun isPromotionStillApplicable(productId: String): Boolean {
        return cartEngine.isPromotionStillApplicable(productId)
    }

    /**
     * Scans the payments of the repository's cart for one whose type string equals
     * PaymentType.UNLIMITED_FUNDS.toString(). A null cart, null payments or an empty list give
     * false.
     */
    fun hasUnlimitedFunds(): Boolean {
        val cart = CartRepository.cart
        val payments = cart?.items

        if (payments != null) {
            if (payments.isEmpty()) {
                return false
            }
            for (payment in payments) {
                if (PaymentType.UNLIMITED_FUNDS.toString() == payment.type) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * The totals are parsed before the items, so callbacks fired during item reconciliation
     * already see the new totals.
     */
    fun onCartFetchedAfterAddRemove(eventDispatcher: CartCallback, cart: Cart, productId: String) {
        Timber.d("=====> onCartFetchedAfterAddRemoveItem (add,remove,outOfStock) for product id = $productId")
        parseCart(cart)
        try {
            updateLocalItemsAfterAddRemove(eventDispatcher, cart.cartItems, productId)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Records how many units of productId can still be ordered, then runs the normal add/remove
     * reconciliation. The server item's quantity is used as the limit, clamped at 0. A missing
     * item or an exception records 0.
     */
    fun onCartFetchedOutOfStock(eventDispatcher: CartCallback, cart: Cart, productId: String) {
        val cartItem = findCartItem(cart, productId)
        Timber.d("=====> onCartFetchedOutOfStockError for product.id=$productId cartItem=$cartItem")
        if (cartItem?.product == null) {
            outOfStockQuantities[productId] = 0
            Timber.d("=====> productOutOfStockQueue = $outOfStockQuantities")
            onCartFetchedAfterAddRemove(eventDispatcher, cart, productId)
            return
        }
        try {
            var maxStockQuantity = max(0L, cartItem!!.quantity.toLong()).toInt()
            Timber.d("====> stockQty = $maxStockQuantity")
            val product = cartItem.product
            if (product?.isSellingByWeight == true) {
                // For items sold by weight the limit is divided by pack and floored. Example:
                // quantity 7, pack 2, so the limit is floor(3.5) = 3.
                maxStockQuantity = Math.floor(maxStockQuantity.toDouble() / product.pack).toInt()
            }
            outOfStockQuantities[productId] = maxStockQuantity
            // Both branches only log. The recorded limit takes effect later, when the pending
            // entry or the removal pass reads outOfStockQuantities.
            if (pendingChanges.containsKey(productId)) {
                Timber.d("=====> transaction in progress, add product to outOfOrder queue productId = $productId")
            } else {
                Timber.d("=====> NO transaction in progress, add product to outOfOrder queue productId = $productId")
            }
        } catch (e: Exception) {
            outOfStockQuantities[productId] = 0
        }
        Timber.d("=====> productOutOfStockQueue = $outOfStockQuantities")
        onCartFetchedAfterAddRemove(eventDispatcher, cart, productId)
    }

    /**
     * An error response goes through the same full reconciliation as a normal fetch.
     */
    fun onCartFetchedWithError(eventDispatcher: CartCallback, cart: Cart) {
        Timber.d("=====> onCartFetchedWithError")
        onCartFetched(eventDispatcher, cart)
    }

    fun onCartFetched(eventDispatcher: CartCallback, cart: Cart) {
        Timber.d("=====> onCartFetched (Get, Errors)")
        parseCart(cart)
        try {
            updateAllLocalItemsFromCart(eventDispatcher, cart.cartItems)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    fun setSyncing(syncing: Boolean) {
        this.syncing = syncing
    }

    /**
     * clearCart also empties pendingChanges and outOfStockQuantities. Each server item is then
     * added as a local increment, so a product listed twice ends with the sum of its quantities.
     * Every item must have a product, or the !! throws.
     */
    fun replaceCart(cart: Cart) {
        clearCart()
        for (cartItem in cart.cartItems) {
            updateCartItemLocalQuantity(cartItem.product!!, cartItem.quantity, cartItem.source)
        }
    }

    /**
     * Applies a signed change to the local quantity and returns whether it was applied. For an
     * existing item the result is clamped at 0; example: 2 with -5 gives 0. The item is mutated
     * and then reassigned, so the put triggers a refresh. A product not yet in the cart is
     * rejected for a negative change. Otherwise a new item is created, and a change of 0 inserts
     * an item with local quantity 0.
     */
    fun updateCartItemLocalQuantity(product: Product, inOrDecrementQty: Int, source: String?): Boolean {
        Timber.d("=====> updateCartItemLocalQuantity product=${product.id} in/decrement=$inOrDecrementQty")
        if (cartItems.containsKey(product.id)) {
            val cartItem = cartItems[product.id]
            if (cartItem != null) {
                val prevQty = cartItem.localQuantity
                val newQty = max(0, prevQty + inOrDecrementQty)
                Timber.d("=====> cartItem.id=${cartItem.id} localQty = $prevQty , new expected qty = $newQty")
                cartItems[cartItem.id] = cartItem.apply { localQuantity = newQty; this.source = source }
                if (cartItems[cartItem.id]?.localQuantity != newQty) {
                    Timber.d("=====> ========= ERROR ======== Local quantity not updated")
                    return false
                }
            }
        } else {
            if (inOrDecrementQty < 0) {
                Timber.d("=====> ========= ERROR ======== quantity < 0 && product not in cart ! Cannot remove it")
                return false
            }
            // The product's promotion, if any, is wrapped into a ProductPromotion with every other
            // argument null.
            val item = CartItem.newEmptyItem(product.id, BigDecimal(0), "", product, 0, source, product.promotion?.let { ProductPromotion(it, null, null, null, null, null, null) })
            Timber.d("=====> add new cartItem id = ${item.id} product.id = ${product.id}")
            Timber.d("=====> bogo: Adding product ${product.id} with promotion: ${product.promotion}")
            // The quantity is set before the put so that the refresh it triggers already sees the
            // new quantity.
            item.localQuantity = inOrDecrementQty
            cartItems[item.id] = item
            return true
        }
        return true
    }

    fun getPromotionProgress(product: Product): Float {
        return cartEngine.calculatePromotionProgress(product)
    }

    fun getPromotionSavings(product: Product): Double {
        return cartEngine.calculateProductSavings(product)
    }

    /**
     * For every item whose stock status is "error", ignoring case, and whose product is not
     * unlimited, it sends a removal and lists the product. The listener is called right away,
     * without waiting for any response. Every cart item must have a product, or the !! throws.
     */
    fun checkCartItemsStockQuantity(eventDispatcher: CartCallback, listener: StockCheckListener) {
        Timber.d("======> checkCartItemsStockQuantity")
        val outOfStockProducts = ArrayList<ProductItem>()
        for (cartItem in cartItems.values) {
            val status = cartItem.stockStatus
            val product = cartItem.product!!
            val qty = cartItem.quantity
            Timber.d("======> cartItem ${product.id} ${product.name} status : $status stock_qty : ${product.stockQuantity} qty : $qty")
            if (!product.isUnlimitedStocks && status.equals("error", ignoreCase = true)) {
                var stockQty: Int = max(0, product.stockQuantity)
                if (product.isSellingByWeight) {
                    stockQty = Math.floor(stockQty.toDouble() / product.pack).toInt()
                }
                // At least one unit is always removed, even when the server quantity is within
                // stock. Example: quantity 4, stock 1 removes 3; quantity 1, stock 3 removes 1.
                val nbItemToRemove = max(1, qty - stockQty)
                Timber.d("======> nbItemToRemove = $nbItemToRemove")

                // Pre-fetch for background usage
                val matchingCartItem = getCartItemList().find { it.product?.id == product.id }
                val formulaContent = matchingCartItem?.product?.formulaContent
                val optionIds = formulaContent?.takeIf { it.isNotEmpty() }?.map { Id(it.id) }
                val optionIdsPairs = formulaContent?.takeIf { it.isNotEmpty() }?.map { Pair(it.id, it.isHotChoice) }?.filter { it.second != null }

                if (nbItemToRemove > 0) {
                    GlobalScope.launch(Dispatchers.Main) {
                        val source = matchingCartItem?.source ?: ""
                        val hotChoice = matchingCartItem?.product?.isHotChoice
                        CartRepository().removeCartItem(product.id, nbItemToRemove, source, optionIds, hotChoice, optionIdsPairs).collect { removeResponse ->
                            eventDispatcher.onRemoveCartItemResponse(removeResponse, product, {}, {}, true, nbItemToRemove)
                        }
                    }
                    outOfStockProducts.add(ProductItem(product, nbItemToRemove))
                }
            }
        }

        if (outOfStockProducts.isEmpty()) {
            listener.onAllItemsInStock()
        } else {
            listener.onItemsOutOfStock(outOfStockProducts)
        }
    }

    /**
     * Sums local quantities, not server quantities; an empty cart gives 0.
     */
    fun getProductsCount(): Int {
        val cartItemList = getCartItemList()
        var count = 0
        cartItemList.forEach {
            count += it.localQuantity
        }

        Timber.d("====> getProductsCount count=$count")

        return count
    }

    /**
     * cartItems.clear() runs a refresh, including promotion resolution, before cartEngine.clear()
     * is called.
     */
    fun clearCart() {
        Timber.d("=====> clear")
        subtotal = BigDecimal("0.00")
        savings = BigDecimal("0.00")
        discount = BigDecimal("0.00")
        tax = BigDecimal("0.00")
        deliveryFee = BigDecimal("0.00")
        promoApplied = false
        cartQuantity = 0
        cartItems.clear()
        pendingChanges.clear()
        outOfStockQuantities.clear()
        syncing = false
        updating = false
        cartEngine.clear()
        Timber.d("=====> product counts=" + getProductsCount())
    }

    fun clearOutOfStockQueue() {
        outOfStockQuantities.clear()
    }

    /**
     * Returns the resolver's current promotion map, not a count of quantities.
     */
    fun getProductQuantities(): Map<String, ProductPromotion> {
        return cartEngine.getCurrentPromotions()
    }

    fun getProductPromotion(productId: String): ProductPromotion? {
        return cartEngine.getPromotionForProduct(productId)
    }

    fun getLocalQuantity(id: String): Int {
        // Check if the item exists in the HashMap
        if (cartItems.containsKey(id)) {
            // Retrieve the CartItem from the HashMap
            val product = cartItems[id]

            // Return the localQuantity if found, otherwise return 0
            return product?.localQuantity ?: 0
        }
        // Return 0 if the product ID is not in the cart
        return 0
    }

    /**
     * Same result as getLocalQuantity, looked up by the product's id.
     */
    fun getLocalQuantityOf(product: Product): Int {
        return cartItems[product.id]?.localQuantity ?: 0
    }

    /**
     * The map is new, but the CartItem objects in it are the same instances as in cartItems, so
     * mutating them changes the live cart.
     */
    fun getCartItemsCopy() = cartItems.toMap()

    fun getCartItemList(): ArrayList<CartItem> {
        return ArrayList(cartItems.values)
    }

    fun getCartItemsFlow() = cartItemsStateFlow

    fun getCartItemsHashMap(): HashMap<String, CartItem> {
        return HashMap(cartItems)
    }

    /**
     * Sums getLocalPrice over a snapshot of the items, starting from 0.00, so an empty cart gives
     * 0.00.
     */
    fun getLocalPriceToPay(): BigDecimal {
        Timber.d("====> getLocalPriceToPay")
        var localPriceToPay = BigDecimal("0.00")
        val cartItemList = getCartItemList()
        for (i in cartItemList.indices) {
            val item = cartItemList[i]
            localPriceToPay = localPriceToPay.add(item.getLocalPrice())
            Timber.d("====> item id=" + item.id + " item.name=" + item.product?.name + " localQuantity=" + cartItemList[i].localQuantity + " item.getLocalPrice()=" + item.getLocalPrice())
            Timber.d("====> item id=" + item.id + " item.name=" + item.product?.name + " item.quantity=" + item.quantity + " item.price=" + item.price)
        }
        Timber.d("====> getLocalPriceToPay localPriceToPay=$localPriceToPay")
        return localPriceToPay
    }

    /**
     * Read from the repository's cart, not from this object; empty when that cart is null.
     */
    fun getCartPayments(): List<Payment> = CartRepository.cart?.items ?: emptyList()

    fun getCartItem(id: String): CartItem? = cartItems[id]

    fun getCartVouchers(): List<*> = CartRepository.cart?.vouchers ?: emptyList<Any>()

    fun containsCartItem(id: String): Boolean = cartItems.containsKey(id)

    fun hasCartItems(): Boolean = !cartItems.isEmpty()

    /**
     * A cart with a balance of exactly 0.0 needs no payment. Otherwise payment is needed unless an
     * unlimited-funds payment exists, so a null cart gives true.
     */
    fun needsPayment(): Boolean {
        val cart = CartRepository.cart
        if (cart != null && cart.balance == 0.0) {
            return false
        }
        return !hasUnlimitedFunds()
    }

    /**
     * Despite the query name, this records state. When logged out, it drops the item if its local
     * quantity is 0, tracks nothing and returns false. When logged in, it stores the current local
     * quantity as expected. It returns false for a new entry and true when a change was already
     * pending. Example: local 1 stores 1 and returns false. Raising local to 3 stores 3 and
     * returns true. A response with quantity 1 then re-sends an add of 2.
     */
    fun isProductTransactionInProgress(productId: String): Boolean {
        Timber.d("=====> isProductTransactionInProgress ? cartItemsLocalQuantityChangeInProgressQueue=" + this.pendingChanges)

        val expectedQuantity: Int = getLocalQuantity(productId)
        if (!MemberRepository.isLoggedIn()) {
            Timber.d("=====> not connected, no transaction in progress")
            if (expectedQuantity == 0) cartItems.remove(productId)
            return false
        }

        if (!pendingChanges.containsKey(productId)) {
            Timber.d("=====> NO transaction for this product id = $productId add one !")
            Timber.d("=====> expectedQty = $expectedQuantity")
            pendingChanges[productId] = expectedQuantity
            return false
        } else {
            Timber.d("=====> transaction in progress for this product id = $productId")
            val waitingQuantity = pendingChanges[productId]!!
            Timber.d("=====> old waiting quantity = $waitingQuantity")
            val newQty = expectedQuantity
            Timber.d("=====> new wanted expected quantity = $newQty")
            pendingChanges[productId] = expectedQuantity
            return true
        }
    }

    // Cart item map that refreshes the published cart state on every change
    private class CartItemMap : HashMap<String, CartItem>() {
        /**
         * Only these three overrides refresh. The cartItems[key] = value and remove(key) calls in
         * this object go through them, but in-place property changes do not.
         */
        override fun clear() {
            super.clear()
            refreshCartState()
        }

        override fun put(key: String, value: CartItem): CartItem? {
            val previous = super.put(key, value)
            refreshCartState()
            return previous
        }

        override fun remove(key: String): CartItem? {
            val previous = super.remove(key)
            refreshCartState()
            return previous
        }
    }
}
