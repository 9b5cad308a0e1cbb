/*
 * Keeps the cart screen's state in step with the local cart and the server. Product, recipe and
 * whole-cart actions first change CartManager's local quantities and post LiveData events. For a
 * logged-in member, the action then launches a CartRepository flow in viewModelScope. An inner
 * FlowCollector consumes each flow: it skips results until one is complete, then passes the
 * returned cart to CartManager with this view model as the CartCallback. Errors go to errorEvent,
 * stock warnings go to warning, and quantity changes go to itemEvent.
 */
package app.cart

import analytics.AnalyticsTracker
import analytics.LeadType
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import domain.Cart
import app.operation.CartWarning
import app.operation.Resource
import app.ui.ErrorMessage
import app.ui.Event
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Id
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.DialogUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

class CartViewModel : ViewModel(), CartCallback {
    private val repository = CartRepository()
    private val cartState = MutableLiveData<Resource<Cart>>()

    /**
     * Only fetchCartInMainActivity's collector posts here; fetchCart posts to cartItems or
     * cartPair instead.
     */
    val cart = MutableLiveData<Event<Cart>>()
    val cartItems = MutableLiveData<Event<Cart>>()
    /**
     * The Boolean is the isBeforeCheckout flag given to fetchCart, sent only when checkCartIsValid
     * was true.
     */
    val cartPair = MutableLiveData<Event<Pair<Boolean, Cart>>>()
    /**
     * Carries the product, its new local quantity and, for adds and removes, the previous quantity
     * and direction, so the UI can update one row.
     */
    val itemEvent = MutableLiveData<Event<LocalQuantityEvent>>()
    val errorEvent = MutableLiveData<ErrorMessage<*>>()
    /**
     * Add and remove results post their isLoading argument, which the collectors always pass as
     * false; recipe results post false directly.
     */
    val loadingState = MutableLiveData<Event<Boolean>>()
    val warning = MutableLiveData<Event<CartWarning>>()
    /**
     * Posted only by addProducts, first as loading and then as complete with data true.
     */
    val productsLoading = MutableLiveData<Event<Resource<Any>>>()


    /**
     * Emissions that are not complete are ignored, so the callbacks and the syncing reset run once
     * per request. An error takes precedence over data.
     */
    fun onRecipeAddComplete(result: Resource<*>, onSuccess: () -> Unit, onError: () -> Unit) {
        if (result.isComplete) {
            Timber.d("======> onAddCartItemComplete 1")
            val error = result.error
            val data = result.data

            if (error != null) {
                Timber.d("======> addCartItems error")
                errorEvent.value = ErrorMessage(error)
                onError()
            } else if (data != null) {
                val cart = data as Cart
                // The recipe result replaces the whole local cart before CartManager is told that
                // a cart was fetched.
                CartManager.replaceCart(cart)
                CartManager.onCartFetched(this, cart)
                onSuccess()
            }

            // Runs on both the error and the success branch, so a finished request always clears
            // the syncing flag and the spinner.
            CartManager.setSyncing(false)
            loadingState.value = Event(false)
        }
    }


    /**
     * A fire-and-forget removal: both callbacks are no-ops.
     */
    fun removeCartItem(product: Product, quantity: Int, sourceOfAction: String) {
        removeCartItemWithCallbacks(product, quantity, { }, { }, sourceOfAction)
    }

