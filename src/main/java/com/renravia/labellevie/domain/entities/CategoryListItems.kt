package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.ui.pages.category.list.CategoryListAdapter.CategoryListItem

/**
 * The categories as rows of a category list.
 */
fun List<Category>.toCategoryItems(): List<CategoryListItem> = map { CategoryListItem(isCategory = true, category = it) }
