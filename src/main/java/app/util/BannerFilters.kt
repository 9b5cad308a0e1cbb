/*
 * Filters banners by category. One filter keeps the banners placed after a given category, the
 * other keeps those with no placement, so for one category the two results never overlap.
 */
package app.util

import com.renravia.labellevie.domain.entities.Banner

fun Iterable<Banner>.filterByCategoryAndDisplayAfter(
    displayAfterCategoryId: String, parentCategoryId: String
) = filter {
    it.categoryId == parentCategoryId && it.displayAfterCategoryId == displayAfterCategoryId
}

fun Iterable<Banner>.filterByCategory(categoryId: String) = filter {
    it.categoryId == categoryId && it.displayAfterCategoryId == null
}
