/*
 * Shows a bottom sheet with a grid of products recommended for the main product named in the
 * navigation arguments, and lets the user add them to the cart or remove them. onCreate takes the
 * cart and product view models from the activity. onCreateView inflates the binding, and
 * onViewCreated sets up the grid and observers before onResume asks for products. Progress stays
 * visible from init until the first product list arrives through productRes. Every cart change
 * goes through CartViewModel, tagged with a source key built from the upsell origin and
 * mainProductId.
 */
package com.renravia.labellevie.ui.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import app.domain.CacheKeys
import app.domain.ProductOrigin
import app.products.ProductRecommendationsFragmentArgs
import app.products.ProductsViewModel
import app.resources2.LayoutIds
import app.resources2.StringResources
import app.cart.CartViewModel
import app.ui.binding.OrderListBinding
import app.ui3.ProductSelectionListener
import app.util.NavigationUtils
import app.util.Result2
import timber.log.Timber
import dialogs.HotColdChoiceDialog

class ProductRecommendationsFragment :
    BaseBottomSheetDialogFragment<OrderListBinding>(),
    ProductListAdapter.ProductActionListener {

    /**
     * Set in onCreate only when an activity is attached; later lifecycle methods read it
     * unconditionally, so it must be set before onViewCreated.
     */
    private lateinit var productRecommendationsViewModel: ProductsViewModel
    private lateinit var cartViewModel: CartViewModel
    /**
     * Read lazily from the fragment arguments. mainProductId feeds the logs and the cart source
     * key.
     */
    private val navArgs by navArgs<ProductRecommendationsFragmentArgs>()

    // ========== ProductActionListener Implementation ==========

    private val mainProductId: String
        get() = navArgs.mainProductId

    override fun onProductClicked(product: Product) {
        Timber.d("=====> onProductClicked product.id=${product.id} name=${product.name}")
    }

    /**
     * The hot/cold dialog is shown only when both the product flag and the global
     * AddressRepository flag are true; otherwise the product goes straight to the cart.
     */
    override fun addProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        Timber.d("=====> addProduct product.id=${product.id} name=${product.name} quantity=$quantity")
        Timber.d("=====> product.isHotChoiceEnabled=${product.isHotChoiceEnabled}")
        Timber.d("=====> AddressRepository.isHotChoiceEnabled=${AddressRepository.isHotChoiceEnabled}")

        if (product.isHotChoiceEnabled && AddressRepository.isHotChoiceEnabled) {
            val listener = object : ProductSelectionListener {
                override fun onProductSelected(selectedProduct: Product, isHotChoice: Boolean) {
                    Timber.d("=====> onHotColdChoiceChanged product.id=${selectedProduct.id} isHotChoice=$isHotChoice")
                    // The flag is written onto the selected product before the add, so the cart
                    // call receives the user's choice with it.
                    selectedProduct.isHotChoice = isHotChoice
                    addToCart(selectedProduct, quantity, onSuccess, onError)
                }

                override fun onFlagChanged(isHotChoice: Boolean?) {
                    Timber.d("=====> onHotColdChoiceDismissed isHotChoice=$isHotChoice")
                    // A null flag means the dialog closed without a choice, so the adapter is
                    // asked to refresh the tapped product by its id.
                    if (isHotChoice == null) {
                        recommendationsAdapter?.refreshProduct(product.id)
                    }
                }
            }
            HotColdChoiceDialog(
                context = requireContext(),
                product = product,
                listener = listener
            ).show()
        } else {
            addToCart(product, quantity, onSuccess, onError)
        }
        // These visibility changes run as soon as the action starts, not after onSuccess. In the
        // dialog branch they run before the user has chosen.
        binding?.secondaryButton?.visibility = View.GONE
        binding?.primaryButton?.visibility = View.VISIBLE
    }

    /**
     * Gère l'ajout du produit au panier, avec ou sans dialog hot/cold.
     */
    private fun addToCart(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // The source key pairs the FORMULA_UPSELL origin with mainProductId, so additions from
        // this sheet are tagged with the main product. removeProduct builds the same key.
        cartViewModel.addCartItem(
            product = product,
            quantity = quantity,
            onSuccess = onSuccess,
            onError = onError,
            sourceOfAction = CacheKeys.buildKey(ProductOrigin.FORMULA_UPSELL, mainProductId)
        )
    }

    /**
     * Removal never shows the hot/cold dialog and leaves the buttons as they are.
     */
    override fun removeProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        Timber.d("=====> removeProduct product.id=${product.id} name=${product.name} quantity=$quantity")
        cartViewModel.removeCartItemWithCallbacks(
            product = product,
            quantity = quantity,
            onSuccess = onSuccess,
            onError = onError,
            sourceOfAction = CacheKeys.buildKey(ProductOrigin.FORMULA_UPSELL, mainProductId)
        )
    }

    /**
     * Recomputed from the binding on each access. It yields null after the view is gone or when
     * the manager is not a GridLayoutManager.
     */
    private val gridLayoutManager: GridLayoutManager?
        get() = binding?.recyclerView?.layoutManager as? GridLayoutManager

    /**
     * Null when the view is destroyed or init installed no adapter. Callers use safe calls, so
     * those actions silently do nothing.
     */
    private val recommendationsAdapter: ProductListAdapter?
        get() = binding?.recyclerView?.adapter as? ProductListAdapter

    /**
     * Despite its name, this navigates to the home screen. It does nothing when the fragment has
     * no activity.
     */
    private fun openCart() {
        activity?.let {
            NavigationUtils.navigateToHome(it)
        }
    }

    /**
     * Undoes showProgress except for the primary button, which stays hidden until addProduct shows
     * it.
     */
    private fun hideProgress() {
        binding?.recyclerView?.alpha = 1f
        binding?.progressBar?.visibility = View.GONE
        binding?.secondaryButton?.visibility = View.VISIBLE
    }

    private fun init() {
        Timber.d("=====> products_list?.layoutManager =" + binding?.recyclerView?.layoutManager?.javaClass?.name)

        // Without a context no manager or adapter is installed, so the getters return null and the
        // span lookup below is set on nothing.
        if (context != null) {
            // Six spans let the lookup give full-width rows 6 spans and products 2. For example, a
            // header at position 0 fills one row, and the next three products share the row after
            // it.
            binding?.recyclerView?.layoutManager = GridLayoutManager(requireContext(), 6)
            binding?.recyclerView?.adapter = ProductListAdapter(
                emptyList(),
                this
            )
        }

        // Some item types take the full row width, the others a third of it
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            private val marginTypes = arrayOf(
                LayoutIds.headerItem,
                LayoutIds.titleItem,
                LayoutIds.emptyItem,
                LayoutIds.footerItem
            )

            override fun getSpanSize(position: Int): Int {
                // With no adapter the view type is null, contains is false, and the item gets 2
                // spans.
                return if (marginTypes.contains(recommendationsAdapter?.getItemViewType(position))) 6 else 2
            }
        }

        binding?.menuButton?.setOnClickListener {
            dismiss()
        }

        binding?.primaryButton?.setOnClickListener {
            openCart()
        }

        binding?.secondaryButton?.setOnClickListener {
            dismiss()
        }

        // The list stays dimmed, with both buttons hidden, until the productRes observer calls
        // hideProgress.
        showProgress()
    }

    private fun showProgress() {
        binding?.recyclerView?.alpha = 0.4f
        binding?.primaryButton?.visibility = View.GONE
        binding?.secondaryButton?.visibility = View.GONE
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Activity-scoped providers return the same instances to other fragments of this activity,
        // so cart state is shared with them.
        activity?.let { cartViewModel = ViewModelProvider(it).get(CartViewModel::class) }
        activity?.let {
            productRecommendationsViewModel =
                ViewModelProvider(it).get(ProductsViewModel::class)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = OrderListBinding.inflate(inflater, container, false)
        // _binding was set on the line above, so binding is non-null here.
        return binding!!.root
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy hashcode=${hashCode()} getMainProductId=$mainProductId")
        super.onDestroy()
    }

    override fun onDestroyView() {
        Timber.d("=====> onDestroyView hashcode=${hashCode()} getMainProductId=$mainProductId")
        cartViewModel.errorEvent.removeObservers(viewLifecycleOwner)
        productRecommendationsViewModel.productRes.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onPause() {
        Timber.d("===> onPause hashcode=${hashCode()}")
        super.onPause()
        // The itemEvent observer is added in onResume and removed here, so a single one is active
        // during each resumed period.
        cartViewModel.itemEvent.removeObservers(viewLifecycleOwner)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("===> onResume hashcode=${hashCode()} getMainProductId=$mainProductId")

        // On vérifie que les listes ne sont pas désynchronisées.
        val productsSize = productRecommendationsViewModel.productRes.value?.size
        // A size mismatch is only logged; neither list is corrected.
        val adapterProductsSize = recommendationsAdapter?.productCount
        if (productsSize != null && adapterProductsSize != null && productsSize != adapterProductsSize) {
            Timber.d("=====> PRODUCTS_ERROR")
        }
        Timber.d("=====> productsSize=$productsSize adapterProductsSize=$adapterProductsSize")

        cartViewModel.itemEvent.observe(viewLifecycleOwner) {
            Timber.d("=====> cartItemLocalQuantityEvent ${it.content}")
            // Any cart item event redraws every row, so quantities shown in the grid follow the
            // cart.
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
        }

        // Products are fetched again on each resume. The results arrive through the productRes
        // observer set in onViewCreated.
        productRecommendationsViewModel.fetchProducts()
    }

    override fun onStop() {
        Timber.d("=====> onStop hashcode=${hashCode()} getMainProductId=$mainProductId")
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()

        // The content must be a Result2.Error or null. A null result shows no dialog, and any
        // other type fails the cast.
        cartViewModel.errorEvent.observe(viewLifecycleOwner) { errorMessage ->
            (errorMessage.content as Result2.Error?)
                ?.let { DialogUtils.showMessage(requireContext(), getString(StringResources.errorTitle), it.error) }
        }

        cartViewModel.warning.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                DialogUtils.showOperationDialog(
                    requireContext(),
                    it.title,
                    it.message,
                    it.confirmText,
                    it.cancelText,
                    null
                )
            }
        }

        // The first emission hides progress. A null or empty list clears the grid; otherwise null
        // entries are dropped before the items are replaced.
        productRecommendationsViewModel.productRes.observe(viewLifecycleOwner) { products ->
            Timber.d("=====>  productRecommendationsViewModel.productRes.observe size=${products?.size} hashcode=${hashCode()}")
            hideProgress()
            if (products.isNullOrEmpty()) {
                recommendationsAdapter?.clearItems()
            } else {
                recommendationsAdapter?.replaceItems(products.filterNotNull())
            }
        }
    }

}
