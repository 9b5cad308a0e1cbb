package catalog

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the category list page; a missing "categoryId" means the top categories. */
data class CategoryListPageArgs(val categoryId: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CategoryListPageArgs {
            bundle.classLoader = CategoryListPageArgs::class.java.classLoader
            return CategoryListPageArgs(bundle.getString("categoryId"))
        }
    }
}
