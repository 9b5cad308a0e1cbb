/*
 * Shows one category's products as a horizontal strip of sub-category chips, with a child
 * BamProductsFragment placed in the products container below it and a HighlightController marking
 * the selected chip. When the view is created, init binds the category to a fragment-scoped
 * ProductListViewModel, builds the chip adapter, observes the view model's scrollCommand, sets up
 * the highlight and adds the child fragment. Products are loaded from onResume and
 * setUserVisibleHint through loadProducts. The first load happens only when the page is visible,
 * not yet loaded, and its id matches CategoryRepository.currentCategory. Chip taps go to the view
 * model, and its LoadState replies select and scroll the chip.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import app.products.LoadState
import app.products.ProductListViewModel
import app.resources2.AnimRes
import app.resources2.DrawableRes
import app.resources2.ResourceIds
import app.ui.binding.FramedListBinding
import app.util.isRegularCategory
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.SortBy
import com.renravia.labellevie.ui.fragments.BaseFragment2
import toolbar.ToolbarType
import androidx.core.content.ContextCompat
import timber.log.Timber

/**
 * Registered as the adapter's click listener, so chip taps arrive in onSubCategoryClicked.
 */
class CategoryViewPagerFragment : BaseFragment2<FramedListBinding>(),
    SubCategoryAdapter.OnSubCategoryClickListener {

    /**
     * Set in onViewCreated and cleared in onDestroy, and every use goes through a safe call, so
     * calls outside that window do nothing.
     */
    private var productViewModel: ProductListViewModel? = null

    private val category by lazy {
        // Resolved once, lazily, from the id argument against the root categories; when no match
        // is found it is null and the chip list ends up empty through orEmpty.
        val category = CategoryRepository.findCategoryById(getCategoryId(), CategoryRepository.rootCategories)
        Timber.d("=====> findRecursivelyById ${getCategoryId()} = $category")
        category
    }

    /**
     * Passed on to the child products fragment and required for the one-time chip preselection in
     * onResume.
     */
    private val isComingFromBack by lazy {
        arguments?.getBoolean("is_coming_from_back_navigation", false) ?: false
    }

    /**
     * Name of the chip to preselect when returning through back navigation; null means nothing is
     * preselected.
     */
    private val subCategoryOfProduct by lazy {
        arguments?.getString("sub_category_of_product", null)
    }

    /**
     * Both go through the binding, so they return null whenever the binding is null.
     */
    private val selectionView: View? get() = binding?.dividerView
    private val subCategoriesList: RecyclerView? get() = binding?.listView

    private var waveSelector: HighlightController? = null
    /**
     * Ensures the back-navigation preselection runs at most once per fragment instance.
     */
    private var hasAutoSelectedSubCategory = false
    /**
     * Marks that the first load was issued; init resets it each time the view is recreated.
     */
    private var isLoaded = false
    private var isViewCreated = false

    private var selectedSubCategoryName: String? = null
    /**
     * Time of the last chip tap on the elapsed-realtime clock; 0 means no tap is being tracked.
     */
    private var userSelectionTimestamp: Long = 0L

    /**
     * A missing argument yields an empty id rather than null.
     */
    private fun getCategoryId(): String = arguments?.getString("category_id", "") ?: ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("=====> onCreate categoryId=${getCategoryId()} hashcode=${this.hashCode()}")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FramedListBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("=====> onViewCreated hashcode=${this.hashCode()}")
        // Scoped to this fragment, so each page keeps its own product list and sort order.
        productViewModel = ViewModelProvider(this)[ProductListViewModel::class]
        // Lets setUserVisibleHint skip loading until the view model exists.
        isViewCreated = true
        init()

    }

    /**
     * Highlight moves without animation but the strip still scrolls; names the adapter does not
     * contain are ignored.
     */
    fun selectSubCategoryWithName(name: String) {
        val recyclerView = subCategoriesList ?: return
        val adapter = recyclerView.adapter as? SubCategoryAdapter ?: return
        val targetIndex = adapter.indexOfName(name)
        if (targetIndex == -1) return

        selectPosition(targetIndex, animateHighlight = false, smoothScroll = true)
    }

    /**
     * Only the name and time are recorded here; the chip is selected later, when the view model
     * answers on scrollCommand.
     */
    override fun onSubCategoryClicked(position: Int, category: Category) {
        Timber.d("====> onSubCategoryClicked category.id=${category.id} category.name=${category.name}")
        selectedSubCategoryName = category.name
        userSelectionTimestamp = SystemClock.elapsedRealtime()
        productViewModel?.requestScrollToSubCategory(category.name)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("=====> onResume hashcode=${this.hashCode()}")

        // Runs on every resume; the guards inside loadProducts decide whether anything is actually
        // fetched.
        loadProducts()

        // Requires coming back from navigation and this page being the current category.
        if (!hasAutoSelectedSubCategory && isComingFromBack && getCategoryId() == CategoryRepository.currentCategory?.id) {
            hasAutoSelectedSubCategory = true
            subCategoryOfProduct?.let { selectSubCategoryWithName(it) }
        }
    }

    override fun onDestroyView() {
        // Released before super so the controller lets go of the list while the views still exist.
        waveSelector?.detach()
        waveSelector = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        Timber.d("=====> onDestroy getCategoryId=${getCategoryId()} category.name=${category?.name} hashcode=${this.hashCode()}")
        productViewModel = null
        super.onDestroy()
    }

    override fun setupToolbar() {
        Timber.d("====> setupToolbar")
        setActivityToolbar(ToolbarType.NONE)
    }

    override fun onSortByChanged(sortBy: SortBy?) {
        productViewModel?.clearList()
        showProgress()
        // Sort order is set before the load call so the reload uses it.
        productViewModel?.setSortBy(sortBy)
        productViewModel?.loadProductsOfCategory()
    }

    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        Timber.d("=====> setUserVisibleHint isVisibleToUser=$isVisibleToUser getCategoryId=${getCategoryId()} category.name=${category?.name} hashcode=${this.hashCode()}")
        super.setUserVisibleHint(isVisibleToUser)
        // The hint can arrive before the view exists, when there is no view model yet.
        if (isVisibleToUser && isViewCreated) {
            loadProducts()
        }
    }

    private fun loadProducts() {
        Timber.d("=====> loadProducts getCategoryId=${getCategoryId()} isLoaded=${isLoaded} userVisibleHint=${userVisibleHint} hashcode=${this.hashCode()}")
        Timber.d("=====> loadProducts CategoryRepository.currentCategory?.id=${CategoryRepository.currentCategory?.id}")

        // Prevents a second request while one is already running.
        if (productViewModel?.isRefreshing() == true) {
            Timber.d("=====> loadProducts ALREADY FETCHING PRODUCTS getCategoryId=${getCategoryId()} hashcode=${this.hashCode()}")
            return
        }

        // Example: isLoaded false, page visible, current category id "12" and argument "12" gives
        // a first load; any mismatch falls through to the refresh check.
        val navigationTarget =
            !isLoaded && userVisibleHint && CategoryRepository.currentCategory?.id == getCategoryId()

        if (navigationTarget) {
            if (productViewModel == null) {
                Timber.d("=====> loadProducts getCategoryId=${getCategoryId()} isLoaded=${isLoaded} productViewModel=${productViewModel}")
                return
            }

            Timber.d("=====> loadProducts getCategoryId=${getCategoryId()} isLoaded=${isLoaded}")

            // Set before loading starts, so later calls take the refresh path instead of repeating
            // the first load.
            isLoaded = true
            showProgress()
            productViewModel?.loadProductsOfCategory()
            return
        }

        // Refresh existing list if needed (when not first load)
        if (ConfigRepository.isProductsRefreshEnabled()) {
            // Refresh only after a first load that produced products, while idle, and when the
            // repository has no cached entry for this id.
            val shouldRefresh =
                isLoaded && productViewModel?.hasProducts() == true &&
                        productViewModel?.isRefreshing() == false &&
                        !ProductRepository.isCategoryInCache(getCategoryId())

            if (shouldRefresh) {
                Timber.d("=====> loadProducts shouldRefresh categoryId=${getCategoryId()}")
                showProgress()
                productViewModel?.clearList()
                productViewModel?.loadProductsOfCategory()
            } else
                Timber.d("=====> loadProducts isCategoryInCache=${true} getCategoryId=${getCategoryId()} isLoaded=${isLoaded}")
        } else Timber.d("=====> loadProducts getCategoryId=${getCategoryId()} isLoaded=${isLoaded} product refresh not enabled")
    }

    fun resetSubCategoriesListScroll() {
        // Scrolls to the first chip.
        subCategoriesList?.smoothScrollToPosition(0)
    }

    fun isTouchEventInSubCategoriesRect(x: Int, y: Int): Boolean {
        val rect = Rect()
        // The drawing rect is in the list's own scrolled coordinates, so x and y must be relative
        // to the list.
        subCategoriesList?.getDrawingRect(rect)
        return rect.contains(x, y)
    }

    private fun init() {
        // Clears state left from an earlier view of this fragment before binding the category
        // again.
        productViewModel?.clearList()
        isLoaded = false
        Timber.d("=====> productViewModel?.productsLiveData?.value?.size=${productViewModel?.productsLiveData?.value?.size}")
        productViewModel?.setCategory(category)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        subCategoriesList?.layoutManager = layoutManager

        // Chips with no products are dropped; children with counts 5, 0 and 3 give two chips.
        val children = category?.children.orEmpty().filter { it.numberOfProducts > 0 }
        subCategoriesList?.adapter = SubCategoryAdapter(
            children,
            this,
            showSortBy = category.isRegularCategory,
            initialSortBy = productViewModel?.currentSortBy(),
        )

        // Bound to the view lifecycle so the observer stops when the view is destroyed.
        productViewModel?.scrollCommand?.observe(viewLifecycleOwner, ::onNavigationStateChanged)
        setupWaveSelector()

        // The products fragment is replaced each time the view is created and gets the same id and
        // back-navigation flag.
        childFragmentManager.beginTransaction()
            .disallowAddToBackStack()
            .setCustomAnimations(AnimRes.enter, AnimRes.exit)
            .replace(ResourceIds.productsContainer, BamProductsFragment().apply {
                arguments = Bundle().apply {
                    putString("category_id", getCategoryId())
                    putBoolean("is_coming_from_back_navigation", isComingFromBack)
                }
            }).commit()
    }

    private fun onNavigationStateChanged(state: LoadState?) {
        // Null states are ignored.
        state ?: return
        handleNavigationState(state)
    }

    private fun handleNavigationState(state: LoadState) {
        when (state) {
            is LoadState.Pending -> {
                // Progress is shown unless a recent tap on a different chip suppresses it.
                if (!isUserSelectionSuppressedFor(state.name)) {
                    Timber.d("====> handleNavigationState Pending name=${state.name}")
                    showProgress()
                }
            }

            is LoadState.Immediate -> {
                Timber.d("====> handleNavigationState Immediate name=${state.name}")
                hideProgress()
                // Unlike Ready, this leaves the tap timestamp in place, so suppression stays
                // active.
                selectedSubCategoryName = state.name
                navigateToSubCategory(state.name, true)
            }

            is LoadState.Ready -> {
                Timber.d("====> handleNavigationState Ready name=${state.name} position=${state.position}")
                hideProgress()
                selectedSubCategoryName = state.name
                // Clearing the timestamp ends suppression of pending states.
                userSelectionTimestamp = 0L
                navigateToSubCategory(state.name, animateHighlight = true)
            }
        }
    }

    private fun navigateToSubCategory(targetName: String, animateHighlight: Boolean) {
        val recyclerView = subCategoriesList ?: return
        val adapter = recyclerView.adapter as? SubCategoryAdapter ?: return
        val targetIndex = adapter.indexOfName(targetName)
        // indexOfName returns -1 when no chip has this name.
        if (targetIndex == -1) {
            Timber.d("====> navigateToSubCategory position not found name=${targetName}")
            return
        }

        selectPosition(targetIndex, animateHighlight, true)
    }

    private fun selectPosition(index: Int, animateHighlight: Boolean, smoothScroll: Boolean) {
        val recyclerView = subCategoriesList ?: return
        val adapter = recyclerView.adapter as? SubCategoryAdapter ?: return

        // select reports whether the selection changed; the strip scrolls either way, but a
        // visible highlight on an unchanged chip is left alone.
        val changed = adapter.select(index)
        if (smoothScroll) smoothScrollIfHidden(index)
        if (!changed && selectionView?.visibility == View.VISIBLE) return

        // Animation is used only when the selection really changed.
        waveSelector?.moveTo(index, animateHighlight && changed)
    }

    private fun smoothScrollIfHidden(position: Int) {
        val recyclerView = subCategoriesList ?: return
        val lm = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val view = lm.findViewByPosition(position)
        // A laid-out chip counts as visible only when it fits fully inside the padding; with
        // padding 16 and width 400, a chip at left 10 scrolls.
        if (view != null) {
            val left = recyclerView.paddingLeft
            val right = recyclerView.width - recyclerView.paddingRight
            if (view.left >= left && view.right <= right) return
        } else {
            // Chips not laid out fall back to the visible position range.
            val first = lm.findFirstVisibleItemPosition()
            val last = lm.findLastVisibleItemPosition()
            if (first != RecyclerView.NO_POSITION && position in first..last) return
        }

        val scroller = FixedSpeedSmoothScroller(recyclerView.context).apply {
            targetPosition = position
        }
        lm.startSmoothScroll(scroller)
    }

    /**
     * Every scroll takes 300 ms whatever the distance, and the target chip ends at the start edge.
     */
    private class FixedSpeedSmoothScroller(context: Context) : LinearSmoothScroller(context) {
        override fun calculateTimeForScrolling(dx: Int) = 300
        override fun getHorizontalSnapPreference(): Int = SNAP_TO_START

    }

    private fun setupWaveSelector() {
        val list = subCategoriesList ?: return
        val selection = selectionView ?: return

        // mutate gives this view its own drawable state, so changes do not reach other users of
        // the same resource.
        ContextCompat.getDrawable(requireContext(), DrawableRes.selectedBackground)?.mutate()
            ?.let { highlightDrawable ->
                selection.background = highlightDrawable
                selection.isSelected = true
            }

        // An earlier controller is detached before the new one replaces it.
        waveSelector?.detach()
        val controller = HighlightController(selection, list)
        controller.attach()
        controller.setListener(WaveSelectionCallbacks(list))
        // Posted so it runs after layout, when chip positions exist.
        list.post { applySelectedPosition(list, controller) }
        waveSelector = controller
    }

    private fun applySelectedPosition(
        recyclerView: RecyclerView,
        controller: HighlightController
    ) {
        val adapter = recyclerView.adapter as? SubCategoryAdapter ?: return
        val index = adapter.selectedPosition
        // With no selected chip the highlight stays where it is.
        if (index != RecyclerView.NO_POSITION) {
            controller.moveTo(index, animate = false)
        }
    }

    // A pending navigation to another sub-category is ignored shortly after the user tapped one.
    internal fun isUserSelectionSuppressedFor(name: String): Boolean {
        // Example: a tap on "Shoes" at 10000 ms and a pending "Bags" at 10800 ms gives 800 < 1200,
        // so it is suppressed; at 11300 ms it is not, and "Shoes" itself is never suppressed.
        val timestamp = userSelectionTimestamp
        if (timestamp == 0L) return false
        if (name == selectedSubCategoryName) return false
        return SystemClock.elapsedRealtime() - timestamp < 1_200L
    }

    /**
     * Mirrors the highlight's movement in the adapter as a temporary selection and clears it when
     * the highlight finishes.
     */
    private class WaveSelectionCallbacks(
        private val recyclerView: RecyclerView,
    ) : HighlightController.HighlightListener {
        override fun onPositionSelected(position: Int) {
            Timber.d("====> Wave selection changed to position $position")
            (recyclerView.adapter as? SubCategoryAdapter)?.setTemporarySelectedPosition(position)
        }

        override fun onHighlightDone() {
            Timber.d("====> Wave selection cleared")
            (recyclerView.adapter as? SubCategoryAdapter)?.clearTemporarySelection()
        }
    }
}
