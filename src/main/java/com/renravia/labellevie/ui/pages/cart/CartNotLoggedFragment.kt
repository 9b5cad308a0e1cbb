/*
 * Shows the cart to a user who is not logged in, with quantity controls per product, a utensil
 * add-on section, a total and a login link. At view creation it takes the activity-scoped
 * CartViewModel, builds one row per non-utensil CartManager item in productsContainer and keeps
 * that map as cartItems. Row taps come back through onIncrement and onDecrement, which change the
 * cart through the view model, patch the matching row in updateCartItemQuantity and recompute the
 * total from CartManager. Rows are found by their index in the utensil-free order of cartItems, so
 * that order must match the container's child order.
 */
package com.renravia.labellevie.ui.pages.cart

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import app.cart.CartManager
import app.cart.CartViewModel
import app.domain.CacheKeys
import app.domain.ProductOrigin
import app.resources2.NavigationActions
import app.resources2.StringResources
import app.ui.binding.CartNotLoggedBinding
import app.util.NavigationUtils
import app.util.PriceAndDisplayUtils
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.CartItem
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.components.ToolbarCheckout
import com.renravia.labellevie.ui.fragments.BaseFragment2
import toolbar.ToolbarType
import timber.log.Timber

class CartNotLoggedFragment : BaseFragment2<CartNotLoggedBinding>(), CartItemAdapter.QuantityChangeListener {

    /**
     * Null until onViewCreated finds a BaseActivity host; while null, the view model calls from
     * the buttons are skipped but the counters on screen still change.
     */
    private var viewModel: CartViewModel? = null
    /**
     * Product id to item for the rows built here; utensil entries can sit in it but never get a
     * row.
     */
    private var cartItems: MutableMap<String, CartItem> = HashMap()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        _binding = CartNotLoggedBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackButton()
        refreshCart()

        activity?.let { activity ->
            if (activity is BaseActivity) {
                // Scoped to the activity, so every fragment of the same activity gets the same
                // CartViewModel instance.
                viewModel = ViewModelProvider(activity).get(CartViewModel::class.java)
            }
        }

