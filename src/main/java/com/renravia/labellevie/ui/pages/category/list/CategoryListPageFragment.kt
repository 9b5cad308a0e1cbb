/*
 * Shows one category page as a scrolling list of category rows, some of which preview products or
 * recipes. The CategoryListListener view model takes the category id from the navigation args plus
 * the banner and detail view models, and its items LiveData is submitted to CategoryListAdapter.
 * Preview rows call back into loadRecipes or loadProducts, which fetch page after page into the
 * row's own ProductRecipeAdapter. Clicks on banners, categories and preview items are tracked
 * where shown and turned into navigation, and string events from the detail view model appear as
 * toasts.
 */
package com.renravia.labellevie.ui.pages.category.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import adapters.BannerAdapter
import adapters.ProductRecipeAdapter
import analytics.AnalyticsTracker.trackEventBannerClicked
import analytics.AnalyticsTracker.trackEventCategoryClicked
import catalog.CategoryListPageArgs
import catalog.CategoryPreviewDataLoader
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.fragments.BaseFragment3
import common.LinkNavigator
import toolbar.ToolbarType
import app.ui.binding.ScrollableListBinding
import details.BannerViewModel
import app.details.DetailViewModel
import app.ui.Event
import app.util.navigateByIdFromFragment
import app.util.navigateFromFragment
import app.products.ProductListViewModel
import recipes.RecipeListViewModel
import app.resources2.DrawableRes
import app.resources2.ResourceIds
import timber.log.Timber

