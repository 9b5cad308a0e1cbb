/*
 * Exposes the cart screen's state to the UI as LiveData: cart totals, payment-method amounts,
 * promo-code feedback, the delivery product's quantity and a combined minimum-order view. Cart
 * data reaches onCartFetched by two paths: a collector started in init on
 * CartRepository.getCartFlow, and refreshCart, which fetches once and also drives the loading and
 * error events. Item changes go through a separate cart object that setCartActions supplies; until
 * then addToCart, removeFromCart, emptyCart and updateQuantity do nothing. totalDiscount is
 * observed forever from init and released in onCleared, so those two calls must stay paired.
 */
package app.cart2

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.cart.CartManager
import app.domain.AmountType
import domain.TrProvider
import app.domain.ProductOrigin
import app.domain.buildKey
import app.ui.Event
import app.util.BaseViewModel
import app.resources2.ColorRes
import app.resources2.StringResources
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.DeliverySlotRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import domain.Cart
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.domain.entities.PaymentType
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.PromoCode
import com.renravia.labellevie.domain.entities.nextPromoCode
import com.renravia.labellevie.ui.pages.collectionitems.CollectionItemsAdapter.CollectionItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import timber.log.Timber

class CartViewModel(
    application: Application,
) : BaseViewModel(application) {
    /**
     * Null until setCartActions is called; every mutating call goes through ?. and is skipped
     * while it is null.
     */
    private var cartActions: app.cart.CartViewModel? = null

    /**
     * Follows the member flow and emits null when there is no member or the member has no next
     * promo code.
     */
    private val _nextPromoCode: LiveData<PromoCode?> =
        MemberRepository.memberFlow.asLiveData().map { member ->
            member?.nextPromoCode
        }

    //for the custom amount
    // Quantité du produit de livraison dans le panier
    private val _quantity: MediatorLiveData<Int> = CartManager.getCartItemsFlow().asLiveData().map { items ->
        val deliveryId = ConfigRepository.getDeliveryProductId()
        // The delivery product id is read on each emission, so the current configured id is always
        // used. Example: items [A qty 2, delivery localQuantity 3] give 3, and a cart without the
        // delivery product gives 0.
        items.find { it.product?.id == deliveryId }?.localQuantity ?: 0
    } as MediatorLiveData<Int>

    /**
     * Wrapped in Event; set by refreshCart and checkEdenredBalance.
     */
    private val _errorMessage = MutableLiveData<Event<String>>()
    private val _loading = MutableLiveData<Event<Boolean>>()
    private val hasError = MutableLiveData<Event<Boolean>>()
    /**
     * applyPromoCode stores one of the two banner colour values here, not a count; 0 stays until
     * the first promo-code result.
     */
    private val _itemCount = MutableLiveData(0)
    private val _errorText = MutableLiveData<String>()
    /**
     * Written only by onCartFetched, when the repository holds a non-empty code and the subtotal
     * is positive; nothing here clears it.
     */
    private val appliedPromoCode = MutableLiveData<String>()
    private val discount = MutableLiveData(0.0)
    private val deliveryFee = MutableLiveData(0.0)
    private val subtotal = MutableLiveData(0.0)
    /**
     * Written only by totalDiscountObserver, so it carries the sum of item promotion discounts.
     */
    private val total = MutableLiveData(0.0)
    /**
     * Set from the cart's totalPrice and also feeds minimumOrderDisplayInfo.
     */
    private val totalPrice = MutableLiveData(0.0)
    private val balance = MutableLiveData(0.0)
    /**
     * onCartFetched fills this with the same cart balance as balance.
     */
    private val paperBalance = MutableLiveData(0.0)
    private val edenredAmount = MutableLiveData(0.0)
    private val trPaperAmount = MutableLiveData(0.0)
    private val subventionAmount = MutableLiveData(0.0)
    private val finalAmount = MutableLiveData(0.0)
    /**
     * Holds the nested details amount of the TR paper item, set at the end of onCartFetched.
     */
    private val trCoupon = MutableLiveData(0.0)
    private val _hasUnlimitedFunds = MutableLiveData(false)

    val deliverySlotsLive = PaymentMethodRepository.selectedTypeFlow.asLiveData()

    // CartItems sans le produit de livraison
    private val cartItems: LiveData<List<CartItem>> = CartManager.getCartItemsFlow().asLiveData().map { items ->
        val deliveryId = ConfigRepository.getDeliveryProductId()
        // The inverse of the filter in _quantity: every item except the delivery product. Items
        // whose product is null are kept unless the configured id is itself null.
        items.filter { it.product?.id != deliveryId }
    }

    /**
     * This instance serves applyPromoCode and refreshCart; the cart flow and appliedPromoCode are
     * read from class-level members of CartRepository.
     */
    private val cartRepository = CartRepository()

    //banner constants
    private val minItemsBanner = getColor(ColorRes.PROMO_CODE_ERROR)
    /**
     * Both colours are resolved once at construction and only used as values for _itemCount.
     */
    private val maxItemsBanner = getColor(ColorRes.PROMO_CODE_SUCCESS)

    val availablePromotions = AddressRepository.availablePromotionsFlow.asLiveData()
    val slotsLoaded = DeliverySlotRepository.slotsLoadedFlow.asLiveData()
    private val deliveryAddress: LiveData<Address?> = AddressRepository.getSelectedAddressFlow().asLiveData()

    val errorMessage: LiveData<Event<String>> = _errorMessage
    val loading: LiveData<Event<Boolean>> = _loading
    val errorVisible: LiveData<Event<Boolean>> = hasError
    val quantity: LiveData<Int> = _quantity
    val nextPromoCode: LiveData<PromoCode?> = _nextPromoCode
    val itemCount: LiveData<Int> = _itemCount
    val errorText: LiveData<String> = _errorText
    val appliedPromoCodeLive: LiveData<String> = appliedPromoCode
    val discountLive: LiveData<Double> = discount
    val deliveryFeeLive: LiveData<Double> = deliveryFee
    val subtotalLive: LiveData<Double> = subtotal
    val totalLive: LiveData<Double> = total
    val totalPriceLive: LiveData<Double> = totalPrice
    val balanceLive: LiveData<Double> = balance
    val paymentBalanceLive: LiveData<Double> = paperBalance
    val edenredAmountLive: LiveData<Double> = edenredAmount
    val trPaperAmountLive: LiveData<Double> = trPaperAmount
    val subventionLive: LiveData<Double> = subventionAmount
    val finalAmountLive: LiveData<Double> = finalAmount
    val trCouponLive: LiveData<Double> = trCoupon
    val hasUnlimitedFunds: LiveData<Boolean> = _hasUnlimitedFunds

    // État encapsulé avec flow
    private val paymentAttemptState = MutableStateFlow(false)

    /**
     * True when the TR paper amount is zero or negative; every emission is logged.
     */
    private val isTrPaperZeroPayment: LiveData<Boolean> =
        trPaperAmountLive.map { amount ->
            Timber.d("====> totalTrPaper: $amount")
            amount <= 0.0
        }

    /**
     * True when the Edenred amount is zero or negative.
     */
    private val isTrZeroPayment: LiveData<Boolean> =
        edenredAmountLive.map { amount ->
            Timber.d("====> totalTrd: $amount")
            amount <= 0.0
        }

    // Combine le créneau sélectionné et le total pour l'affichage du minimum de commande
    val minimumOrderDisplayInfo: LiveData<MinimumOrderDisplayInfo> =
        MediatorLiveData<MinimumOrderDisplayInfo>().apply {
            // These locals, captured by the closures below, keep the latest value from each
            // source, so each emission pairs the newest slot with the newest total. Example: a
            // total of 25.0 arriving before any slot emits (null, 25.0).
            var selectedSlot: DeliverySlot? = null
            var currentTotal = 0.0

            fun emitMinimumOrderState() {
                value = MinimumOrderDisplayInfo(
                    selectedSlot = selectedSlot,
                    currentTotal = currentTotal
                )
                Timber.d("=====> CartFragmentViewModel: minimumOrderDisplayInfo emitting - Slot: ${selectedSlot?.key}, Total: $currentTotal")
            }

            addSource(slotsLoaded) { slot ->
                selectedSlot = slot
                emitMinimumOrderState()
            }

            addSource(totalPriceLive) { totalValue ->
                currentTotal = totalValue ?: 0.0
                emitMinimumOrderState()
            }
        }

    /**
     * Each non-delivery cart item becomes a product entry carrying its promotion and its quantity.
     */
    private val collectionItems: LiveData<List<CollectionItem>> = cartItems.map { cartItems ->
        cartItems.map { cartItem ->
            val promotion = cartItem.promotion
            CollectionItem(
                isProduct = true,
                product = cartItem.product,
                promotion = cartItem.promotion,
                quantityInCart = cartItem.quantity
            )
        }
    }

    /**
     * Items without a promotion or discount price count as 0. Example: 1.5, no promotion and 2.0
     * sum to 3.5.
     */
    private val totalDiscount: LiveData<Double> = cartItems.map { cartItems ->
        cartItems.sumOf { item ->
            item.promotion?.totalDiscountPrice?.toDouble() ?: 0.0
        }
    }

    /**
     * Kept as a field so the same instance can be removed in onCleared.
     */
    private val totalDiscountObserver = Observer<Double> { total.value = it }

    /**
     * Read from config on every access, so it is never cached here.
     */
    val minimumOrder: Double
        get() = ConfigRepository.getMinimumOrder()

    fun getDeliverySlots(): LiveData<Address?> = deliveryAddress

    fun isCutleryEnabled(): Boolean = ConfigRepository.isUstensilAllowed()

    fun getTrZeroPaymentLive(): LiveData<Boolean> = isTrZeroPayment

    fun getTrPaperZeroPaymentLive(): LiveData<Boolean> = isTrPaperZeroPayment

    init {
        Timber.d("====> <app> CartFragmentViewModel init")

        // Runs for the ViewModel's lifetime in viewModelScope. Each cart emission goes through
        // onCartFetched, the same as refreshCart results.
        viewModelScope.launch {
            CartRepository.getCartFlow().collect { cartData ->
                Timber.d("====> <app> CartFragmentViewModel cart: $cartData")
                onCartFetched(cartData)
            }
        }

        // observeForever has no lifecycle owner, so updates keep reaching total until onCleared
        // removes the observer.
        totalDiscount.observeForever(totalDiscountObserver)
    }

    /**
     * Affiche une erreur si le solde Edenred du panier est nul
     */
    private fun checkEdenredBalance(cart: Cart) {
        Timber.d("=====> <app> refreshCart 4")
        // Item types are compared with the lowercased enum name.
        val edenredItem = cart.items?.firstOrNull { it.type == AmountType.EDENRED.toString().lowercase() }

        Timber.d("=====> <app> refreshCart 5")
        // A missing Edenred item counts as 0.0 and also raises the error.
        if ((edenredItem?.amount ?: 0.0) == 0.0) {
            Timber.d("=====> <app> refreshCart 6")
            _errorMessage.value = Event(
                app.resources.getString(StringResources.EDENRED_ZERO_BALANCE)
            )
            hasError.value = Event(true)
        }
    }

    fun addToCart(product: Product) {
        // Uses the same origin key as removeFromCart.
        cartActions?.addProduct(product, ProductOrigin.CART.buildKey())
    }
    fun emptyCart() {
        this.cartActions?.emptyCart()
    }

    fun getCollectionItems(): LiveData<List<CollectionItem>> {
        return collectionItems
    }

    fun removeFromCart(product: Product) {
        cartActions?.removeProduct(product, ProductOrigin.CART.buildKey())
    }

    fun isCartEditable(): Boolean {
        return ConfigRepository.isCartEditable()
    }

    /**
     * Applies a promo code to the current cart
     * @param promoCode The promo code string to apply
     */
    fun applyPromoCode(promoCode: String) {
        // Success with a valid response shows the success colour and its message, or an empty one.
        // Success with an invalid response shows the error colour and the response message.
        // Success without data uses the error message or the fallback text. A failure with a null
        // error changes nothing.
        viewModelScope.launch {
            cartRepository.applyPromoCode(promoCode).collect { result ->
                if (result.isSuccess) {
                    result.data?.let { promoResponse ->
                        if (promoResponse.isValid) {
                            _itemCount.value = maxItemsBanner
                            _errorText.value = promoResponse.message ?: ""

                        } else {
                            _itemCount.value = minItemsBanner
                            _errorText.value = promoResponse.message
                        }
                    } ?: run {
                        _itemCount.value = minItemsBanner
                        _errorText.value = result.error?.errorMessage ?: "Erreur inconnue"
                    }
                } else if (result.error != null) {
                    _itemCount.value = minItemsBanner
                    _errorText.value = result.error?.errorMessage ?: "Erreur inconnue"
                }
            }
        }
    }

    private fun onCartFetched(it: Cart?) {
        Timber.d("====> onCartFetched cart: ${it}")
        // Each amount falls back to 0.0 when the cart is null.
        totalPrice.value = it?.totalPrice ?: 0.0
        discount.value = it?.discount ?: 0.0

        subtotal.value = it?.subtotal ?: 0.0

        deliveryFee.value = it?.deliveryFee ?: 0.0

        balance.value = it?.balance ?: 0.0

        paperBalance.value = it?.balance ?: 0.0

        // For a non-empty item list, the attempt state is true only if some item is TR paper,
        // Edenred or Paygreen (Paygreen compared case-insensitively) and the balance exceeds
        // 0.009. Example: a balance of 0.005 gives false. A null or empty list resets the state to
        // false.
        if (!it?.items.isNullOrEmpty()) {
            val hasCombinedPaymentProperties =
                it?.items?.any { item -> item.type == AmountType.TR_PAPER.toString().lowercase() || PaymentType.PAYGREEN.value.equals(item.type, true) || item.type == AmountType.EDENRED.toString().lowercase() } ?: false
            val isCombinedPaymentApplied = (it?.balance ?: 0.0) > 0.009

            paymentAttemptState.value =
                hasCombinedPaymentProperties && isCombinedPaymentApplied
        } else {
            resetPaymentAttemptState()
        }

        // Only the first item of each type is read; later duplicates are ignored.
        val edenredItem =
            it?.items?.firstOrNull { item -> item.type == AmountType.EDENRED.toString().lowercase() }
        edenredAmount.value = edenredItem?.amount ?: 0.0

        val trPaperItem =
            it?.items?.firstOrNull { item -> item.type == AmountType.TR_PAPER.toString().lowercase() }
        trPaperAmount.value = trPaperItem?.amount ?: 0.0

        // S'assurer que le portement est toujours défini (0.0 si non présent)
        val portioningItem = it?.items?.firstOrNull { item -> item.type == AmountType.SUBVENTION.toString().lowercase() }
        subventionAmount.value = portioningItem?.amount ?: 0.0

        // S'assurer que le montant final est toujours défini (0.0 si non présent)
        val finalItem = it?.items?.firstOrNull { item -> item.type == AmountType.FINAL.toString().lowercase() }
        finalAmount.value = finalItem?.amount ?: 0.0

        // True as soon as any unlimited-funds item exists, whatever its amount.
        val hasUnlimitedFundsItem = it?.items?.any { item -> item.type == AmountType.UNLIMITED_FUNDS.toString().lowercase() } ?: false
        _hasUnlimitedFunds.value = hasUnlimitedFundsItem

        // Uses the TR paper item's details amount rather than its amount; 0.0 when either is
        // missing.
        val totalPrice = if (trPaperItem != null) {
            trPaperItem.details?.amount ?: 0.0
        } else 0.0

        trCoupon.value = totalPrice

        // Read the applied promo code from the cart repository
        if (!CartRepository.appliedPromoCode.isNullOrEmpty() && (it?.subtotal ?: 0.0) > 0.0) {
            appliedPromoCode.value = CartRepository.appliedPromoCode
        }
    }

    /**
     * The offline flag is cleared when returning from an Edenred web view or when the web-view
     * checkout was not completed. If the flag is still set, the refresh is skipped and no loading
     * event fires. Example: isBackFromWebView true with provider EDENRED clears the flag, fetches,
     * then checks the Edenred balance.
     */
    fun refreshCart(
        isBackFromWebView: Boolean,
        hasUserCompletedWebViewCheckoutTransaction: Boolean,
        intendedProvider: TrProvider?
    ) {
        Timber.d("=====> <app> refreshCart 1 isBackFromWebView=$isBackFromWebView intendedProvider=$intendedProvider")
        Timber.d("=====> <app> refreshCart 1 hasUserCompletedWebViewCheckoutTransaction=$hasUserCompletedWebViewCheckoutTransaction")
        Timber.d("=====> <app> refreshCart 1 LocalCart.isPaymentTransactionInProgress=${CartManager.isOffline()}")
        val isBackFromEdenRedTransaction =
            isBackFromWebView && intendedProvider == TrProvider.EDENRED

        if (isBackFromEdenRedTransaction || !hasUserCompletedWebViewCheckoutTransaction) {
            Timber.d("=====> isPaymentTransactionInProgress = false = 1")
            CartManager.setOffline(false)
        }

        if (CartManager.isOffline()) return
        // Loading is turned off on success or on a failure that carries an error; a failure with a
        // null error emits nothing.
        _loading.value = Event(true)
        Timber.d("=====> <app> refreshCart 2 isBackFromEdenRedTransaction=$isBackFromEdenRedTransaction")
        viewModelScope.launch {
            cartRepository.fetchCartFlow().collect { result ->
                if (result.isSuccess) {
                    Timber.d("=====> <app> refreshCart 3")
                    val currentCart = result.data
                    onCartFetched(currentCart)
                    _loading.value = Event(false)
                    // The balance check runs only after onCartFetched, so the amounts are already
                    // updated when the error shows.
                    if (isBackFromEdenRedTransaction && currentCart != null) {
                        checkEdenredBalance(currentCart)
                    }
                } else if (result.error != null) {
                    _loading.value = Event(false)
                    _errorMessage.value = Event(getStringRes(StringResources.GENERIC_ERROR))
                }
            }
        }
    }

    /**
     * _quantity must already hold a value, or !! throws. The new value is set at once, and the
     * next cart emission overwrites it with the real quantity.
     */
    fun updateQuantity(newQuantity: Int) {
        val oldQuantity = _quantity.value!!
        _quantity.value = newQuantity

        viewModelScope.launch {

            // Example: old 2 and new 5 give three addProduct calls, new 0 gives two removeProduct
            // calls, and equal values run repeat(0), which does nothing.
            val diff = newQuantity - oldQuantity
            if (diff > 0) {
                // Increase quantity one by one
                Timber.d("<app> Increase quantity one by one")
                repeat(diff) {
                    cartActions?.addProduct(
                        ConfigRepository.getDeliveryProduct(),
                        ProductOrigin.CART.buildKey()
                    )
                }
            } else {
                // Decrease quantity one by one
                Timber.d("<app> Decrease quantity one by one")
                repeat(-diff) {
                    cartActions?.removeProduct(
                        ConfigRepository.getDeliveryProduct(),
                        ProductOrigin.CART.buildKey()
                    )
                }
            }
        }
    }

    /**
     * Also called by onCartFetched when the cart has no items.
     */
    fun resetPaymentAttemptState() {
        Timber.d("====> resetPaymentAttemptState")
        paymentAttemptState.value = false
    }

    /**
     * Must be called before any add, remove, empty or quantity call has an effect.
     */
    fun setCartActions( cartViewModel: app.cart.CartViewModel) {
        this.cartActions = cartViewModel
    }

    override fun onCleared() {
        // Pairs with observeForever in init; without it the observer would keep updating total
        // after the ViewModel is cleared.
        totalDiscount.removeObserver(totalDiscountObserver)
        super.onCleared()
    }
}