        // show products already in cart
        if (CartManager.getProductsCount() > 0) {
            updateProductList(CartManager.getCartItemsHashMap())
        }
        setupUstensilSection()
        refreshTotal()
        // refreshTotal swaps this text for the empty-cart label when the cart is empty, but a tap
        // still opens login in sign-in mode.
        binding?.loginText?.setOnClickListener {
            NavigationUtils.navigateFromFragment(this,
                NavigationActions.login(isSignUpMode = false, referrer = null))
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR)
        binding?.toolbar?.listener = object : ToolbarCheckout.CheckoutListener {
            override fun onCheckoutClick() {
                onBackPressed()
            }
        }
    }

    private fun setupBackButton() {
        binding?.confirmButtonLayout?.confirmButton?.setOnClickListener {
            onBackPressed()
        }
    }

    /**
     * newQuantity is taken from the row's localQuantity before the view model call, so a row at 1
     * gives 0 and updateCartItemQuantity drops that row. An item without a product changes
     * nothing.
     */
    override fun onDecrement(cartItem: CartItem) {
        Timber.d("===> onDecrement cartItem=${cartItem.id}")
        cartItem.product?.let { product ->
            val newQuantity = cartItem.localQuantity - 1
            val productId = product.id
            viewModel?.removeProduct(
                product = product,
                sourceOfAction = CacheKeys.keyFor(ProductOrigin.CART),
            )
            updateCartItemQuantity(
                productId = productId,
                newQuantity = newQuantity,
            )
            refreshTotal()
        }
        refreshCart()
    }

    /**
     * Same flow as onDecrement with one unit more: a row at 2 gives 3, and the existing row's
     * counter is set to 3 in place.
     */
    override fun onIncrement(cartItem: CartItem) {
        Timber.d("===> onIncrement cartItem=${cartItem.id}")
        cartItem.product?.let { product ->
            val newQuantity = cartItem.localQuantity + 1
            val productId = product.id
            viewModel?.addProduct(
                product = product,
                sourceOfAction = CacheKeys.keyFor(ProductOrigin.CART),
            )
            updateCartItemQuantity(
                productId = productId,
                newQuantity = newQuantity,
            )
            refreshTotal()
        }
    }

    private fun refreshCart() {
    }

    /**
     * Utensils never get a row; they only move the utensil counter and switch. Any other item is
     * rendered through a one-item adapter and appended below the existing rows.
     */
    private fun addCartItemView(cartItem: CartItem) {
        if (cartItem.isUstensil()) {
            updateUstensilQuantity(cartItem.localQuantity)
            return
        }
        val cartItemsList = ArrayList<CartItem>().apply {
            add(cartItem)
        }
        val adapter = activity?.let {activity ->
            CartItemAdapter(activity, cartItemsList, this)
        }
        val newLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        newLayoutParams.setMargins(0, 0, 0, 30)

        for (i in 0 until (adapter?.count ?: 0)) {
            val view = binding?.let { adapter?.getView(i, null, it.productsContainer) }
            view?.layoutParams = newLayoutParams
            binding?.productsContainer?.addView(view)
        }
        cartItems[cartItem.id] = cartItem

        // refresh view
        binding?.productsContainer?.invalidate()
    }

    /**
     * Brings the screen in line with newQuantity for productId. An unknown id with a positive
     * count appends a row from CartManager; the utensil id updates the utensil section; a missing
     * row with a positive count rebuilds all rows; zero drops the item and its row; anything else
     * sets the row's counter.
     */
    private fun updateCartItemQuantity(productId: String, newQuantity: Int) {
        Timber.d("===> updateCartItemQuantity productId = $productId qty = $newQuantity")

        if (findCartItem(productId) == null && newQuantity > 0) {
            Timber.d("===> CartItem not found in cart and qty > 0, add it to cart")
            CartManager.getCartItemsHashMap()[productId]?.let { newCartItem ->
                addCartItemView(newCartItem)
            }
            refreshTotal()

            // refresh view
            binding?.productsContainer?.invalidate()
        } else {
            // Tested before the position lookup because utensils have no row and are left out of
            // indexOfCartItem.
            if (productId == ConfigRepository.getUstensilProductId()) {
                updateUstensilQuantity(newQuantity)
            } else {
                // retrieve old view position
                val position = indexOfCartItem(productId)
                // An index of -1 makes getChildAt return null, so an id absent from cartItems
                // counts as a missing row.
                val productView = findCartItemView(productId, position)

                // else if we still have a cart item, check if we don't need to create new view
                if (productView == null && newQuantity > 0) {
                    Timber.d("===> CartItem VIEW not found in views container, refresh cart item container")
                    // The rebuild and indexOfCartItem walk the utensil-free values of cartItems in
                    // the same order, so positions line up again afterwards.
                    rebuildCartItemViews()
                } else {
                    // now we have product view, check if we need to delete this view
                    if (newQuantity == 0) {
                        Timber.d("===> Qty = 0, remove product id=$productId viewPos=$position")
                        // The item leaves cartItems even when its row was not found; only a found
                        // row is removed from the container.
                        cartItems.remove(productId)
                        productView?.let { view ->
                            Timber.d("===> Remove view for product and refresh cart")
                            binding?.productsContainer?.removeView(view)
                            // refresh view
                            binding?.productsContainer?.invalidate()
                        }
                    } else {
                        // just update quantity view
                        Timber.d("===> CartItem found in cart, set new quantity")
                        // The counter widget sits on the ViewHolder kept in the row's tag; a tag
                        // of another type gives null and only a log line follows.
                        val quantityView = productView?.let {
                            (it.tag as? CartItemAdapter.ViewHolder)?.compactButtons
                        }
                        if (productView != null && quantityView != null) {
                            quantityView.quantity = newQuantity
                            quantityView.invalidate()
                            // refresh view
                            binding?.productsContainer?.invalidate()
                        } else {
                            Timber.d("===> View quantity not found in cartItemContainer")
                        }
                    }
                }
            }
        }

    }

    /**
     * When the config disallows utensils the section is hidden and no listeners are attached.
     * Otherwise the price, counter and switch are filled from CartManager, and the add, remove and
     * switch controls each change the cart and refresh the total.
     */
    private fun setupUstensilSection() {
        if (ConfigRepository.isUstensilAllowed().not()) {
            hideUstensilSection()
            return
        }
        val ustensilPrice = ConfigRepository.getUstensilProductPrice()
        binding?.ustensilPriceText?.text =
            PriceAndDisplayUtils.formatBigDecimalPrice(ustensilPrice) + " l’unité"

        // ustensil product
        val ustensil = ConfigRepository.getUstensilProduct()

        val quantityInCart = CartManager.getLocalQuantity(ustensil.id)
        Timber.d("====> updateUstensil quantityInCart=$quantityInCart")

        binding?.ustensilQuantity?.text = quantityInCart.toString()
        // Set before the switch listener is attached below, so this initial state triggers no cart
        // change.
        binding?.ustensilSwitch?.isChecked = quantityInCart > 0

        binding?.ustensilAddButton?.setOnClickListener {
            viewModel?.addProduct(
                product = ustensil,
                sourceOfAction = CacheKeys.keyFor(ProductOrigin.CART),
            )
            val quantityInCart = CartManager.getLocalQuantity(ustensil.id)
            Timber.d("====> updateUstensil quantityInCart=$quantityInCart")

            binding?.ustensilQuantity?.text = quantityInCart.toString()
            refreshTotal()

            // If the switch was off, this fires its listener, which adds a utensil only when
            // CartManager still shows 0.
            binding?.ustensilSwitch?.isChecked = true
        }
        binding?.ustensilRemoveButton?.setOnClickListener {
            // remove product
            viewModel?.removeProduct(
                product = ustensil,
                sourceOfAction = CacheKeys.keyFor(ProductOrigin.CART),
            )
            val quantityInCart = CartManager.getLocalQuantity(ustensil.id)
            Timber.d("====> updateUstensil quantityInCart=$quantityInCart")

            binding?.ustensilQuantity?.text = quantityInCart.toString()
            refreshTotal()
            if (quantityInCart == 0) {
                binding?.ustensilSwitch?.isChecked = false
            }
        }
        // Checking adds one utensil only when none are in the cart; unchecking removes the whole
        // local quantity in one call, e.g. all 3. The counter then shows "1" or "0" from the
        // switch state alone.
        binding?.ustensilSwitch?.setOnCheckedChangeListener { _, isChecked ->
            val localQuantity = CartManager.getLocalQuantity(ustensil.id)

            // add or remove ustensil
            if (isChecked && localQuantity == 0) {
                viewModel?.addProduct(
                    product = ustensil,
                    sourceOfAction = CacheKeys.keyFor(ProductOrigin.CART),
                )
            } else if (!isChecked && localQuantity > 0) {
                viewModel?.removeCartItem(
                    product = ustensil,
                    quantity = localQuantity,
                    sourceOfAction = CacheKeys.keyFor(ProductOrigin.CART),
                )
            }
            binding?.ustensilQuantity?.text = if (isChecked) "1" else "0"
            refreshTotal()
        }
        showUstensilSection()
    }

    /**
     * Items whose product is null are kept; the result is a new list, so the passed collection is
     * left as is.
     */
    private fun filterOutUstensils(cartItems: MutableCollection<CartItem>): ArrayList<CartItem> {
        return ArrayList<CartItem>(cartItems.filterNot {
            it.product?.isUstensil == true
        })
    }

    private fun findCartItem(productId: String): CartItem? {
        if (cartItems.isEmpty()) {
            Timber.d("===> cartItems is null")
            return null
        }
        return cartItems[productId]
    }

    /**
     * Walks the same utensil-free order used to build rows in updateProductList and
     * rebuildCartItemViews, so the index can serve as a child position; -1 when the id is absent.
     */
    private fun indexOfCartItem(productId: String): Int {
        filterOutUstensils(cartItems.values).forEachIndexed { index, cartItem ->
            if (cartItem.id == productId) {
                return index
            }
        }
        return -1
    }

    /**
     * Returns the child only when its ViewHolder's item id equals productId, so a position now
     * held by another product yields null. Every child needs a ViewHolder tag with a cartItem, or
     * the cast or !! throws.
     */
    private fun findCartItemView(productId: String, position: Int): View? {
        val nbViews = binding?.productsContainer?.childCount
        Timber.d("===> findViewProductAt productId=$productId position=$position nbViews=$nbViews")

        val cartItemView = binding?.productsContainer?.getChildAt(position)
        if (cartItemView != null) {
            val viewHolder = cartItemView.tag as CartItemAdapter.ViewHolder
            val cartItem = viewHolder.cartItem!!
            Timber.d("===> findViewProductAt position cartItem.id=${cartItem.id}")
            if (cartItem.id == productId) {
                return cartItemView
            }
        }

        return null
    }

    /**
     * Clears the container and recreates a row for each non-utensil item in cartItems, each with a
     * 30px bottom margin against 20px for the first build in updateProductList.
     */
    private fun rebuildCartItemViews() {
        binding?.productsContainer?.removeAllViews()
        val adapter = context?.let {context ->
            CartItemAdapter(context, filterOutUstensils(cartItems.values), this)
        }
        val newLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        newLayoutParams.setMargins(0, 0, 0, 30)

        for (i in 0 until (adapter?.count ?: 0)) {
            val view = binding?.let { adapter?.getView(i, null, it.productsContainer) }
            view?.layoutParams = newLayoutParams
            binding?.productsContainer?.addView(view)
        }

        // refresh view
        binding?.productsContainer?.invalidate()
    }

    /**
     * Once setupUstensilSection has attached the switch listener, a change of isChecked here runs
     * it, which touches the cart only when CartManager's count disagrees with the new state.
     */
    private fun updateUstensilQuantity(newQuantity: Int) {
        binding?.ustensilQuantity?.text = newQuantity.toString()
        binding?.ustensilSwitch?.isChecked = newQuantity > 0
    }

    private fun showUstensilSection() {
        Timber.d("====> paymentDetails showUstensilSection")
        binding?.ustensilSection?.visibility = View.VISIBLE
    }

    private fun hideUstensilSection() {
        Timber.d("====> paymentDetails hideUstensilSection")
        binding?.ustensilSection?.visibility = View.GONE
    }

    /**
     * Count and price come from CartManager, not cartItems, so the total follows the cart even
     * while rows are out of step.
     */
    private fun refreshTotal() {
        // toggle to no products message
        val cartIsEmpty = CartManager.getProductsCount() == 0
        Timber.d("====> refreshTotal cartIsEmpty=$cartIsEmpty")
        // An empty cart hides its total; its button reads as for an empty cart.
        if (cartIsEmpty) {
            binding?.loginText?.setText(StringResources.emptyCartButtonText)
            binding?.totalPrice?.text = "0,00 €"
        } else {
            val totalPrice = PriceAndDisplayUtils.formatBigDecimalPrice(CartManager.getLocalPriceToPay())
            binding?.totalPrice?.text = totalPrice
        }
        binding?.totalContainer?.visibility =
            if (cartIsEmpty) { View.GONE } else { View.VISIBLE }
    }

    /**
     * Appends one row per non-utensil item without clearing the container, then keeps the passed
     * map as cartItems. Its only caller is onViewCreated, and only when the cart has products.
     */
    private fun updateProductList(cartItems: MutableMap<String, CartItem>) {
        Timber.d("====> updateProductList cartItems size=${cartItems.size}")
        val adapter = context?.let {context ->
            CartItemAdapter(context, filterOutUstensils(cartItems.values), this)
        }
        val newLayoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        newLayoutParams.setMargins(0, 0, 0, 20)

        for (i in 0 until (adapter?.count ?: 0)) {
            val view = binding?.let { adapter?.getView(i, null, it.productsContainer) }
            view?.layoutParams = newLayoutParams
            binding?.productsContainer?.addView(view)
        }
        this.cartItems = cartItems
    }
}
