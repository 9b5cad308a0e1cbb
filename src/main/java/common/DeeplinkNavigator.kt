package common

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.navigation.NavOptions
import app.resources2.ResourceIds
import app.util.getNavController2
import app.util.getNavHostFragment
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.ui.categoriesBam.CategoryViewPagerFragment
import timber.log.Timber

/**
 * Opens a category deep link once the category pager has its categories: it shows the link's top category,
 * and its page selects the link's sub-category as a tap on its chip would.
 */
object DeeplinkNavigator {

    fun openDeeplink(activity: FragmentActivity, categoryId: Any?, subCategoryId: Any?) {
        Timber.d("====> DeeplinkNavigator openDeeplink categoryId=$categoryId subCategoryId=$subCategoryId")
        val roots = CategoryRepository.rootCategories
        val category = CategoryRepository.findCategoryById(categoryId?.toString(), roots) ?: return
        val top = roots.firstOrNull { root -> root.id == category.id || CategoryRepository.findCategoryById(category.id, root.children) != null } ?: return
        if (CategoryRepository.currentCategory?.id != top.id) {
            // A new pager in place of this one shows the top category's tab, then opens the rest.
            CategoryRepository.currentCategory = top
            AppState.pendingPair = categoryId to subCategoryId
            activity.getNavController2().navigate(ResourceIds.categoriesPagerDestination, null, NavOptions.Builder()
                .setPopUpTo(ResourceIds.categoriesPagerDestination, true)
                .build())
            return
        }
        val subCategory = subCategoryId?.let { CategoryRepository.findCategoryById(it.toString(), top.children) }
            ?: category.takeIf { it.id != top.id }
            ?: return
        val pages = activity.getNavHostFragment().childFragmentManager.primaryNavigationFragment?.childFragmentManager ?: return
        val isTopsPage = { f: Fragment -> f is CategoryViewPagerFragment && f.arguments?.getString("category_id") == top.id }
        val select = { f: Fragment -> (f as CategoryViewPagerFragment).onSubCategoryClicked(top.children.orEmpty().indexOf(subCategory), subCategory) }
        pages.fragments.firstOrNull(isTopsPage)?.let { select(it); return }
        // The pager creates its pages at its next layout: the sub-category is selected once the page is up.
        pages.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
                if (!isTopsPage(f)) return
                fm.unregisterFragmentLifecycleCallbacks(this)
                select(f)
            }
        }, false)
    }
}
