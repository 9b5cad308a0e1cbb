/*
 * Connects one toolbar search field, a popular-search list and a two-page result pager to a single
 * Listener. Typing and suggestion taps call onSearch. Product rows call onAddToCart or
 * onRemoveFromCart and refresh their row. Nearing a list's end calls onReloadBrands for products
 * or onReloadOffers for recipes. The owner pushes results back through setProducts, setRecipes,
 * the two count setters and the visibility setters. Tab titles are built from productCount and
 * recipeCount. The isSettingValue flag keeps a setText made from code from starting another
 * search.
 */
package com.renravia.labellevie.ui.pages.search

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import adapters.SuggestionAdapter
import app.search.SearchItem
import app.ui.EndlessScrollListener
import app.ui.binding.PagerListBinding
import com.google.android.material.tabs.TabLayoutMediator
import com.renravia.labellevie.R
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.products.ProductListAdapter
import recipes.RecipeAdapter

/**
 * The search page: the field in its toolbar, the popular searches while no search is shown, then
 * the products and the recipes found, one tab each (the tab titles give the counts). A list
 * scrolled near its end asks the listener for its next page.
 */
class SearchView(context: Context?) : FrameLayout(context!!) {

    interface Listener {
        /** onSuccess or onError once the server has answered. */
        fun onAddToCart(product: Product, onSuccess: () -> Unit, onError: () -> Unit)
        fun onRemoveFromCart(product: Product, onSuccess: () -> Unit, onError: () -> Unit)
        fun onReloadBrands()
        /** isAutomatic: the search comes from a popular search, not from typing. */
        fun onSearch(searchValue: String, isAutomatic: Boolean)
        fun onReloadOffers()
        fun onProductClicked(product: Product)
        fun onRecipeClicked(recipe: Recipe)
    }

    /**
     * Inflated with attachToParent true, so the layout joins this FrameLayout as the binding is
     * created, before init wires the adapters.
     */
    private val binding = PagerListBinding.inflate(LayoutInflater.from(context), this, true)

    val toolbar: Toolbar? get() = binding.toolbarInclude.toolbar

    val customBackButton: View? get() = binding.toolbarInclude.backButton

    private var listener: Listener? = null

    /** While the field is set from code, its text change starts no search. */
    private var isSettingValue = false

    /**
     * Kept so the mediator's title callback, which runs whenever tabs are rebuilt, shows the
     * latest totals instead of 0.
     */
    private var productCount = 0
    private var recipeCount = 0

