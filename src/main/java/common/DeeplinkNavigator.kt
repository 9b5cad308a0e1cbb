package common

import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavOptions
import app.resources2.NavigationActions
import app.resources2.ResourceIds
import app.util.getNavController2
import app.util.navigateWithDirections
import com.renravia.labellevie.data.repositories.CategoryRepository
import timber.log.Timber

/**
 * Opens a category deep link once home has its categories: home shows the link's top category;
 * a sub-category opens its own product list above it.
 */
object DeeplinkNavigator {

    fun openDeeplink(activity: FragmentActivity, categoryId: Any?, subCategoryId: Any?) {
        Timber.d("====> DeeplinkNavigator openDeeplink categoryId=$categoryId subCategoryId=$subCategoryId")
        val roots = CategoryRepository.rootCategories
        val category = CategoryRepository.findCategoryById(categoryId?.toString(), roots) ?: return
        val top = roots.firstOrNull { root -> root.id == category.id || CategoryRepository.findCategoryById(category.id, root.children) != null } ?: return
        if (CategoryRepository.currentCategory?.id != top.id) {
            CategoryRepository.currentCategory = top
            // A new home in place of the current one shows the current category's tab.
            activity.getNavController2().navigate(ResourceIds.homeDestination, null, NavOptions.Builder()
                .setPopUpTo(ResourceIds.homeDestination, true)
                .build())
        }
        val subCategory = subCategoryId?.let { CategoryRepository.findCategoryById(it.toString(), top.children) }
            ?: category.takeIf { it.id != top.id }
        subCategory?.let { activity.navigateWithDirections(NavigationActions.collectionItems(it.id, -1)) }
    }
}
