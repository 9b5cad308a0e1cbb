/*
 * Shows a category pager whose tabs sit in the fragment's own toolbar, with one child page per
 * category. onCreate starts the view model with the parent of the category held in
 * CategoryRepository.currentCategory. init, run from onViewCreated, restores a saved pending
 * category and then observes categories, errors and cart events. Each categories emission rebuilds
 * the adapter, jumps to the current category and installs a tab listener that writes the selected
 * category back into CategoryRepository.currentCategory. A pending deeplink in AppState is opened
 * once a non-empty list arrives and an activity is attached.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.CatalogueExpress
import com.renravia.labellevie.domain.entities.CatalogueExtra
import com.renravia.labellevie.domain.entities.CatalogueFull
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarCategoriesBamView
import com.renravia.labellevie.ui.fragments.BaseFragment2
import com.google.android.material.tabs.TabLayout
import com.google.firebase.crashlytics.FirebaseCrashlytics
import common.DeeplinkNavigator
import common.SharedViewModel
import toolbar.ToolbarType
import app.ui.binding.CategoriesPagerBinding
import app.ui.ErrorMessage
import app.ui.Event
import handlers.BackArrowHandler
import app.util.NavigationUtils
import app.util.readSavedStateValue
import app.resources2.ResourceIds
import app.cart.CartManager
import timber.log.Timber
import app.home.CategoryViewModel

class CategoriesViewPagerFragment : BaseFragment2<CategoriesPagerBinding>() {

    /**
     * Both arguments are read lazily on first use and then stay fixed for the fragment's lifetime;
     * each page built by the adapter receives the same values.
     */
    private val isComingFromBackNav by lazy { readBackNavigationArgument() }
    private val product by lazy { readProductArgument() }

    private fun isComingFromBackNavigation(): Boolean = isComingFromBackNav
    private fun readBackNavigationArgument(): Boolean =
        arguments?.getBoolean("is_coming_from_back_navigation", false) ?: false

    private fun readProductArgument(): Product? =
        arguments?.getParcelable<Product>("product")

    private var pagerAdapter: CategoriesViewPagerFragment.CategoryPagerAdapter? = null

    private val categoryViewModel: CategoryViewModel by viewModels()
    private val sharedViewModel by activityViewModels<SharedViewModel>()
    private var tabListener : TabLayout.OnTabSelectedListener? = null

    private val toolbarView get() = binding?.innerBinding?.toolbar

    /**
     * Runs again on every categories emission, so any listener from the previous run is removed
     * before the tabs are re-bound to the pager.
     */
    private fun setupViewPager(categories: List<Category>) {
        Timber.d("=====> setupViewPager categories.size=${categories.size}")

        tabListener?.let { toolbarView?.tabLayout?.removeOnTabSelectedListener(it) }
        toolbarView?.tabLayout?.setupWithViewPager(binding?.viewPager)

        // A new adapter is built on each call. Tab titles come from its getPageTitle.
        pagerAdapter = CategoryPagerAdapter(childFragmentManager, categories)
        binding?.viewPager?.adapter = pagerAdapter

        // Jumps to the remembered category by matching ids. With ids [a, b, c] and current b,
        // indexOf gives 1. An id that is not in the list gives -1.
        CategoryRepository.currentCategory?.let { currentCategory ->
            val list = categories.map { it.id }
            val currentItem = list.indexOf(currentCategory.id)

            Timber.d("=====> setupViewPager currentItem=$currentItem")
            binding?.viewPager?.currentItem = currentItem
        }

        tabListener?.let { toolbarView?.tabLayout?.removeOnTabSelectedListener(it) }
        // The listener is added only after currentItem has been set, so the initial jump is not
        // reported through it.
        tabListener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                Timber.d("=====> onTabSelected tab.position=${tab?.position} tab.text=${tab?.text}")

                if (tab != null) {
                    // A position at or past the list size, for example 3 with three categories,
                    // leaves the current category unchanged and is only logged and reported to
                    // Crashlytics.
                    if (tab.position < categories.size && categories.isNotEmpty()) {
                        CategoryRepository.currentCategory = categories[tab.position]
                    } else {
                        Timber.w("=====> Attempted to select a tab index that doesn't exist or categories list is empty")
                        FirebaseCrashlytics.getInstance().recordException(IllegalArgumentException("Attempted to select a tab index that doesn't exist or categories list is empty size=${categories.size} position=${tab.position}"))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                Timber.d("=====> onTabUnselected ")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                Timber.d("=====> onTabReselected ")
            }
        }
        toolbarView?.tabLayout?.addOnTabSelectedListener(tabListener)
    }

    /**
     * restorePendingCategory runs before the observers are registered, so a categories value that
     * is already cached meets the restored currentCategory when setupViewPager picks the page.
     */
    private fun init() {
        Timber.d("=====> init")

        toolbarView?.customView?.visibility = View.VISIBLE

        toolbarView?.backArrowButton?.let { BackArrowHandler(it, requireActivity()) }
        toolbarView?.backArrowContainer?.visibility = View.VISIBLE

        toolbarView?.tabLayout?.visibility = View.VISIBLE
        (toolbarView as? ToolbarCategoriesBamView)?.hideSpaceBelowSearchbar()

        toolbarView?.setHomeIconVisibility(View.VISIBLE)
        toolbarView?.setHomeIconOnClickListener(::onHomeClick)
        (toolbarView as? ToolbarCategoriesBamView)?.setSearchIconOnClickListener(::onSearchClick)
        (toolbarView as? ToolbarCategoriesBamView)?.setCartIconOnClickListener(::onCartClick)

        restorePendingCategory()

        // Observers are bound to viewLifecycleOwner, so they are dropped with the view and added
        // again when the view is recreated.
        categoryViewModel.categories.observe(viewLifecycleOwner, Observer(::onCategoriesChanged))
        categoryViewModel.errorLiveData.observe(viewLifecycleOwner, Observer(::onToastMessage))
        sharedViewModel.cartEvents.observe(viewLifecycleOwner, Observer(::onCartStateChanged))

        updateCartBadge()
        updateCatalogueTheme()
    }

    /**
     * The home icon behaves like the back button.
     */
    private fun onHomeClick(@Suppress("UNUSED_PARAMETER") ignored: View) {
        onBackPressed()
    }

    private fun onSearchClick(@Suppress("UNUSED_PARAMETER") ignored: View) {
        NavigationUtils.navigateByIdFromFragment(
            this,
            ResourceIds.searchDestination
        )
    }

    /**
     * The cart icon navigates to the home destination rather than to a cart screen.
     */
    private fun onCartClick(@Suppress("UNUSED_PARAMETER") ignored: View) {
        NavigationUtils.navigateToHomeFromFragment(
            this
        )
    }

    /**
     * Defaults the shared current category to the first entry only when none is set yet, which
     * keeps a selection made earlier or restored from saved state.
     */
    private fun onCategoriesChanged(categories: List<Category>) {
        Timber.d("=====> categoriesLiveData.observe nbCategories=${categories.size} hashCode=${hashCode()}")

        if (categories.isNotEmpty()) {
            if (CategoryRepository.currentCategory == null) {
                CategoryRepository.currentCategory = categories[0]
            }

            setupViewPager(categories)
        } else {
            Timber.w("=====> No categories available.")
            FirebaseCrashlytics.getInstance().recordException(IllegalStateException("No categories available."))
        }

        // The pair is cleared before opening it, so later emissions do not open the same deeplink
        // again. Without an activity it stays pending for a later emission.
        if (categories.isNotEmpty()) {
            // The pending deeplink is only consumed once an activity is available to open it
            AppState.pendingPair?.let { (catId, subId) ->
                activity?.let { currentActivity ->
                    AppState.pendingPair = null
                    DeeplinkNavigator.openDeeplink(currentActivity, catId, subId)
                }
            }
        }
    }

    private fun onToastMessage(errorMessage: ErrorMessage<String>) {
        errorMessage.content?.let {
            Toast.makeText(context?.applicationContext, it, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Only a non-null value from contentIfNotHandled refreshes the badge. The Boolean content
     * itself is not used.
     */
    private fun onCartStateChanged(event: Event<Boolean>) {
        val consumed = event.contentIfNotHandled
        if (consumed != null) {
            updateCartBadge()
        }
    }

    /**
     * Express catalogues get the default toolbar icons, while Full and Extra get the alternate
     * set. A null or other catalogue leaves the icons as they are.
     */
    private fun updateCatalogueTheme() {
        val catalogue = AppState.currentCatalogue
        Timber.d("=====> updateCatalogueTheme Session.currentCatalogue=${catalogue}")
        when (catalogue) {
            is CatalogueExpress ->
                (toolbarView as? ToolbarCategoriesBamView)?.setDefaultIcons()
            is CatalogueFull ->
                (toolbarView as? ToolbarCategoriesBamView)?.setAltIcons()
            is CatalogueExtra ->
                (toolbarView as? ToolbarCategoriesBamView)?.setAltIcons()
        }
    }

    /**
     * Looks up a category id kept in saved state within CategoryRepository.categories and makes it
     * current. When a key is present, the lookup result replaces the current category whatever it
     * was.
     */
    private fun restorePendingCategory() {
        val categoryId = readSavedStateValue("STATE_KEY_CATEGORY_ID_PENDING_AUTO_REFRESH") as String?
        if (categoryId != null) {
            Timber.d("=====> categoryId=$categoryId")
            Timber.d("=====> CategoryRepository.currentCategory=${CategoryRepository.currentCategory}")
            CategoryRepository.currentCategory =
                CategoryRepository.findCategoryById(categoryId, CategoryRepository.categories)
        }
    }

    /**
     * The cart badge shows CartManager's product count. It is called once from init and again on
     * each unhandled cart event.
     */
    private fun updateCartBadge() {
        val badgeCount = CartManager.getProductsCount()
        Timber.d("=====> updateToolbarNbProductsInCart=$badgeCount")
        (toolbarView as? ToolbarCategoriesBamView)?.setCartCount(badgeCount)
    }

    /**
     * The activity toolbar is turned off because this fragment draws its own toolbar from its
     * binding. On MainActivity the toolbar is also reset and the bottom navigation shown.
     */
    override fun setupToolbar() {
        val activity = activity
        if (activity is MainActivity) {
            activity.resetToolbar()
            setBottomNavigationVisible(true)
        }
        setActivityToolbar(ToolbarType.NONE)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Timber.d("=====> onCreate isComingFromBackNavigation=${isComingFromBackNavigation()} hashCode=${hashCode()}")

        // The list is loaded for the parent of the current category, so the pager shows its
        // siblings. The parent is null when no category is current yet.
        categoryViewModel.start(CategoryRepository.currentCategory?.parent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = CategoriesPagerBinding.inflate(inflater, container, false)
        // The non-null assertion holds because _binding was assigned on the line above.
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    /**
     * Drops the adapter and listener references once the fragment itself is finished, not just its
     * view.
     */
    override fun onDestroy() {
        sharedViewModel.cartEvents.removeObservers(this)
        pagerAdapter = null
        tabListener = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Unhooks the tab listener and detaches the adapter before the view goes, so neither keeps
        // a reference to the destroyed view hierarchy.
        toolbarView?.tabLayout?.removeOnTabSelectedListener(tabListener)
        binding?.viewPager?.adapter = null
        super.onDestroyView()
    }

    /**
     * Declared as an inner class so each page can read the fragment's back-navigation flag and
     * product argument.
     */
    private inner class CategoryPagerAdapter(
        fm: FragmentManager,
        private val categories: List<Category>
    ) : FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val fragment = CategoryViewPagerFragment()
            val bundle = Bundle()

            Timber.d("====> createFragment position=$position CATEGORY_ID=${categories[position].id} isBackNav=${isComingFromBackNavigation()}")

            bundle.putString(
                "category_id",
                categories[position].id
            )
            bundle.putBoolean(
                "is_coming_from_back_navigation",
                isComingFromBackNavigation()
            )

            // The product's category name is passed on only when the pager was reached through
            // back navigation and a product argument exists.
            if (isComingFromBackNavigation() && product != null) {
                bundle.putString(
                    "sub_category_of_product",
                    product?.categoryName
                )
            }

            fragment.arguments = bundle

            return fragment
        }

        /**
         * FragmentPagerAdapter tags child fragments with this id. After a rebuild, a page for the
         * same category id is taken from childFragmentManager instead of being created again
         * through getItem.
         */
        override fun getItemId(position: Int): Long = categories[position].id.hashCode().toLong()

        override fun getCount(): Int = categories.size
        override fun getPageTitle(position: Int): CharSequence = categories[position].name
    }
}
