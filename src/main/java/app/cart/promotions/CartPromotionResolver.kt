/*
 * Fetches promotions for the cart's products, caches them by product id and answers savings,
 * progress and applicability questions. resolvePromotions collects product id and quantity pairs
 * from Dependencies and launches a main-dispatcher coroutine that fetches from the repository. The
 * collector then stores the result and copies each cart item with its matching promotion. The
 * cached map, the isResolving flag and the last resolve time are shared across calls, and clear()
 * resets all three. Every query skips promotions whose data reports isValid() false.
 */
package app.cart.promotions

import app.operation.Resource
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductPromotion
import com.renravia.labellevie.domain.entities.Promotion
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import timber.log.Timber

/**
 * cartRepositoryProvider is called on each launched fetch, so every resolve gets a repository from
 * it rather than one held instance.
 */
class CartPromotionResolver(
    private val dependencies: Dependencies,
    private val cartRepositoryProvider: () -> CartRepository = { CartRepository() },
) {

    interface Dependencies {
        /**
         * The returned map is keyed by product id and is written back in place by
         * updateCartItemsWithPromotions, so it must be the live cart storage, not a copy.
         */
        fun getCartItems(): MutableMap<String, CartItem>
        /**
         * Called at most once per resolved result, and only when at least one cart item's
         * promotion actually changed.
         */
        fun onCartChanged()
    }

    // Keys are product ids, matching the keys of the cart item map. A successful fetch replaces
    // the whole map rather than merging into it.
    private val _promotions = MutableStateFlow<Map<String, ProductPromotion>>(emptyMap())
    private val promotions = _promotions.asStateFlow()

    private var isResolving = false
    // Recorded only when a fetch is actually launched, so a call that finds an empty cart does not
    // start a throttle window.
    private var lastResolveTimeMillis = 0L
    private val throttleIntervalMillis = 3000L

    private inner class ResolvedPromotionsCollector : FlowCollector<Resource<Map<String, ProductPromotion>>> {
        override suspend fun emit(value: Resource<Map<String, ProductPromotion>>) {
            handleResult(value)
        }

        private suspend fun handleResult(result: Resource<Map<String, ProductPromotion>>) {
            // Cleared before the result is inspected, so a success or an error emission lets the
            // next resolvePromotions call proceed.
            isResolving = false
            if (result.isSuccess && result.data != null) {
                val promotionsMap = result.data
                if (promotionsMap != null) {
                    Timber.d("bogo PROMOTION: Successfully resolved ${promotionsMap.size} promotions: ${promotionsMap.keys}")
                    promotionsMap.forEach { (productId, promotion) ->
                        Timber.d("bogo PROMOTION: Product %s - promotion: %s, discount: %s%%, bxgy: %s+%s",
                            productId, promotion.data?.label, promotion.data?.discountPercentage,
                            promotion.data?.bxgyX, promotion.data?.bxgyY)
                    }
                    // The cache is updated before the cart items, so callbacks fired from
                    // onCartChanged already see the new map through getPromotionForProduct.
                    _promotions.value = promotionsMap
                    updateCartItemsWithPromotions(promotionsMap)
                }
            } else if (result.error != null) {
                Timber.e("🎯 PROMOTION: Error resolving promotions: ${result.error?.error}")
            }
        }
    }

    fun getCurrentPromotions(): Map<String, ProductPromotion> = _promotions.value

    fun getPromotionForProduct(productId: String): ProductPromotion? {
        // A promotion with null data is returned as is; only non-null data that fails isValid() is
        // hidden.
        val promotion = _promotions.value[productId] ?: return null
        
        val data = promotion.data
        if (data != null && !data.isValid()) {
            Timber.d("=====> bogo getPromotionForProduct: Promotion expired for product $productId, endDate: ${data.endDate}")
            return null
        }
        
        return promotion
    }

    fun resolvePromotions() {
        // Guests never trigger a fetch, and their cached promotions are left untouched.
        if (MemberRepository.isGuest()) return
        val now = System.currentTimeMillis()
        // Calls are skipped while a fetch is in flight or within 3000 ms of the last launch. For
        // example, a launch at t=10000 makes a call at t=12500 return early, while one at t=13000
        // proceeds.
        if (isResolving || now - lastResolveTimeMillis < throttleIntervalMillis) {
            Timber.d("bogo PROMOTION: Throttling promotion resolution: isResolving=$isResolving, timeDiff=${(now - lastResolveTimeMillis)}ms")
            return
        }

        // Items without a product id and items with zero or negative local quantity are excluded
        // from the request.
        val products = dependencies.getCartItems().values
            .mapNotNull { item -> item.product?.id?.let { productId -> productId to item.localQuantity } }
            .filter { it.second > 0 }

        // An empty cart clears the cache directly without a fetch and without touching the cart
        // items.
        if (products.isEmpty()) {
            Timber.d("bogo PROMOTION: No products in cart, clearing promotions. Previous promotion count: ${_promotions.value.size}")
            _promotions.value = emptyMap()
            return
        }

        isResolving = true
        lastResolveTimeMillis = now
        GlobalScope.launch(Dispatchers.Main) {
            try {
                cartRepositoryProvider().fetchPromotions(products).collect(ResolvedPromotionsCollector())
            } catch (e: Exception) {
                Timber.e(e, "🎯 PROMOTION: Exception resolving promotions")
                // Resetting here keeps a thrown fetch from leaving resolution locked.
                // lastResolveTimeMillis still holds, so a retry waits out the 3000 ms window.
                isResolving = false
            }
        }
    }

    private fun updateCartItemsWithPromotions(promotions: Map<String, ProductPromotion>) {
        val items = dependencies.getCartItems()
        var updated = false
        var updateCount = 0
        var filteredCount = 0

        // Every cart item is visited, so an item whose product id is missing from the fetched map
        // gets its promotion set to null.
        items.forEach { (productId, cartItem) ->
            val fetchedPromotion = promotions[productId]
            
            // Expired promotions are dropped so the cart item loses them
            val promotion = fetchedPromotion?.let { promo ->
                val data = promo.data
                if (data != null && !data.isValid()) {
                    Timber.d("=====> bogo updateCartItemsWithPromotions: Filtering out expired promotion for product $productId, endDate: ${data.endDate}")
                    filteredCount++
                    null
                } else {
                    promo
                }
            }
            
            // Uses equals, so an item is only copied and counted when its promotion really differs
            // from what is already stored.
            if (cartItem.promotion != promotion) {
                Timber.d("bogo PROMOTION: Updating cart item $productId with promotion: ${promotion?.data?.label ?: "removed"}")
                updated = true
                updateCount++
                items[productId] = cartItem.copy(promotion = promotion)
            }
        }

        if (updated) {
            Timber.d("bogo PROMOTION: Updated $updateCount cart items with promotions (filtered out $filteredCount expired promotions)")
            dependencies.onCartChanged()
        }
    }

    fun calculateBogoSavings(promotion: Promotion, localQuantity: Int, product: Product): Double {
        if (promotion.bxgyX <= 0 || promotion.bxgyY <= 0 || promotion.discountPercentage <= 0f) {
            return 0.0
        }

        if (localQuantity == 0) {
            return 0.0
        }

        // One cycle is X paid items plus Y discounted items; only complete cycles earn savings.
        val bxgyCycle = promotion.bxgyX + promotion.bxgyY

        // Example: X=2, Y=1, 100% discount, packPrice 5.0 and quantity 7 give a cycle of 3 and 2
        // complete cycles. That is 2 free items and 10.0 saved. With limit 1 the cycles cap at 1,
        // saving 5.0.
        var completePromos = localQuantity / bxgyCycle

        if (promotion.limit > 0) {
            completePromos = minOf(completePromos, promotion.limit)
        }

        val freeItemsCount = completePromos * promotion.bxgyY

        val pricePerItem = product.packPrice.toDouble()
        // discountPercentage is a percent, so 50 halves the saving per discounted item.
        val savings = freeItemsCount * pricePerItem * (promotion.discountPercentage / 100.0)
        
        Timber.d("bogo PROMOTION: iOS-compatible savings - product=%s, qty=%s, cycle=%s, fullPromos=%s, freeItems=%s, unitPrice=%s, discount=%s%%, savings=%s",
            product.id, localQuantity, bxgyCycle, completePromos, freeItemsCount, pricePerItem, promotion.discountPercentage, savings)
        
        return savings
    }

    fun calculatePromotionProgress(product: Product): Float {
        val promotion = product.promotion
        if (promotion == null) {
            Timber.d("=====> bogo calculatePromotionProgress: No promotion on product ${product.id}")
            return 0f
        }
        
        if (!promotion.isValid()) {
            Timber.d("=====> bogo calculatePromotionProgress: Promotion expired for product ${product.id}, endDate: ${promotion.endDate}")
            return 0f
        }

        val cartItem = dependencies.getCartItems()[product.id]
        val localQuantity = cartItem?.localQuantity ?: 0

        if (localQuantity == 0) {
            Timber.d("=====> bogo calculatePromotionProgress: Product ${product.id} not in cart, returning 0%")
            return 0f
        }

        Timber.d("=====> bogo calculatePromotionProgress: Using product promotion for ${product.id} with quantity $localQuantity")

        // BXGY wins over a plain percentage when both are set. A percentage-only promotion shows
        // 100% as soon as the item is in the cart.
        return when {
            promotion.bxgyX > 0 && promotion.bxgyY > 0 -> {
                val bxgyCycle = promotion.bxgyX + promotion.bxgyY

                if (bxgyCycle <= 0) return 0f

                // Quantity beyond the promotion limit does not start a new cycle
                val maxItems = if (promotion.limit > 0) promotion.limit * bxgyCycle else Int.MAX_VALUE
                val cappedQuantity = minOf(localQuantity, maxItems)

                // Example: X=2, Y=1, limit 0, quantity 4 gives position 1, about 33.3%. Quantity 3
                // gives position 0, shown as 100% because a full cycle was just completed. With
                // limit 1, quantity 5 is capped to 3 and shows 100%.
                val position = cappedQuantity % bxgyCycle

                if (cappedQuantity > 0 && position == 0) {
                    100f
                } else {
                    (position.toFloat() / bxgyCycle.toFloat()) * 100f
                }
            }
            promotion.discountPercentage > 0f -> {
                if (localQuantity > 0) 100f else 0f
            }
            else -> 0f
        }
    }

    fun isPromotionAppliedForProduct(productId: String): Boolean {
        val cartItem = dependencies.getCartItems()[productId] ?: return false
        // The cart item's own promotion is preferred, and the cached map is used only when the
        // item has none.
        val promotion = cartItem.promotion?.data ?: getPromotionForProduct(productId)?.data ?: return false
        
        if (!promotion.isValid()) {
            Timber.d("=====> bogo isPromotionAppliedForProduct: Promotion expired for product $productId, endDate: ${promotion.endDate}")
            return false
        }
        
        val quantity = cartItem.localQuantity

        // Flags from the fetched promotion override the local quantity rules entirely.
        if (cartItem.promotion?.isApplicable == true || cartItem.promotion?.hasDiscount() == true) {
            Timber.d("bogo PROMOTION: Promotion applied for $productId via API data (applicable=${cartItem.promotion?.isApplicable}, hasDiscount=${cartItem.promotion?.hasDiscount()})")
            return true
        }

        if (promotion.bxgyX > 0 && promotion.bxgyY > 0 && quantity > 0) {
            val bxgyCycle = promotion.bxgyX + promotion.bxgyY
            if (bxgyCycle <= 0) return false
            
            val maxItems = if (promotion.limit > 0) promotion.limit * bxgyCycle else Int.MAX_VALUE
            val cappedQuantity = minOf(quantity, maxItems)
            // True only when the capped quantity sits exactly on a cycle boundary. With X=2 and
            // Y=1, quantities 3 and 6 are true and 5 is false; with limit 1, quantity 5 is capped
            // to 3 and counts as applied.
            return cappedQuantity > 0 && cappedQuantity % bxgyCycle == 0
        }

        if (promotion.discountPercentage > 0f) {
            val hasQuantity = quantity > 0
            Timber.d("bogo PROMOTION: Percentage promotion for %s - quantity=%s, discount=%s%%, applied=%s", 
                productId, quantity, promotion.discountPercentage, hasQuantity)
            return hasQuantity
        }

        return false
    }

    fun isPromotionStillApplicable(productId: String): Boolean {
        val cartItem = dependencies.getCartItems()[productId]
        val promotion = cartItem?.promotion?.data ?: getPromotionForProduct(productId)?.data
        // Missing cart item or promotion counts as applicable, unlike
        // isPromotionAppliedForProduct, which returns false there.
        if (cartItem == null || promotion == null) return true
        
        if (!promotion.isValid()) {
            Timber.d("=====> bogo isPromotionStillApplicable: Promotion expired for product $productId, endDate: ${promotion.endDate}")
            return false
        }

        if (promotion.limit <= 0) {
            return true
        }

        val localQuantity = cartItem.localQuantity
        val bxgyCycle = promotion.bxgyX + promotion.bxgyY
        // Without a cycle the limit is compared to the raw quantity. With a cycle, limit 2 and
        // cycle 3 allow up to 6, so quantity 7 is no longer applicable.
        if (bxgyCycle <= 0) return localQuantity <= promotion.limit
        val maxAllowedQuantity = promotion.limit * bxgyCycle

        val stillApplicable = localQuantity <= maxAllowedQuantity
        Timber.d("bogo PROMOTION: Checking limit for $productId - quantity=$localQuantity, limit=${promotion.limit}, maxAllowed=$maxAllowedQuantity, stillApplicable=$stillApplicable")
        return stillApplicable
    }

    fun calculateProductSavings(product: Product): Double {
        val cartItem = dependencies.getCartItems()[product.id] ?: return 0.0
        // Source order: cart item promotion, then the product's own promotion, then the cached
        // map. Expiry is not checked here; savings rely on the promotion's fields alone.
        val promotion = cartItem.promotion?.data ?: product.promotion ?: getPromotionForProduct(product.id)?.data ?: return 0.0

        return calculateBogoSavings(promotion, cartItem.localQuantity, product)
    }

    fun clear() {
        val count = _promotions.value.size
        _promotions.value = emptyMap()
        // Zeroing the timestamp means the next resolvePromotions call is not throttled by a fetch
        // made before the clear.
        lastResolveTimeMillis = 0
        isResolving = false
    }
}