class CategoryListPageFragment :
        BaseFragment3<ScrollableListBinding>(), BannerAdapter.OnBannerClickListener,
        CategoryListAdapter.Listener {

    private val args: CategoryListPageArgs by navArgs()

    private val categoryViewModel by viewModels<BannerViewModel>()

    private val productsViewModel by viewModels<DetailViewModel>()

    /**
     * Supplies the list items; it needs selectCategory and observeSources from bindViewModels
     * before its items mean anything for this page.
     */
    private val cartViewModel by viewModels<CategoryListListener>()

    private lateinit var categoryListAdapter: CategoryListAdapter

    private fun setupList() {
        categoryListAdapter = CategoryListAdapter(this, this, object: CategoryPreviewDataLoader {
            override fun loadRecipes(category: Category, listAdapter: ProductRecipeAdapter) {
                Timber.d("====> loadAllRecipesOfCategoryInto")
                // Built directly rather than through viewModels, so each preview load gets its own
                // instance, not one from the fragment's store.
                val recipeListViewModel = RecipeListViewModel()
                // Recipes already held in recipesLiveData go into the row before any paging
                // starts.
                recipeListViewModel.recipesLiveData.value?.let {
                    listAdapter.addItems(it)
                }

                // The first value delivered to this observer is ignored; when otherLiveData
                // already holds a value, LiveData hands it over at registration, and this keeps it
                // out of the row.
                var skipFirst = true
                recipeListViewModel.otherLiveData.observe(viewLifecycleOwner) {
                    if(skipFirst) {
                        skipFirst = false
                        return@observe
                    }
                  it?.let {
                      listAdapter.addItems(it)
                  }

                    // Each page that arrives requests the next while more remain, so one call at
                    // the end starts a chain: with three pages, the fetch below brings page one,
                    // which fetches page two, which fetches page three, after which
                    // hasMorePageRecipes stops it.
                    if(recipeListViewModel.hasMorePageRecipes()) {
                        recipeListViewModel.fetchNextPageRecipes()
                    }
                }
                recipeListViewModel.fetchNextPageRecipes()
            }

            override fun loadProducts(category: Category, listAdapter: ProductRecipeAdapter) {
                Timber.d("====> loadAllProductsOfCategoryInto")
                val productListViewModel = ProductListViewModel(false)
                // Same page chain as for recipes, but with no skipped first value, so a value
                // already held when observing is added too.
                productListViewModel.productsLiveData.observe(viewLifecycleOwner) {
                    Timber.d("=====> products observe")
                    it?.let {
                        listAdapter.addItems(it)
                    }
                    if(productListViewModel.hasNextPage()) {
                        productListViewModel.fetchNextPage()
                    }
                }
                // The category is set before loading so the load targets this row's category.
                productListViewModel.setCategory(category)
                productListViewModel.loadProductsOfCategory()
            }
        })
        binding.scrollList.layoutManager = LinearLayoutManager(context)
        binding.scrollList.adapter = categoryListAdapter
        cartViewModel.items.observe(viewLifecycleOwner) {
            showCategories(it)
        }
    }

    /**
     * A null list passed here throws on the !! below.
     */
    private fun showCategories(items: List<CategoryListAdapter.CategoryListItem>?) {
        binding.progressBar.visibility = View.GONE
        binding.scrollList.scheduleUpdatePreviews()
        categoryListAdapter.submitItems(items!!)
    }

    private fun bindViewModels() {
        // The id is set before the sources are attached, so the combined items are built for this
        // category.
        cartViewModel.selectCategory(args.categoryId)
        cartViewModel.observeSources(categoryViewModel, productsViewModel)
    }

    private fun observeErrors() {
        productsViewModel.descriptionLiveData.observe(viewLifecycleOwner) {
            it.showError()
        }
    }

    /**
     * A toast appears only when contentIfNotHandled yields a message, so a null event or one
     * already taken shows nothing.
     */
    private fun Event<String>?.showError() {
        this?.contentIfNotHandled?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onBannerClicked(banner: Banner) {
        trackEventBannerClicked(banner)
        LinkNavigator.open(requireActivity(), banner.link, false)
    }

    override fun onCategoryClicked(category: Category) {
        trackEventCategoryClicked(category)
        // These three type strings are checked first and each returns early; see_all opens the
        // page's own args.categoryId, not the clicked category's id, and throws if that id is
        // null.
        when (category.type) {
            "see_all" -> {
                navigateFromFragment(CategoryListPageFragmentDirections.getProductWithQuantity(args.categoryId!!))
                return
            }
            "recipes" -> {
                navigateByIdFromFragment(ResourceIds.recipesDestination)
                return
            }
            "sponsor" -> {
                navigateByIdFromFragment(ResourceIds.sponsorDestination)
                return
            }
        }
        // Any other category opens getProductWithQuantity when shouldDisplayProducts is true, else
        // getProduct.
        if (category.shouldDisplayProducts()) {
            navigateFromFragment(CategoryListPageFragmentDirections.getProductWithQuantity(category.id))
            return
        }
        navigateFromFragment(CategoryListPageFragmentDirections.getProduct(category.id))
    }

    /**
     * Only Product and Recipe items navigate; any other item type is ignored.
     */
    override fun onCategoryPreviewItemClicked(item: Any) {
        if(item is Product) {
            navigateFromFragment(CategoryListPageFragmentDirections.getProductWithFlag(item.id))
        } else if(item is Recipe) {
            navigateFromFragment(CategoryListPageFragmentDirections.getProductById(item.id))
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR)
    }

    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
        toolbarLbv.setCartVisible(true)
        toolbarLbv.setNavigationIcon(DrawableRes.navigationIcon)
        toolbarLbv.setSearchVisible(true)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        Timber.d("====> onCreateView")
        _binding = ScrollableListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView() so the list is refreshed ahead of the base class's own
        // teardown.
        binding.scrollList.refreshPreviews()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        Timber.d("====> onResume")
        (activity as? MainActivity)?.showCmpIfNeeded()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> onViewCreated")
        // Sources are bound before setupList starts observing items, error observation starts
        // before loadDetails, so a failure from the first load still produces a toast.
        bindViewModels()
        hideProgress()
        setupList()
        observeErrors()
        productsViewModel.loadDetails()
    }

}
