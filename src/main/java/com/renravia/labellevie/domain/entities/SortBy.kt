package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.R

/**
 * Sort orders of a product list; the name is the value the API takes.
 */
enum class SortBy {
    price_asc,
    price_desc;

    companion object {
        fun fromMenuItemId(itemId: Int): SortBy? = when (itemId) {
            R.id.sort_by_price_asc -> price_asc
            R.id.sort_by_price_desc -> price_desc
            else -> null
        }
    }
}
