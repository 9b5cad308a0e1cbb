/*
 * Shows the item list for the category held in the shared CategoryRepository.currentCategory, and
 * its type string decides both where the data comes from and how rows are built. "past_orders"
 * pages through the orders view model, "past_order_detail" loads one order and then its full
 * products by id for stock, and every other type loads through the category view model. The
 * LiveData observers registered in init turn each result into ListItem values, and addToList maps
 * these into adapter rows by category type and appends them. The endless scroll listener calls
 * loadNextOffset for further pages. onPause saves the scroll state onto the shared category, and a
 * later back navigation restores it.
 */
package com.renravia.labellevie.ui.pages.collectionitems

import analytics.AnalyticsTracker
import analytics.LeadType
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.domain.cacheKeyFor
import app.cart.CartViewModel
import app.cart.LocalQuantityEvent
import app.category.CategoryViewModel
import app.category.CollectionItemsFragmentArgs
import com.bumptech.glide.Glide
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.domain.entities.ProductItem
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.domain.entities.recipe.Recipe
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarLbv
import com.renravia.labellevie.ui.components.promotion.PromotionManager
import com.renravia.labellevie.ui.fragments.BaseFragment2
import databinding.CollectionItemsFragmentBinding
import databinding.CollectionItemsHeaderBinding
import catalog.CategoryItem
import entries.ListItem
import app.home.TagScrollAligner
import common.LinkNavigator
import pages.PageKindChecker
import toolbar.ToolbarType
import app.resources2.DrawableRes
import app.resources2.LayoutIds
import app.resources2.StringResources
import timber.log.Timber
import app.ui.EndlessScrollListener
import app.ui.ErrorMessage
import app.ui.Event
import app.util.Result2
import app.util.createSortByPopupMenu
import app.util.getSortByLabelRes
import app.util.isRegularCategory
import app.util.navigateFromFragment
import app.operation.CartWarning
import orders.OrdersViewModel

/**
 * Acts as the listener for its own adapter, so row clicks and cart buttons come back here as the
 * overrides further down.
 */