    fun removeCartItemWithCallbacks(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        sourceOfAction: String
    ) {
        Timber.d("======> removeCartItem _1 product=${product.id} sourceOfAction=$sourceOfAction")
        // Read before the local update, so the posted event can show the change from this value to
        // the new one.
        val initialQuantity = CartManager.getLocalQuantity(product.id)

        // The quantity is negated so the same local-update call serves removal. When it refuses,
        // onError is the only signal and no event is posted.
        if (!CartManager.updateCartItemLocalQuantity(product, -quantity, sourceOfAction)) {
            Timber.d("======> removeCartItem _2")
            onError()
            return
        }
        Timber.d("======> removeCartItem _3")

        itemEvent.value = Event(
            LocalQuantityEvent(
                productId = product.id,
                newLocalQuantity = CartManager.getLocalQuantity(product.id),
                previousQuantity = initialQuantity,
                direction = LocalQuantityEvent.QuantityDirection.REMOVE
            )
        )

        // While a transaction for this product is in progress, the change stays local and no
        // request is sent; neither callback is called.
        if (!CartManager.isProductTransactionInProgress(product.id)) {
            Timber.d("======> removeCartItem _4")

            // For a guest, only the local quantity and the event change, and neither callback is
            // called.
            if (MemberRepository.isLoggedIn()) {
                val formulaContent = product.formulaContent
                // For three formula items where one has a null isHotChoice, fId holds three Ids
                // and fIsHotChoice two pairs. With no formula content, both are null rather than
                // empty.
                val fId = formulaContent.map { Id(it.id) }.takeIf { it.isNotEmpty() }
                val fIsHotChoice =
                    formulaContent.map { Pair(it.id, it.isHotChoice) }.filter { it.second != null }
                        .takeIf { formulaContent.isNotEmpty() }

                // The request runs in viewModelScope, so it is cancelled when the view model is
                // cleared.
                viewModelScope.launch {
                    repository.removeCartItem(
                        product.id,
                        quantity,
                        sourceOfAction,
                        fId,
                        product.isHotChoice,
                        fIsHotChoice
                    )
                        .collect(RemoveItemCollector(product, onSuccess, onError, quantity))
                }
            }
        }
    }


    /**
     * Removes a single unit.
     */
    fun removeProduct(product: Product, sourceOfAction: String) {
        removeCartItem(product, 1, sourceOfAction)
    }

    /**
     * CartManager's callback for a quantity change it made itself; the event carries only the
     * product and its new quantity.
     */
    override fun onCartItemQuantityChanged(productId: String, quantity: Int) {
        itemEvent.value = Event(
            LocalQuantityEvent(productId = productId, newLocalQuantity = quantity)
        )
    }


    /**
     * Called by AddItemCollector for every emission, but it acts only on the complete one. A
     * failed add that still returns a cart lets CartManager record the out-of-stock state for the
     * product.
     */
    override fun onAddCartItemResponse(
        result: Resource<Cart>, product: Product?,
        onSuccess: () -> Unit, onError: () -> Unit,
        isLoading: Boolean,
        quantity: Int
    ) {

        if (result.isComplete) {
            Timber.d("======> onAddCartItemComplete 2")
            val error = result.error
            val data = result.data

            // A null product falls back to an empty id.
            val pId = product?.id ?: ""

            if (error != null) {
                Timber.d("======> addCartItem error")
                data?.let {
                    CartManager.onCartFetchedOutOfStock(this, it, pId)
                }
                errorEvent.value = ErrorMessage(error)
                onError()
            } else if (data != null) {
                // Analytics is sent only after the cart has been applied and onSuccess has run,
                // and only when the product is known.
                CartManager.onCartFetchedAfterAddRemove(this, data, pId)
                onSuccess()
                if (product != null) {
                    AnalyticsTracker.trackEventAddToCart(
                        App.getInstance()!!.applicationContext, product, AnalyticsTracker.getLeadPage(
                            LeadType.CART)
                    )
                }

            }

            CartManager.setSyncing(false)
            // Posts the caller's flag rather than a fixed false, unlike onRecipeAddComplete.
            loadingState.value = Event(isLoading)
        }
    }




    /**
     * Mirrors onAddCartItemResponse, but on success it also posts a REMOVE event, because the
     * server cart may change the local quantity.
     */
    override fun onRemoveCartItemResponse(
        result: Resource<Cart>, product: Product?,
        onSuccess: () -> Unit, onError: () -> Unit,
        isLoading: Boolean,
        quantity: Int
    ) {
        if (result.isComplete) {
            Timber.d("======> onRemoveCartItemComplete")
            val error = result.error
            val data = result.data
            if (error != null) {
                Timber.d("======> removeCartItem error")
                data?.let {
                    val pId = product?.id ?: ""
                    CartManager.onCartFetchedOutOfStock(this, it, pId)
                }
                errorEvent.value = ErrorMessage(error)
                onError()
            } else if (data != null) {
                if (product != null) {

                    CartManager.onCartFetchedAfterAddRemove(this, data, product.id)
                    // The previous quantity is rebuilt from the quantity after the update: 2 left
                    // after removing 1 gives a previous quantity of 3.
                    val newQuantityFromXToYs = CartManager.getLocalQuantity(product.id) + quantity
                    itemEvent.value =
                        Event(
                            LocalQuantityEvent(
                                productId = product.id,
                                newLocalQuantity = CartManager.getLocalQuantity(product.id),
                                previousQuantity = newQuantityFromXToYs,
                                direction = LocalQuantityEvent.QuantityDirection.REMOVE
                            )
                        )
                }
                onSuccess()
                if (product != null)
                    AnalyticsTracker.trackEventRemoveFromCart(product)
            }
            // Unlike the add path, this clears the updating flag, not the syncing flag.
            CartManager.setUpdating(false)
            loadingState.value = Event(isLoading)
        }
    }