    private val productsAdapter: ProductListAdapter = ProductListAdapter(emptyList(), object : ProductListAdapter.ProductActionListener {
        override fun onProductClicked(product: Product) {
            listener?.onProductClicked(product)
        }

        override fun addProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
            // The row shows the count asked for at once, then what the cart holds once the server
            // has answered, a refusal too.
            listener?.onAddToCart(product, { productsAdapter.refreshProduct(product.id); onSuccess() }, { productsAdapter.refreshProduct(product.id); onError() })
            // With no listener, neither callback ever runs, so this refresh is the only one the
            // row gets.
            productsAdapter.refreshProduct(product.id)
        }

        override fun removeProduct(product: Product, quantity: Int, onSuccess: () -> Unit, onError: () -> Unit) {
            listener?.onRemoveFromCart(product, { productsAdapter.refreshProduct(product.id); onSuccess() }, { productsAdapter.refreshProduct(product.id); onError() })
            productsAdapter.refreshProduct(product.id)
        }
    })

    /** RecipeAdapter shows this list itself; a new result replaces its content. */
    private val recipes = mutableListOf<Recipe>()
    private val recipesAdapter = RecipeAdapter(object : RecipeAdapter.RecipeClickListener {
        override fun onClickRecipe(recipe: Recipe) {
            listener?.onRecipeClicked(recipe)
        }
    }, recipes, true)

    private val suggestionsAdapter = SuggestionAdapter(emptyList(), object : SuggestionAdapter.OnSuggestionClickListener {
        override fun onSuggestionClicked(suggestion: String) {
            // The field is filled first with isSettingValue raised, so its text change does not
            // fire a second, non-automatic onSearch for the same value.
            setSearchValue(suggestion)
            listener?.onSearch(suggestion, true)
        }
    })

    init {
        // The layout's entry section is hidden here, and nothing in this view shows it again.
        binding.entryInclude.root.visibility = GONE
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The main list shows the popular searches; the results live in the pager's pages instead.
        binding.recyclerView.adapter = suggestionsAdapter
        binding.viewPager.adapter = ResultPagesAdapter()
        // Position 0 is the products tab and 1 the recipes tab, as in ResultPagesAdapter. Both
        // counts read 0 until their setters run.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = if (position == 0) {
                resources.getString(R.string.search_tab_products, productCount)
            } else {
                resources.getString(R.string.search_tab_recipes, recipeCount)
            }
        }.attach()
        binding.toolbarInclude.searchField.doAfterTextChanged {
            // A null Editable is sent as an empty string, so clearing the field still calls
            // onSearch.
            if (!isSettingValue) listener?.onSearch(it?.toString() ?: "", false)
        }
        binding.toolbarInclude.searchField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) clearSearchFocus()
            false
        }
        // Starts with no spinner and no result tabs. The popular-search list keeps its layout
        // visibility until setIsPopularSearchesVisible is called.
        setIsSearchProgressVisible(false)
        setIsSearchResultsVisible(false)
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    fun setSearchValue(value: String) {
        // The flag is raised around setText because doAfterTextChanged fires during that call. A
        // value of "pasta" leaves the cursor at index 5, after its last letter.
        isSettingValue = true
        binding.toolbarInclude.searchField.setText(value)
        binding.toolbarInclude.searchField.setSelection(value.length)
        isSettingValue = false
    }

    fun clearSearchFocus() {
        binding.toolbarInclude.searchField.clearFocus()
    }

    fun setProducts(items: List<SearchItem>) {
        // Items without a product are dropped, so a list of 3 products and 2 recipes gives 3 rows.
        productsAdapter.replaceItems(items.mapNotNull { it.product })
    }

    fun setRecipes(items: List<SearchItem>) {
        // The adapter shows this same list, so clearing it first leaves addItems starting from an
        // empty list.
        recipes.clear()
        recipesAdapter.addItems(items.mapNotNull { it.recipe })
    }

    fun setTotalNumberOfProductsFound(count: Int) {
        productCount = count
        // The tab on screen is retitled at once, and productCount keeps the value for any later
        // rebuild by the mediator. The update is skipped if the tab does not exist yet.
        binding.tabLayout.getTabAt(0)?.text = resources.getString(R.string.search_tab_products, count)
    }

    fun setTotalNumberOfRecipesFound(count: Int) {
        recipeCount = count
        binding.tabLayout.getTabAt(1)?.text = resources.getString(R.string.search_tab_recipes, count)
    }

    fun setPopularSearches(popularSearches: List<String>) {
        suggestionsAdapter.replaceSuggestions(popularSearches)
    }

    fun setIsPopularSearchesVisible(isVisible: Boolean) {
        binding.recyclerView.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setIsSearchProgressVisible(isVisible: Boolean) {
        binding.progressBar.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setIsSearchResultsVisible(isVisible: Boolean) {
        binding.tabLayout.visibility = if (isVisible) VISIBLE else GONE
        binding.viewPager.visibility = if (isVisible) VISIBLE else GONE
    }

    /** Two pages: the products found (a list), then the recipes found (two columns). */
    private inner class ResultPagesAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Always two pages; the position alone decides what each one shows.
         */
        override fun getItemCount() = 2

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Every page is a bare RecyclerView that fills the pager, so one view type serves both
            // positions and a holder can be rebound to either one.
            val list = RecyclerView(parent.context)
            list.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return object : RecyclerView.ViewHolder(list) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val list = holder.itemView as RecyclerView
            val manager = if (position == 0) {
                LinearLayoutManager(list.context)
            } else {
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
            }
            list.layoutManager = manager
            list.adapter = if (position == 0) productsAdapter else recipesAdapter
            // A recycled page can be bound again. Clearing first keeps one endless listener per
            // list instead of stacking them.
            list.clearOnScrollListeners()
            // Built on the manager just created, since each bind makes a new one.
            list.addOnScrollListener(object : EndlessScrollListener(manager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    // page and totalItemsCount are not passed on; the listener only learns which
                    // list needs more.
                    if (position == 0) listener?.onReloadBrands() else listener?.onReloadOffers()
                }
            })
        }
    }
}
