/*
 * Shows a list of favorite products and connects it to two view models: one supplies the favorites
 * and a clear action, the other changes the cart. A row's plus or minus goes to the cart view
 * model one unit at a time, and the list is redrawn afterwards. The two bottom buttons either add
 * every favorite to the cart or, after a confirmation dialog, call refreshFavorites. Observers are
 * tied to the view lifecycle, so rebuilding the screen registers them again without keeping the
 * old ones.
 */
package com.renravia.labellevie.ui.pages.favorite.products

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import toolbar.ToolbarType
import app.cart.CartViewModel
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment
import app.favorite.FavoritesViewModel
import app.resources2.StringResources
import app.util.Result2

class FavoriteProductsFragment : BaseFragment() {

    /**
     * Created in onCreateView and returned as the fragment's root; every observer and listener
     * uses it, so none of them may run before onCreateView.
     */
    private lateinit var productsView: FavoriteProductsView

    @get:JvmName("actionsViewModelValue")
    private val actionsViewModel: CartViewModel by viewModels()

    @get:JvmName("productsViewModelValue")
    private val productsViewModel: FavoritesViewModel by viewModels()

    private fun getActionsViewModel(): CartViewModel {
        return actionsViewModel
    }

    private fun getProductsViewModel(): FavoritesViewModel {
        return productsViewModel
    }

    private fun observeActionStates() {
        // A success message appears only for unread content whose result succeeded with data
        // exactly true; false or null data leaves the screen as it is.
        getActionsViewModel().productsLoading.observe(viewLifecycleOwner) { operation ->
            operation.getContentIfNotHandled()?.let { result ->
                if (result.isSuccess && result.data == true) {
                    productsView.refreshAdapter()
                    DialogUtils.showSuccessMessage(requireContext())
                }
            }
        }

        getActionsViewModel().errorEvent.observe(viewLifecycleOwner) { error ->
            (error.getContentIfNotHandled() as Result2.Error?)?.let { errorContent ->
                DialogUtils.showErrorDialog(
                    requireContext(),
                    getString(StringResources.errorTitle),
                    errorContent.error
                )
            }
        }
    }

    private fun observeProductStates() {
        // A null list is ignored, but an empty list still reaches setProducts, which switches the
        // screen to its empty text.
        getProductsViewModel().favoriteProducts.observe(viewLifecycleOwner) { products ->
            products?.let {
                productsView.setProducts(products)
            }
        }

        getProductsViewModel().events.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { result ->
                if (result.isSuccess) {
                    DialogUtils.showCartUpdatedMessage(requireContext())
                }
            }
        }
    }

    private fun setupListeners() {
        productsView.setupRecyclerView(object : FavoriteProductAdapter.ProductActionListener {
            override fun increaseQuantity(product: Product) {
                // Adds one unit; both callbacks do the same redraw, so whichever one the view
                // model calls, the row is refreshed.
                getActionsViewModel().addCartItem(
                    product,
                    1,
                    {
                        productsView.refreshAdapter()
                    },
                    {
                        productsView.refreshAdapter()
                    },
                    ""
                )
            }

            override fun decreaseQuantity(product: Product) {
                // Mirrors increaseQuantity, taking away one unit with the same redraw in both
                // callbacks.
                getActionsViewModel().removeCartItemWithCallbacks(
                    product,
                    1,
                    {
                        productsView.refreshAdapter()
                    },
                    {
                        productsView.refreshAdapter()
                    },
                    ""
                )
            }
        })
        productsView.getBinding().firstButton.setOnClickListener {
            // Reads the current list directly, so a null or empty value makes the tap do nothing.
            getProductsViewModel().favoriteProducts.value.let { products ->
                if (!products.isNullOrEmpty()) {
                    getActionsViewModel().addProducts(products)
                }
            }
        }
        productsView.getBinding().secondButton.setOnClickListener {
            // With no favorites loaded, the tap returns before any dialog opens; otherwise
            // refreshFavorites runs only from the dialog's confirm callback.
            if ((getProductsViewModel().favoriteProducts.value?.size ?: 0) == 0) return@setOnClickListener
            DialogUtils.showClearDialog(requireContext()) { _, _ ->
                getProductsViewModel().refreshFavorites()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        productsView = FavoriteProductsView(context)
        return productsView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // LiveData delivers values only once the view lifecycle is started, which happens after
        // this method returns; by then setupListeners has created the adapter that setProducts and
        // refreshAdapter need.
        observeActionStates()
        observeProductStates()
        setupListeners()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is hidden when the activity's toolbar is a ToolbarFrichti and shown for
            // any other toolbar.
            setDisplayHomeAsUpEnabled(!(toolbar is ToolbarFrichti))
            setTitle(StringResources.favoriteProductsTitle)
        }
    }
}