    /**
     * An empty list takes the first branch and reports completion at once.
     */
    fun addProducts(products: List<Product>) {
        // The loading state is posted, then each add starts its own request. For a member, the
        // completed state is posted once every add has reported back.
        productsLoading.postValue(Event(Resource(isLoading = true, isComplete = false)))
        // Guests get no per-item callbacks, so completion is posted right after the local adds
        // instead of being counted.
        if (!MemberRepository.isLoggedIn() || products.isEmpty()) {
            products.forEach {
                addProduct(it, "")
            }
            productsLoading.postValue(Event(Resource(data = true, isLoading = false, isComplete = true)))
            return
        }
        // A countdown shared by every add: with 3 products, the third success or error takes it to
        // 0 and posts completion once. Adds that are refused locally or blocked by a transaction
        // in progress also count, because they call onError.
        var remaining = products.size
        val onDone: () -> Unit = {
            remaining--
            if (remaining == 0)
                productsLoading.postValue(Event(Resource(data = true, isLoading = false, isComplete = true)))
        }
        products.forEach {
            addCartItem(it, 1, onDone, onDone, "")
        }
    }

    /**
     * Fire-and-forget add with no-op callbacks, used by addProduct.
     */
    private fun addProductToCart(product: Product, quantity: Int, sourceOfAction: String) {
        addCartItem(product, quantity, { }, { }, sourceOfAction)
    }

    fun addCartItem(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit,
        sourceOfAction: String
    ) {
        Timber.d("======> addCartItem _1 product.id=${product.id} quantity=$quantity sourceOfAction=$sourceOfAction")
        Timber.d("======> addCartItem _1 product.packPrice=${product.packPrice} product.priceFormattedItem=${product.priceFormattedItem} "
                + " product.formulaExtraPrice=${product.formulaExtraPrice} ")
        // Captured before the local update so the ADD event can report the change.
        val initialQuantity = CartManager.getLocalQuantity(product.id)

        // A refused local update stops everything: no event is posted and no request is sent.
        if (!CartManager.updateCartItemLocalQuantity(product, quantity, sourceOfAction)) {
            Timber.d("======> addCartItem _2")
            onError()
            return
        }

        // When a transaction is already in progress, the local quantity has already grown and the
        // event is posted, but no request is sent and the caller gets onError.
        if (CartManager.isProductTransactionInProgress(product.id)) {
            Timber.d("======> addCartItem _3")
            itemEvent.value = Event(
                LocalQuantityEvent(
                    productId = product.id,
                    newLocalQuantity = CartManager.getLocalQuantity(product.id),
                    previousQuantity = initialQuantity,
                    direction = LocalQuantityEvent.QuantityDirection.ADD
                )
            )
            onError()
            return
        }

        Timber.d("======> addCartItem _4")

        itemEvent.value = Event(
            LocalQuantityEvent(
                productId = product.id,
                newLocalQuantity = CartManager.getLocalQuantity(product.id),
                previousQuantity = initialQuantity,
                direction = LocalQuantityEvent.QuantityDirection.ADD
            )
        )

        // Guests stop after the local change and the event, and neither callback is called.
        if (MemberRepository.isLoggedIn())
            viewModelScope.launch {

                // Built the same way as on the removal path: Ids are null when the product has no
                // formula content, and hot-choice pairs drop the entries whose isHotChoice is
                // null.
                val formulaIds = product.formulaContent.map { Id(it.id) }.takeIf { it.isNotEmpty() }
                val formulaContent =
                    product.formulaContent.map { Pair(it.id, it.isHotChoice) }
                        .filter { it.second != null }.takeIf { product.formulaContent.isNotEmpty() }

                repository.addCartItem(
                    product.id,
                    quantity,
                    sourceOfAction,
                    formulaIds,
                    product.isHotChoice,
                    formulaContent,
                )
                    .collect(
                        AddItemCollector(
                            product, onSuccess, onError, quantity
                        )
                    )
            }
    }

