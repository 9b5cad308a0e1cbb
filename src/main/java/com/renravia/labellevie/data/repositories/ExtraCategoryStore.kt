package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.domain.entities.Category

/**
 * The extra categories last fetched for the work address.
 */
object ExtraCategoryStore {
    private var categories: List<Category> = emptyList()

    fun save(list: List<Category>) {
        categories = list
    }
}
