/*
 * Turns two LiveData sources, banners and categories, into the rows published in items for
 * CategoryListAdapter. observeSources must be called first. Each update keeps only active entries
 * and calls rebuildItems, which waits until both lists are present. At top level all categories
 * appear sorted; with a category chosen through selectCategory, a go-back row, an optional see-all
 * row and its visible children appear instead. Banners go before the list or after the category
 * they follow.
 */
package com.renravia.labellevie.ui.pages.category.list

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Banner
import com.renravia.labellevie.domain.entities.Category
import com.renravia.labellevie.domain.entities.isVisible
import com.renravia.labellevie.domain.entities.toCategoryItems
import com.renravia.labellevie.ui.pages.category.list.CategoryListAdapter.CategoryListItem
import details.BannerViewModel
import app.details.DetailViewModel
import app.util.filterByCategory
import app.util.filterByCategoryAndDisplayAfter

class CategoryListListener : ViewModel() {

    private var categoryId: String? = null
    private val selectedCategory = MutableLiveData<Category?>()
    private var categories: List<Category>? = null
    private var banners: List<Banner>? = null

    val items = MediatorLiveData<List<CategoryListItem>>()

    /**
     * This only records the choice; the rows change at the next rebuild, which runs when either
     * source emits.
     */
    fun selectCategory(categoryId : String?) {
        this.categoryId = categoryId
        if (categoryId == null)
            this.selectedCategory.value = null
        else
            this.selectedCategory.value = CategoryRepository.getCategory(categoryId)
    }

    /**
     * Removing both sources first lets this be called again with the same LiveData, because
     * MediatorLiveData rejects re-adding a present source with a different observer.
     */
    fun observeSources(bannerViewModel: BannerViewModel, categoryViewModel: DetailViewModel) {
        this.items.removeSource(bannerViewModel.banners)
        this.items.removeSource(categoryViewModel.itemsLiveData)
        this.items.addSource(bannerViewModel.banners) { list ->
            onBannersLoaded(list)
        }
        this.items.addSource(categoryViewModel.itemsLiveData) { list ->
            onCategoriesLoaded(list)
        }
    }

    private fun onBannersLoaded(list : List<Banner>?) {
        banners = list?.filter { it.isActive }
        rebuildItems()
    }

    private fun onCategoriesLoaded(list : List<Category>?) {
        this.categories = list?.filter { it.isActive }
        rebuildItems()
    }

    private fun rebuildItems() {
        val banners = this.banners
        val categories = this.categories

        // Nothing is published until both sources have delivered a non-null list; an empty list is
        // enough.
        if (banners == null || categories == null) {
            return
        }

        val categoryItems = mutableListOf<CategoryListItem>()
        val selectedCategory = selectedCategory.value
        if (selectedCategory == null) {
            categoryItems.addAll(categories.toCategoryItems())
            if (categoryItems.size > 1) {
                categoryItems.sortWith(CategoryComparator())
            }
        }
        else {
            val goBackCategory = Category.goBackCategory.apply {
                name = selectedCategory.name
            }
            categoryItems.add(CategoryListItem(isCategory = true,category = goBackCategory))

            // Null counts as enabled; only an explicit false hides the see-all row.
            if (selectedCategory.isSeeAllEnabled != false)
                Category.seeAllCategory.apply {
                    name = "Voir tout ${selectedCategory.name}"
                }.let {
                    categoryItems.add(CategoryListItem(isCategory = true,category = it))
                }

            childrenFrom(selectedCategory)?.let {
                categoryItems.addAll(it.toCategoryItems())
            }
        }
        // The sponsor row always closes the category rows, both at top level and inside a
        // category.
        Category.sponsorCategory.let {
            categoryItems.add(CategoryListItem(isCategory = true,category = it))//sponsor
        }

        val displayedItems = mutableListOf<CategoryListItem>()
        // "0" stands for the top level when banners are matched to a category.
        val categoryId = selectedCategory?.id ?: "0"

        // Add pre-list banners
        var bannersToDisplay = banners.filterByCategory(categoryId)
        if (bannersToDisplay.isNotEmpty()) {
            // One banner becomes a single-banner row, and two or more become one carousel row. For
            // example, three matching banners give one row with banners set and banner null.
            val bannersList = if (bannersToDisplay.size == 1) bannersToDisplay.first() else null
            val bannersSubList = if (bannersToDisplay.size > 1) bannersToDisplay else null
            displayedItems.add(CategoryListItem(isCategory = false,banner = bannersList, banners =  bannersSubList))
        }

        // Add each category followed by the banners displayed after it
        categoryItems.forEach { item ->
            displayedItems.add(item)
            if (item.category != null) {
                // Picks the banners placed after this category on the page being shown.
                bannersToDisplay = banners.filterByCategoryAndDisplayAfter(
                    item.category.id,
                    categoryId
                )
                if (bannersToDisplay.isNotEmpty()) {
                    val bannersList = if (bannersToDisplay.size == 1) bannersToDisplay.first() else null
                    val bannersSubList = if (bannersToDisplay.size > 1) bannersToDisplay else null
                    displayedItems.add(CategoryListItem(isCategory = false,banner = bannersList, banners =  bannersSubList))
                }
            }
        }

        this.items.value = displayedItems
    }

    /**
     * Null when the category has no children list; otherwise only the visible children.
     */
    private fun childrenFrom(parent: Category): List<Category>? {
        return parent.children?.filter { it.isVisible() }
    }
}

/**
 * Orders the category rows of the top list: promotions first, then the member's own lists (most
 * and frequently ordered), then the other categories in the shop's order (the sort is stable).
 */
private class CategoryComparator : Comparator<CategoryListItem> {
    /**
     * Ranks lie in 0..2, so the difference cannot overflow.
     */
    override fun compare(a: CategoryListItem, b: CategoryListItem): Int = rank(a) - rank(b)

    /**
     * Any other or missing type ranks last.
     */
    private fun rank(item: CategoryListItem): Int = when (item.category?.type) {
        "promo" -> 0
        "most_ordered_products", "ordered_products" -> 1
        else -> 2
    }
}