    /**
     * Adds a single unit.
     */
    fun addProduct(product: Product, sourceOfAction: String) {
        addProductToCart(product, 1, sourceOfAction)
    }

    /**
     * No local quantity is changed beforehand; the cart comes only from the server result handled
     * by onRecipeAddComplete.
     */
    fun addRecipeToCart(recipe: Recipe, onSuccess: () -> Unit, onError: () -> Unit) {
        Timber.d("======> addCartItems recipe=$recipe")
        viewModelScope.launch {
            repository.addRecipe(recipe)
                .collect(RecipeCollector(onSuccess, onError))
        }
    }

    /**
     * Saves the name and phone the payment asked for; returns once the server has answered. A
     * refusal goes to errorEvent.
     */
    suspend fun updateMemberProfile(lastname: String, firstname: String, phone: String) {
        // errorEvent is set with setValue, which LiveData allows only on the main thread, so the
        // caller's coroutine must run there.
        MemberRepository().updateMember(lastname, firstname, phone).collect { result -> result.error?.let { errorEvent.value = ErrorMessage(it) } }
    }

    /**
     * On success, the returned cart goes to CartManager; nothing is posted to the cart LiveData
     * fields.
     */
    fun emptyCart() {
        Timber.d("====> emptyCart")
        viewModelScope.launch {
            repository.emptyCart()
                .collect(EmptyCartCollector())
        }
    }

    /**
     * When checkCartIsValid is true, the result goes to cartPair with isBeforeCheckout; otherwise
     * it goes to cartItems.
     */
    fun fetchCart(checkCartIsValid: Boolean = false, isBeforeCheckout: Boolean = false) {
        Timber.d("====> fetchCart checkCartIsValid=$checkCartIsValid isBeforeCheckout=$isBeforeCheckout")
        Timber.d("====> fetchCart CartRepository.isCartStale=${CartRepository.isCartStale}")

        // When CartManager reports offline, no request is made and nothing is posted.
        if (CartManager.isOffline()) {
            Timber.d("====> fetchCart canceled because isPaymentTransactionInProgress")
            return
        }
        viewModelScope.launch {

            repository.fetchCart()
                .collect(FetchCartCollector(checkCartIsValid, isBeforeCheckout))
        }
    }

    /**
     * Has no offline check, and publishes the result to cart.
     */
    fun fetchCartInMainActivity() {
        Timber.d("====> fetchCartInMainActivity")
        viewModelScope.launch {
            repository.fetchCart()
                .collect(MainCartCollector())
        }
    }

    /** A stock warning's answer: taking what is left brings the line down to the stock. */
    private fun takeWhatIsLeft(warning: CartWarning) = object : DialogUtils.Callback {
        override fun onConfirm() {
            val product = warning.product ?: return
            // Taking what is left removes only the excess: quantity 5 with stock 3 removes 2. When
            // quantity does not exceed stock, nothing happens.
            if (warning.quantity > warning.stock) removeCartItem(product, warning.quantity - warning.stock, "")
        }

        override fun onDismiss() {}
    }

    /**
     * Binds one add request to its product, callbacks and quantity, so responses from concurrent
     * adds are not mixed up.
     */
    private inner class AddItemCollector(
        private val product: Product,
        private val onSuccess: () -> Unit,
        private val onError: () -> Unit,
        private val quantity: Int,
    ) :
        FlowCollector<Resource<Cart>> {
        /**
         * Every emission is forwarded, even ones that are not complete; onAddCartItemResponse does
         * the filtering.
         */
        override suspend fun emit(value: Resource<Cart>) = handleItemAdded(value)

        private suspend fun handleItemAdded(it: Resource<Cart>) {
            onAddCartItemResponse(it, product, onSuccess, onError, quantity = quantity, isLoading = false)

            Timber.d("====> product.hasMinimumDeliveryTime()=${product.hasMinimumDeliveryTime()}")
            val warnings = it.data?.warnings
            Timber.d("====> it.warnings.size=${warnings?.size}")
            // Warnings are checked only after the response has been handled, so the cart is
            // already applied when the dialog appears.
            if (it.isComplete && warnings != null) {
                // Only a warning about the product just added is reported
                val warning = warnings.firstOrNull { candidate ->
                    candidate.productId != null && candidate.productId.toString() == product.id
                }
                if (warning != null) {
                    Timber.d("====> warning=$warning")
                    // The warning carries its own dialog callback, so the UI can show it without
                    // calling back into this class.
                    warning.callback = takeWhatIsLeft(warning)
                    this@CartViewModel.warning.value = Event(warning)
                }
            }
        }
    }

