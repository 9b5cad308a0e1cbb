/*
 * Hosts the search page: it builds a SearchView, forwards the view's user actions to two view
 * models, and pushes view model state back into the view. Cart changes go through an
 * activity-scoped CartViewModel, while queries and result lists live in a fragment-scoped
 * SearchViewModel whose LiveData is observed on the view lifecycle. onCreateView must assign the
 * lateinit searchView before the listener and observers are wired in onViewCreated. Back presses
 * are consumed by a dispatcher callback only while the search is not idle.
 */
package com.renravia.labellevie.ui.pages.search

import analytics.AnalyticsTracker
import analytics.LeadType
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.cart.CartViewModel
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.fragments.BaseFragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import dialogs.HotColdChoiceDialog
import app.domain.CacheKeys
import app.ui3.ProductSelectionListener
import pages.PageKindChecker
import toolbar.ToolbarType
import app.resources2.NavigationActions
import app.resources2.StringResources
import ui.search.SearchViewModel
import app.util.NavigationUtils
import app.util.Result2

class SearchPageFragment : BaseFragment() {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var searchView: SearchView

    /**
     * Scoped to the activity, so the same cart instance is shared with other fragments of that
     * activity.
     */
    internal val searchViewModel: CartViewModel by activityViewModels()

    // While a search is active, back clears the search field instead of leaving the page
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // The field is cleared only when the view model reports a reset; when it returns false
            // the press is still consumed here.
            val isReset = resultsViewModel.tryResetSearch()
            if (isReset) {
                searchView.setSearchValue("")
            }
        }
    }

    /**
     * Scoped to this fragment, so query state survives configuration changes but not leaving the
     * page.
     */
    internal val resultsViewModel by viewModels<SearchViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Tied to the fragment's lifecycle, so the dispatcher skips this callback while the
        // fragment is below STARTED and drops it on destroy.
        requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        searchView = SearchView(context)
        return searchView
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume so the flag is true only while this page is in the foreground.
        PageKindChecker.setSearchPageActive(false)
    }

    override fun onResume() {
        super.onResume()
        PageKindChecker.setSearchPageActive(true)
        AnalyticsTracker.saveCurrentPath(LeadType.CART, requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The listener must exist before observers can trigger view updates that lead to user
        // actions.
        setupSearchListener()
        observeResults()
        observeSearchState()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.NONE)
        requireAppCompatActivity().setSupportActionBar(searchView.toolbar)
        requireAppCompatActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Both the toolbar navigation icon and the custom button route to the same back handler.
        searchView.toolbar?.setNavigationOnClickListener { onBackPressed() }
        searchView.customBackButton?.setOnClickListener { onBackPressed() }
    }

    private fun observeSearchState() {
        searchViewModel.errorEvent.observe(viewLifecycleOwner) {
            // Nothing is shown when the event was already handled or carries no error, so a
            // recreated view does not repeat the dialog.
            val error = (it.contentIfNotHandled as Result2.Error?)?.error ?: return@observe
            DialogUtils.showErrorDialog(requireContext(), getString(StringResources.errorDialogTitle), error)
        }

        searchViewModel.itemEvent.observe(viewLifecycleOwner) { event ->
            event.contentIfNotHandled?.let {
                searchView.clearSearchFocus()
            }
        }

        searchViewModel.warning.observe(viewLifecycleOwner) { event ->
            val warning = event.contentIfNotHandled ?: return@observe

            DialogUtils.showWarningDialog(
                context = requireContext(),
                quantity = warning.quantity,
                product = warning.product,
                stock = warning.stock,
                callback = warning.callback,
                onWarningHandled = null
            )
        }
    }

    private fun observeResults() {
        resultsViewModel.brands.observe(viewLifecycleOwner) {
            searchView.setProducts(it)
        }

        resultsViewModel.categories.observe(viewLifecycleOwner) {
            searchView.setRecipes(it)
        }

        resultsViewModel.productsList.observe(viewLifecycleOwner) { products ->
            searchView.setTotalNumberOfProductsFound(products)
        }

        resultsViewModel.offers.observe(viewLifecycleOwner) { recipes ->
            searchView.setTotalNumberOfRecipesFound(recipes)
        }

        resultsViewModel.idle.observe(viewLifecycleOwner) {
            // Idle true disables the callback, so back falls through to normal navigation; idle
            // false makes back reset the search first.
            backPressedCallback.isEnabled = !it
            searchView.setIsPopularSearchesVisible(it)
        }

        resultsViewModel.searching.observe(viewLifecycleOwner) {
            searchView.setIsSearchProgressVisible(it)
        }

        resultsViewModel.noResults.observe(viewLifecycleOwner) {
            searchView.setIsSearchResultsVisible(it)
        }

        resultsViewModel.storeList.observe(viewLifecycleOwner) { stores ->
            searchView.setPopularSearches(stores)
        }

    }

    private fun setupSearchListener() {
        searchView.setListener(object : SearchView.Listener {
            override fun onAddToCart(product: Product, onSuccess: () -> Unit, onError: () -> Unit) {
                // Both flags must be true for the dialog; for example, a hot-choice product with
                // the repository flag false is added directly.
                if (product.isHotChoiceEnabled && AddressRepository.isHotChoiceEnabled) hotChoiceDialog(
                    product, onSuccess, onError
                )
                else {
                    searchViewModel.addCartItem(
                        product = product,
                        quantity = 1,
                        onSuccess = onSuccess,
                        onError = onError,
                        sourceOfAction = CacheKeys.cacheKeyFor(
                            queryText = resultsViewModel.getSearchQueryText(),
                            deliveryCategory = CategoryRepository.currentCategory
                        )
                    )
                }
            }

            override fun onRemoveFromCart(product: Product, onSuccess: () -> Unit, onError: () -> Unit) {
                // Removal never asks for the hot/cold choice and always removes exactly one unit.
                searchViewModel.removeCartItemWithCallbacks(
                    product = product,
                    quantity = 1,
                    onSuccess = onSuccess,
                    onError = onError,
                    sourceOfAction = CacheKeys.cacheKeyFor(
                        queryText = resultsViewModel.getSearchQueryText(),
                        deliveryCategory = CategoryRepository.currentCategory
                    )
                )
            }

            override fun onReloadBrands() {
                resultsViewModel.reloadBrands()
            }

            override fun onSearch(searchValue: String, isAutomatic: Boolean) {
                // Adds a breadcrumb to later crash reports before the query is processed.
                FirebaseCrashlytics.getInstance()
                    .log("SearchActivity.createQueries")
                AnalyticsTracker.trackEventSearch(requireContext(), searchValue, isAutomatic)
                // The raw query is stored globally before the results view model receives it.
                AppState.searchQuery = searchValue
                AnalyticsTracker.saveCurrentPath(LeadType.CART, requireContext())
                // Last step, so analytics and shared state are updated even if the query starts a
                // new search.
                resultsViewModel.onSearchQueryChanged(searchValue)
            }

            override fun onReloadOffers() {
                resultsViewModel.reloadOffers()
            }

            override fun onProductClicked(product: Product) {
                // Only the id is passed; the detail page loads the rest itself.
                val action = NavigationActions.productDetail(
                    productId = product.id,
                )
                NavigationUtils.navigateFromFragment(this@SearchPageFragment, action)
            }

            override fun onRecipeClicked(recipe: Recipe) {
                val action = NavigationActions.recipeDetail(
                    recipeId = recipe.id,
                )
                NavigationUtils.navigateFromFragment(this@SearchPageFragment, action)
            }
        })
    }

    /**
     * The cart is changed only when the dialog reports a selection, so onSuccess and onError are
     * never called if the user dismisses it.
     */
    private fun hotChoiceDialog(product: Product, onSuccess: () -> Unit, onError: () -> Unit) {
        val hotChoiceCallback: ProductSelectionListener = object : ProductSelectionListener{
            override fun onProductSelected(product: Product, isHotChoice: Boolean) {
                // The chosen flag is written onto the product handed back by the dialog before it
                // is added.
                product.isHotChoice = isHotChoice

                searchViewModel.addCartItem(
                    product = product,
                    quantity = 1,
                    onSuccess = onSuccess,
                    onError = onError,
                    sourceOfAction = CacheKeys.cacheKeyFor(
                        queryText = resultsViewModel.getSearchQueryText(),
                        deliveryCategory = CategoryRepository.currentCategory
                    )
                )

            }

            // Flag changes inside the dialog are ignored; only the final selection matters.
            override fun onFlagChanged(updatedHotChoiceFlag: Boolean?) {}
        }

        val dialog = HotColdChoiceDialog(
            context = requireContext(),
            product = product,
            listener = hotChoiceCallback
        )
        dialog.show()
    }
}