class CollectionItemsFragment() :
    BaseFragment2<CollectionItemsFragmentBinding>(),
    CollectionItemsAdapter.CollectionItemsListener {

    private val args by navArgs<CollectionItemsFragmentArgs>()

    /**
     * Assigned in setupProductList. clearList checks isInitialized because a sort change could
     * otherwise reach it before setup.
     */
    private lateinit var endlessRecyclerViewScrollListener: EndlessScrollListener

    /**
     * Read straight from the arguments bundle. It is false when there are no arguments or the key
     * is absent.
     */
    private val comingFromBack by lazy { arguments?.getBoolean("is_coming_from_back_navigation", false) ?: false }

    /**
     * Scoped to the activity, so cart events and errors are shared with other screens of the same
     * activity. The category and orders view models below belong to this fragment only.
     */
    private val cartViewModel: CartViewModel by activityViewModels()

    private val categoryViewModel: CategoryViewModel by viewModels()

    private val ordersViewModel: OrdersViewModel by viewModels()

    /**
     * Shows the header, titles it with the shared category and hands that category to the view
     * model. The sort button stays hidden unless the category counts as regular.
     */
    private fun setupHeader() {
        val header = binding?.header
        Timber.d("====> setupHeader header=$header")
        header?.let {
            it.root.visibility = View.VISIBLE
            it.backButton.setOnClickListener { onHeaderBackClicked() }
            it.titleText.text = CategoryRepository.currentCategory?.name
        }
        // Must run before getCurrentCategory below, which reads the category back from the view
        // model to decide on the sort button.
        categoryViewModel.setCurrentCategory(CategoryRepository.currentCategory)
        header?.sortBy?.setText(getSortByLabelRes(categoryViewModel.getSortBy()))

        val shouldShowSortBy = categoryViewModel.getCurrentCategory().isRegularCategory
        Timber.d("====> shouldShowSortByButton=$shouldShowSortBy header?.sortBy=${header?.sortBy}")
        if (shouldShowSortBy && header?.sortBy != null) {
            // The popup is built once with the sort in force at setup. Each later choice goes
            // through onSortBySelected.
            val sortByPopup = createSortByPopupMenu(header.sortBy, categoryViewModel.getSortBy()) { item ->
                onSortBySelected(header, item)
            }
            header.sortBy.isVisible = true
            header.sortBy.setOnClickListener { onSortByClicked(sortByPopup) }
            Timber.d("====> header.sortBy.isVisible = true")
        }
    }

    private fun onHeaderBackClicked() {
        activity?.onBackPressed()
    }

    /**
     * Resets both the adapter and the view model list before reloading, so the new sort order
     * starts from the first page rather than appending to the old rows. Returning true marks the
     * menu click as handled.
     */
    private fun onSortBySelected(
        header: CollectionItemsHeaderBinding,
        item: MenuItem
    ): Boolean {
        val sortBy = SortBy.fromMenuItemId(item.itemId)
        header.sortBy.setText(getSortByLabelRes(sortBy))
        clearList()
        showProgress()
        categoryViewModel.setSortBy(sortBy)
        categoryViewModel.clearList()
        categoryViewModel.loadCollectionItems()
        return true
    }

    private fun onSortByClicked(sortByPopup: PopupMenu) {
        sortByPopup.show()
    }

    private fun setupProductList() {
        val category = CategoryRepository.currentCategory
        // Only these four types get the two-column grid. Orders, order details, promo and the
        // other types use a single vertical column.
        val isDisplayGridLayout = category?.type == "standard"
                || CategoryRepository.currentCategory?.type == "recipes"
                || CategoryRepository.currentCategory?.type == "recipes_favorites"
                || CategoryRepository.currentCategory?.type == "recipes_purchased"
        Timber.d("====> setupProductList isDisplayGridLayout=$isDisplayGridLayout")
        binding?.recyclerView?.adapter = CollectionItemsAdapter(false, emptyList(), this)

        if (isDisplayGridLayout) {
            val manager = GridLayoutManager(context, 2)
            // Grid cells take one of the two spans and every other view type takes both. For
            // example, two products share a row while a title separator fills a row by itself.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int =
                    when (binding?.recyclerView?.adapter?.getItemViewType(position)) {
                        LayoutIds.GRID_CELL -> 1
                        else -> 2
                    }
            }
            binding?.recyclerView?.layoutManager = manager
        } else {
            binding?.recyclerView?.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        // The cast holds for both layouts because GridLayoutManager extends LinearLayoutManager.
        endlessRecyclerViewScrollListener =
            object : EndlessScrollListener(binding?.recyclerView?.layoutManager as LinearLayoutManager) {
                override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                    Timber.d("====> onLoadMore page=$page totalItemsCount=$totalItemsCount")
                    // Passes the page number as the offset. loadNextOffset only logs both values
                    // and asks the view models whether more pages exist.
                    loadNextOffset(page, totalItemsCount)
                }
            }

        binding?.recyclerView?.addOnScrollListener(endlessRecyclerViewScrollListener)
    }

    private fun showLoadingOverlay() {
        // Dims the list to 40% while a further page loads. hideProgress brings the alpha back to 1
        // and removes the loading view.
        binding?.recyclerView?.alpha = .4F
        binding?.loadingView?.isVisible = true
    }

    private fun hideNoResultsFound() {
        Timber.d("====> hideNoResultsFound")
        binding?.noResultsView?.isVisible = false
    }

    private fun showNoResultsFound() {
        Timber.d("====> showNoResultsFound")
        binding?.noResultsView?.isVisible = true
    }

    private fun setupBanner(banner: Banner) {
        Timber.d("===> setupBanner found banner to display")
        // With a blank or null link, nothing is loaded and no click handler is set.
        if (!banner.link.isNullOrBlank()) {
            context?.let { ctx ->
                binding?.bannerImage?.let { bannerImage ->
                    Glide.with(ctx)
                        .load(banner.link)
                        .into(bannerImage)
                }
            }

            binding?.bannerImage?.setOnClickListener { onBannerClicked(banner) }
        }
    }

    private fun onBannerClicked(banner: Banner) {
        activity?.let { LinkNavigator.open(it, banner.link, false) }
    }

    /**
     * Wires the adapter, header and observers before any load starts, so the first results already
     * find a list to fill. The pending token is moved from AppState into the view model and
     * cleared, so it is used only once.
     */
    private fun init() {
        Timber.d("====> init")
        categoryViewModel.setCategoryId(args.categoryId)
        showProgress()
        setupProductList()
        setupHeader()
        categoryViewModel.clearList()
        categoryViewModel.setPendingCategoryName(AppState.pendingToken)
        AppState.pendingToken = null

        // Local flags captured by the observers below. scrollRestored limits the scroll restore to
        // the first non-empty batch of top products. initialLoadTriggered holds the return value
        // of loadCollectionItems further down.
        var scrollRestored = false
        var initialLoadTriggered = false

        // Each navigation event is consumed once. findPositionOfProduct may return -1, and
        // scrollToPosition then fetches the next page.
        categoryViewModel.navigation.observe(viewLifecycleOwner) { promoScrollTo ->
            promoScrollTo?.contentIfNotHandled?.let { productId ->
                Timber.d("====> scrollToEvent : $productId")
                (binding?.recyclerView?.adapter as? CollectionItemsAdapter)?.let {
                    scrollToPosition(productId, it.findPositionOfProduct(productId))
                }
            }
        }

        // Handles the regular product feed. Past-order screens take their rows from the orders
        // observers instead, so they ignore it, except that an order's detail replaces its rows
        // with the plain products.
        categoryViewModel.getProducts().observe(viewLifecycleOwner) { products ->
            Timber.d("====> products list observe EVENT")
            if (CategoryRepository.currentCategory?.type == "past_orders") return@observe
            if (CategoryRepository.currentCategory?.type == "past_order_detail") {
                products?.let {
                    (binding?.recyclerView?.adapter as? CollectionItemsAdapter)?.let { adapter ->
                        val productItems = it.filterIsInstance<Product>().map { p -> CollectionItemsAdapter.CollectionItem(isProduct = true, product = p) }
                        adapter.replaceItems(productItems)
                    }
                }
                return@observe
            }
            // A null or empty list shows the no-results view, yet the progress is still hidden at
            // the end.
            if (products.isNullOrEmpty()) {
                showNoResultsFound()
            } else {
                hideNoResultsFound()
                // Keeps only CategoryItem entries and takes the category name from the product
                // summary, which buildItems uses for section titles.
                val listItems = products.filterIsInstance<CategoryItem>().map { p -> ListItem(type = p.type, id = p.id, product = p.productSummary, recipe = p.recipe, categoryName = p.productSummary?.categoryName) }
                addToList(listItems)
            }
            hideProgress()
        }

        categoryViewModel.getTopProducts().observe(viewLifecycleOwner) { collectionItems ->
            Timber.d("====> collectionItems list observe EVENT")
            if (CategoryRepository.currentCategory?.type == "past_orders") return@observe
            // For an order's detail, the products fetched by id bring today's stock to the order's
            // rows, which stay and keep their add-back controls.
            if (CategoryRepository.currentCategory?.type == "past_order_detail") {
                collectionItems?.let {
                    (binding?.recyclerView?.adapter as? CollectionItemsAdapter)?.updateStockQuantity(it.filterIsInstance<Product>().map { p -> ProductItem(p, p.stockQuantity) })
                }
                return@observe
            }
            // A null list does nothing here apart from the deeplink check at the end.
            collectionItems?.let {
                Timber.d("====> EVENT products.observe size = ${it.size}")
                if (it.isEmpty()) {
                    showNoResultsFound()
                } else {
                    hideNoResultsFound()
                    addToList(it.filterIsInstance<Product>().map { p -> ListItem(type = "product", id = p.id, product = p, categoryName = p.categoryName) })
                    // Only on the first non-empty batch: coming back restores the saved layout
                    // state, and otherwise the pending category is navigated to after 250 ms.
                    // Later batches navigate to it at once, which lets a scroll target that was on
                    // an unloaded page be found.
                    if (!scrollRestored) {
                        scrollRestored = true
                        if (comingFromBack) {
                            Timber.d("====> is coming from back action, restore scroll position")
                            val lastScrollState = CategoryRepository.currentCategory?.lastScrollState
                            if (lastScrollState != null) {
                                Timber.d("====> lastScrollState found")
                                binding?.recyclerView?.layoutManager?.onRestoreInstanceState(lastScrollState)
                            }
                        } else {
                            Timber.d("====> is not coming from back action, scroll to top")
                            Handler(Looper.getMainLooper()).postDelayed(
                                { categoryViewModel.navigatePendingCategory() }, 250
                            )
                        }
                    } else {
                        categoryViewModel.navigatePendingCategory()
                    }
                    CategoryRepository.currentCategory?.let { category ->
                        AnalyticsTracker.trackEventViewCategory(category)
                    }
                }
                // If the flag is still false when the batch arrives, the progress is hidden after
                // a 1000 ms delay; otherwise it is hidden right away.
                if (!initialLoadTriggered) {
                    Handler(Looper.getMainLooper()).postDelayed({ hideProgress() }, 1000)
                } else {
                    hideProgress()
                }
            }
            // The pending deeplink is cleared before it is opened, so it fires only once. With no
            // activity attached it stays pending for a later delivery.
            if (AppState.productDetailDeeplinkPending != null) {
                Timber.d("=====> categoriesLiveData.observe productDetailDeeplinkPending != null")
                activity?.let {
                    val url = AppState.productDetailDeeplinkPending!!.first
                    val productId = AppState.productDetailDeeplinkPending!!.second
                    Timber.d("=====> url=$url productId=$productId")
                    AppState.productDetailDeeplinkPending = null
                    LinkNavigator.openProductDeeplink(it, url, productId)
                }
            }
        }

        categoryViewModel.getBanner().observe(viewLifecycleOwner) { banner ->
            setupBanner(banner!!)
        }

        // Orders are only shown for "past_orders". Other category types ignore this feed.
        ordersViewModel.orders.observe(viewLifecycleOwner) {
            Timber.d("=====> ordersLastFetchLiveData observe EVENT")
            if (CategoryRepository.currentCategory?.type == "past_orders") {
                it?.let { orders ->
                    val listItems = orders.map { o -> ListItem(type = "order", id = o.id.toString(), order = o) }
                    addToList(listItems)
                    hideNoResultsFound()
                    hideProgress()
                }
            }
        }

        ordersViewModel.order.observe(viewLifecycleOwner) {
            Timber.d("=====> order observe EVENT")
            if (CategoryRepository.currentCategory?.type == "past_order_detail") {
                it?.let { order ->
                    val orderProducts = order.products

                    // Rows are built from the order's own product lines. addToList later drops any
                    // line whose id is "0".
                    val listItems = orderProducts.map { p -> ListItem(type = "product", id = p.id, orderProduct = p) }

                    // The full products are requested by id. When they arrive, the top products
                    // observer updates the stock of the order rows added just below.
                    categoryViewModel.fetchProductByIds(orderProducts.map { p -> p.id })

                    addToList(listItems)
                    hideNoResultsFound()
                    hideProgress()
                }
            }
        }

        // Without a category there is nothing to show. The back press is posted to the view's
        // queue, so it runs after view creation has finished.
        if (CategoryRepository.currentCategory == null) {
            view?.post { onBackPressed() }
        } else {
            if (CategoryRepository.currentCategory?.type == "past_orders") {
                ordersViewModel.fetchOrders()
            } else if (CategoryRepository.currentCategory?.type == "past_order_detail") {
                ordersViewModel.fetchOrder(args.orderId.toString())
            } else {
                initialLoadTriggered = categoryViewModel.loadCollectionItems()
            }
        }

        // Any state change redraws the whole adapter.
        categoryViewModel.state.observe(viewLifecycleOwner) {
            onAdapterRefresh()
        }
    }

    private fun onAdapterRefresh() {
        (binding?.recyclerView?.adapter as? CollectionItemsAdapter)?.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // _binding belongs to the base class, and the binding getter used everywhere else reads
        // it.
        _binding = CollectionItemsFragmentBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> onViewCreated ${hashCode()}")
        init()
        cartViewModel.errorEvent.observe(viewLifecycleOwner) { message -> onErrorEvent(message) }
        cartViewModel.warning.observe(viewLifecycleOwner) { message -> onWarningEvent(message) }
    }

    private fun getScrollState(): Parcelable? {
        Timber.d("===> getScrollState")
        return binding?.recyclerView?.layoutManager?.onSaveInstanceState()
    }

    /**
     * Saving the layout state onto the shared category object is what lets the restore in the
     * top-products observer work after a back navigation.
     */
    override fun onPause() {
        Timber.d("=====> bogo CollectionItemsFragment: onPause() - Hiding banner and clearing promotion states, hashcode=${hashCode()}")
        binding?.promotionBannerView?.hide()
        PromotionManager.clearAllBannerStates()
        CategoryRepository.currentCategory?.lastScrollState = getScrollState()
        super.onPause()
        // While this flag is false, addToList appends nothing for unknown category types.
        PageKindChecker.isProductListVisible = false
        // onResume registers this observer again, so cart quantity events are handled only while
        // resumed and the observers do not pile up.
        cartViewModel.itemEvent.removeObservers(viewLifecycleOwner)
    }

    private fun onCartItemLocalQuantityEvent(event: Event<LocalQuantityEvent>) {
        // contentIfNotHandled hands out each event once. A repeated delivery does nothing.
        val localQuantityEvent = event.contentIfNotHandled
        if (localQuantityEvent != null) {
            Timber.d("=====> cartItemLocalQuantityEvent productId=${localQuantityEvent.productId} newQty=${localQuantityEvent.newLocalQuantity} prevQty=${localQuantityEvent.previousQuantity} direction=${localQuantityEvent.direction}")
            binding?.recyclerView?.adapter?.notifyDataSetChanged()
            showPromotionBanner(localQuantityEvent)
        }
    }

    /**
     * The product is looked up among the adapter's current rows. If it is not there, any banner
     * showing is hidden instead.
     */
    private fun showPromotionBanner(qtyEvent: LocalQuantityEvent) {
        val product = (binding?.recyclerView?.adapter as? CollectionItemsAdapter)
            ?.findProductById(qtyEvent.productId)

        if (product == null) {
            Timber.d("====> Promotion banner: Product not found for id ${qtyEvent.productId}")
            binding?.promotionBannerView?.hide()
        } else {
            Timber.d("====> CollectionItemsFragment: Using PromotionManager for promotion display")
            val result = PromotionManager.orchestratePromotionDisplay(
                PromotionManager.PromotionContext(
                    activity = requireActivity(),
                    containerView = binding?.root as ViewGroup,
                    displayMode = PromotionManager.DisplayMode.BANNER,
                    product = product,
                    quantityInCart = qtyEvent.newLocalQuantity,
                    isNewAddedProduct = qtyEvent.direction == LocalQuantityEvent.QuantityDirection.ADD &&
                            qtyEvent.previousQuantity < qtyEvent.newLocalQuantity,
                    isInitialLoad = false
                )
            )
            binding?.promotionBannerView?.display(product, result, qtyEvent.newLocalQuantity)
        }
    }

    override fun onResume() {
        super.onResume()
        PageKindChecker.isProductListVisible = true
        // Paired with the removal in onPause.
        cartViewModel.itemEvent.observe(viewLifecycleOwner) { localQuantityEvent ->
            onCartItemLocalQuantityEvent(localQuantityEvent)
        }
    }

    override fun onProductClicked(product: Product) {
        Timber.d("=====> onProductClicked product.id=${product.id} name=${product.name}")
        navigateFromFragment(
            CollectionItemFactory.createProductItem(product.id)
        )
    }

    /**
     * The shared category is replaced with the order's detail category before navigating, so any
     * code reading currentCategory afterwards sees that order.
     */
    override fun onOrderCategoryClicked(order: Order) {
        Timber.d("=====> onOrderCategoryClicked orderCategory.id=${order.id}")
        if (context != null) {
            CategoryRepository.currentCategory =
                Category.createPastOrderDetailCategory(order)
            navigateFromFragment(
                CollectionItemFactory.createItem(orderId = order.id)
            )
        }
    }

    override fun setupToolbar() {
        AnalyticsTracker.saveCurrentPath(LeadType.CART, requireContext())
        setActivityToolbar(ToolbarType.TOOLBAR)
    }

    override fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
        toolbarLbv.run {
            setCartVisible(true)
            setNavigationIcon(DrawableRes.BACK_ARROW)
            setSearchVisible(true)
        }
    }

    override fun showProgress() {
        Timber.d("====> showProgress productList")
        binding?.recyclerView?.isVisible = false
        (activity as? BaseActivity)?.showProgress()
    }

    override fun hideProgress() {
        Timber.d("====> hideProgress productList")
        (activity as? BaseActivity)?.hideProgress()
        binding?.recyclerView?.isVisible = true
        binding?.recyclerView?.alpha = 1F
        binding?.loadingView?.isVisible = false
    }

    /**
     * Returns whether a further page was requested. Past orders ask the orders view model, and
     * every other type asks the category view model. The dimmed overlay shows only when a fetch
     * starts.
     */
    fun loadNextOffset(offset: Int, totalItemsCount: Int): Boolean {
        val category = CategoryRepository.currentCategory
        Timber.d("====> loadNextOffset offset=$offset totalItemsCount=$totalItemsCount type=${category?.type}")
        if (CategoryRepository.currentCategory?.type == "past_orders") {
            return if (ordersViewModel.hasNextPage()) {
                Timber.d("====> hasMorePage")
                showLoadingOverlay()
                ordersViewModel.fetchNextPage()
                true
            } else {
                false
            }
        } else {
            return if (categoryViewModel.hasNextPage) {
                showLoadingOverlay()
                categoryViewModel.fetchNextPage()
                true
            } else {
                false
            }
        }
    }

    /**
     * Converts ListItem values into adapter rows according to the current category type and
     * appends them. Without a CollectionItemsAdapter it returns and adds nothing.
     */
    fun addToList(results: List<ListItem>) {
        Timber.d("=====> addToList results.size=${results.size} CategoryRepository.currentCategory=${CategoryRepository.currentCategory}")
        val adapter = binding?.recyclerView?.adapter as? CollectionItemsAdapter ?: return

        val appendItems: List<CollectionItemsAdapter.CollectionItem> =
            when {
                // Section titles appear only when the category has children. The adapter's last
                // row is passed so that a new page continuing the same section gets no repeated
                // title.
                CategoryRepository.currentCategory?.type == "standard" -> {
                    val hasMultipleCategories = CategoryRepository.currentCategory?.children?.isNotEmpty() == true
                    buildItems(results, adapter.lastItem(), hasMultipleCategories)
                }
                CategoryRepository.currentCategory?.type == "recipes_favorites"
                        || CategoryRepository.currentCategory?.type == "recipes_purchased" -> {
                    results.map { item -> CollectionItemsAdapter.CollectionItem(isRecipe = true, recipe = item.recipe) }
                }
                CategoryRepository.currentCategory?.type == "ordered_products" -> {
                    // Group ordered products under their own category name
                    val augmented = results.map { item ->
                        item.categoryName = item.product?.categoryName
                        item
                    }
                    buildItems(augmented, adapter.lastItem(), true)
                }
                CategoryRepository.currentCategory?.type == "most_ordered_products"
                        || CategoryRepository.currentCategory?.type == "promo" -> {
                    results.map { item -> CollectionItemsAdapter.CollectionItem(isProduct = true, product = item.product) }
                }
                CategoryRepository.currentCategory?.type == "past_orders" -> {
                    // Entries without an order are dropped. Each remaining order becomes one row
                    // titled with its formatted date.
                    results.mapNotNull { item ->
                        item.order?.let { order ->
                            CollectionItemsAdapter.CollectionItem(
                                title = "Commande du ${order.orderDateFormated}",
                                isOrderCategory = true,
                                order = order
                            )
                        }
                    }
                }
                CategoryRepository.currentCategory?.type == "past_order_detail" -> {
                    results.mapNotNull { item ->
                        item.orderProduct?.let { orderProduct ->
                            if (orderProduct.id != "0") {
                                Timber.d("====> orderProduct name=${orderProduct.name} stock=${orderProduct.stockQuantity}")
                                CollectionItemsAdapter.CollectionItem(
                                    isOrderProduct = true,
                                    orderProduct = orderProduct,
                                    canAddToCart = true
                                )
                            } else null
                        }
                    }
                }
                else -> {
                    Timber.d("=====> unknown category type => ${CategoryRepository.currentCategory?.type}")
                    // Depends on the visibility flag set in onResume and cleared in onPause.
                    if (PageKindChecker.isProductListVisible) {
                        results.map { item -> CollectionItemsAdapter.CollectionItem(isProduct = true, product = item.product) }
                    } else {
                        emptyList()
                    }
                }
            }

        adapter.appendItems(appendItems)
    }

    /**
     * Walks the results in order and inserts a title row whenever the category name differs from
     * the previous one, starting from the name of the adapter's last row. For example, with a last
     * row in "Fruits" and results Fruits A, Légumes B, Légumes C, it gives A, title Légumes, B, C.
     * A null name adds no title but still becomes the name to compare with.
     */
    private fun buildItems(
        results: List<ListItem>,
        lastItem: CollectionItemsAdapter.CollectionItem?,
        hasMultipleCategories: Boolean
    ): List<CollectionItemsAdapter.CollectionItem> {
        val items = mutableListOf<CollectionItemsAdapter.CollectionItem>()
        try {
            var lastCategoryName = lastItem?.categoryName
            results.forEach { result ->
                if (hasMultipleCategories && lastCategoryName != result.categoryName) {
                    result.categoryName?.let { categoryName ->
                        items.add(CollectionItemsAdapter.CollectionItem(title = categoryName, isTitleSeparator = true))
                    }
                }
                when {
                    // An entry with neither a product nor a recipe adds no row, yet its category
                    // name still updates lastCategoryName.
                    result.product != null -> items.add(
                        CollectionItemsAdapter.CollectionItem(
                            isProduct = true,
                            product = result.product,
                            categoryName = result.categoryName
                        )
                    )
                    result.recipe != null -> items.add(
                        CollectionItemsAdapter.CollectionItem(
                            isRecipe = true,
                            recipe = result.recipe,
                            categoryName = result.categoryName
                        )
                    )
                }
                lastCategoryName = result.categoryName
            }
        } catch (e: Exception) {
            Timber.d("====> Exception ${e.message}")
            e.printStackTrace()
        }
        return items
    }

    /**
     * Resetting the scroll listener makes paging count from the first page again once the adapter
     * is empty.
     */
    fun clearList() {
        Timber.d("====> clearList")
        (binding?.recyclerView?.adapter as? CollectionItemsAdapter)?.clear()
        if (::endlessRecyclerViewScrollListener.isInitialized) {
            endlessRecyclerViewScrollListener.reset()
        }
    }

    private fun onErrorEvent(message: ErrorMessage<*>) {
        (message.contentIfNotHandled as Result2.Error?)?.let {
            DialogUtils.showMessage(requireContext(), getString(StringResources.ERROR_TITLE), it.error)
        }
    }

    private fun onWarningEvent(message: Event<CartWarning>) {
        Timber.d("====> showWarningEvent")
        message.contentIfNotHandled?.let {
            DialogUtils.showWarning(
                requireContext(),
                it.title, it.message, it.buttonText,
                it.link, null
            )
        }
    }

    override fun addProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        // The cart change carries a cache key derived from the shared current category.
        cartViewModel.addCartItem(
            product, quantity, onSuccess, onError,
            cacheKeyFor(null, CategoryRepository.currentCategory)
        )
    }

    override fun removeProduct(
        product: Product,
        quantity: Int,
        onSuccess: () -> Unit,
        onError: () -> Unit
    ) {
        cartViewModel.removeCartItemWithCallbacks(
            product, quantity, onSuccess, onError,
            cacheKeyFor(null, CategoryRepository.currentCategory)
        )
    }

    /**
     * Removes the state observers tied to this view before the base class tears the view down.
     */
    override fun onDestroyView() {
        categoryViewModel.state.removeObservers(viewLifecycleOwner)
        super.onDestroyView()
    }

    override fun onRecipeClicked(recipe: Recipe) {
        navigateFromFragment(
            CollectionItemFactory.createItemById(recipe.id)
        )
    }

    /**
     * Scrolls the row at productPosition to the top of the list. When the product is not in the
     * adapter yet (-1) and more pages exist, it stores the id as pending and fetches the next
     * page, and the top-products observer calls navigatePendingCategory on that later batch.
     */
    private fun scrollToPosition(productId: String, productPosition: Int) {
        if (!isDetached) {
            Timber.d("====> scrollToPosition : $productPosition, name = $productId")
            if (productPosition != -1) {
                val recyclerViewVisibleRect = Rect()
                binding?.recyclerView?.run {
                    // The list is not on screen yet: try again shortly
                    if (!getGlobalVisibleRect(recyclerViewVisibleRect)) {
                        Handler(Looper.getMainLooper()).postDelayed(
                            { this@CollectionItemsFragment.scrollToPosition(productId, productPosition) }, 150
                        )
                        return
                    }
                }
                Timber.d("======> recyclerViewVisibleRect top=${recyclerViewVisibleRect.top}")
                // Each laid-out child is matched by its tag, parsed as an integer and compared
                // with the adapter position. A null child is skipped.
                val nbChild = binding?.recyclerView?.layoutManager?.childCount ?: 0
                Timber.d("====> nbChild=$nbChild")
                var isViewVisibleInViewport = false
                for (childIndex in 0..nbChild) {
                    val childView = binding?.recyclerView?.layoutManager?.getChildAt(childIndex)
                    if (childView != null) {
                        val position = childView.tag.toString()
                        Timber.d("======> childView tag=$position")
                        if (Integer.parseInt(position) == productPosition) {
                            val viewVisibleRect = Rect()
                            childView.getGlobalVisibleRect(viewVisibleRect)
                            val top = viewVisibleRect.top
                            // Moves the list by the gap between the row's top and the list's top.
                            // For example, with the list top at 200 and the row top at 650, it
                            // calls scrollBy(0, 450).
                            if (top > recyclerViewVisibleRect.top)
                                binding?.recyclerView?.scrollBy(0, top - recyclerViewVisibleRect.top)
                            else if (top < recyclerViewVisibleRect.top)
                                binding?.recyclerView?.scrollBy(0, -(recyclerViewVisibleRect.top - top))
                            isViewVisibleInViewport = true
                        }
                    }
                }
                Timber.d("======> isViewVisibleInViewport=$isViewVisibleInViewport")
                // When the row is not laid out, a TagScrollAligner is added with the target tag
                // and the list's top, and then the list scrolls toward the row. Position 0 uses a
                // very large upward scrollBy to reach the start, and other positions scroll
                // smoothly.
                if (!isViewVisibleInViewport) {
                    val tagScrollAligner = TagScrollAligner(productPosition.toString(), recyclerViewVisibleRect.top)
                    binding?.recyclerView?.addOnScrollListener(tagScrollAligner)
                    if (productPosition == 0) {
                        binding?.recyclerView?.scrollBy(0, -900000)
                    } else {
                        binding?.recyclerView?.smoothScrollToPosition(productPosition)
                    }
                }
            } else if (categoryViewModel.hasNextPage) {
                hideProgress()
                showLoadingOverlay()
                categoryViewModel.setPendingCategoryName(productId)
                categoryViewModel.fetchNextPage()
            }
        }
    }
}