    /**
     * Used only by fetchCartInMainActivity.
     */
    private inner class MainCartCollector() :
        FlowCollector<Resource<*>> {

        override suspend fun emit(value: Resource<*>) = handleMainCart(value)

        private suspend fun handleMainCart(it: Resource<*>) {


            if (it.isComplete) {
                val error = it.error
                val data = it.data

                // A failed fetch that still carries a cart gives that cart to CartManager's error
                // handler before the error is posted.
                if (error != null) {
                    (data as Cart?)?.let {
                        CartManager.onCartFetchedWithError(this@CartViewModel, it)
                    }
                    errorEvent.value = ErrorMessage(error)
                } else if (data != null) {
                    val cart = data as Cart
                    CartManager.onCartFetched(this@CartViewModel, cart)
                    this@CartViewModel.cart.value = Event(cart)
                }
            }
        }
    }

    /**
     * Holds fetchCart's two flags until the result arrives.
     */
    private inner class FetchCartCollector(
        private val checkCartIsValid: Boolean,
        private val isBeforeCheckout: Boolean
    ) :
        FlowCollector<Resource<*>> {

        override suspend fun emit(value: Resource<*>) =
            handleCartFetched(value)

        private suspend fun handleCartFetched(it: Resource<*>) {


            if (it.isComplete) {
                val error = it.error
                val data = it.data

                if (error != null) {
                    (data as Cart?)?.let {
                        CartManager.onCartFetchedWithError(this@CartViewModel, it)
                    }
                    errorEvent.value = ErrorMessage(error)
                } else if (data != null) {
                    val cart = data as Cart
                    CartManager.onCartFetched(this@CartViewModel, cart)
                    // Only one of cartPair or cartItems is posted for each fetch.
                    if (checkCartIsValid)
                        cartPair.value = Event(Pair(isBeforeCheckout, cart))
                    else
                        cartItems.value = Event(cart)
                }
            }
        }
    }

    /**
     * Has no error-with-data branch, unlike the fetch collectors.
     */
    private inner class EmptyCartCollector() :
        FlowCollector<Resource<*>> {

        override suspend fun emit(value: Resource<*>) = handleCartEmptied(value)

        private suspend fun handleCartEmptied(it: Resource<*>) {


            if (it.isComplete) {
                val error = it.error
                val data = it.data

                if (error != null) {
                    // The error is posted on its own; no partial cart is applied.
                    errorEvent.value = ErrorMessage(error)
                } else if (data != null) {
                    val cart = data as Cart
                    CartManager.onCartFetched(this@CartViewModel, cart)
                }
            }
        }
    }

    /**
     * Holds the removed quantity so onRemoveCartItemResponse can rebuild the previous quantity.
     */
    private inner class RemoveItemCollector(
        private val product: Product,
        private val onSuccess: () -> Unit,
        private val onError: () -> Unit,
        private val quantity: Int
    ) :
        FlowCollector<Resource<Cart>> {
        override suspend fun emit(value: Resource<Cart>) =
            handleItemRemoved(value)

        private suspend fun handleItemRemoved(it: Resource<Cart>) {

            // The loading flag is always false here.
            onRemoveCartItemResponse(it, product, onSuccess, onError, isLoading = false, quantity = quantity)
        }
    }

    /**
     * Forwards each emission; onRecipeAddComplete skips the ones that are not complete.
     */
    private inner class RecipeCollector(
        private val onSuccess: () -> Unit,
        private val onError: () -> Unit
    ) :
        FlowCollector<Resource<Cart>> {
        override suspend fun emit(value: Resource<Cart>) =
            handleRecipeAdded(value)

        private suspend fun handleRecipeAdded(it: Resource<Cart>) {

            onRecipeAddComplete(it, onSuccess, onError)
        }
    }


}
