package com.renravia.labellevie.domain.entities

import domain.ConnectionState

/**
 * A promotional banner; it shows in the category categoryId (after displayAfterCategoryId in a
 * list) for the visitors of its visibility.
 */
data class Banner(
    val id: String,
    val name: String?,
    val image: String?,
    val link: String?,
    val title: String?,
    val subtitle: String?,
    val buttonText: String?,
    val categoryId: String?,
    val displayAfterCategoryId: String?,
    val position: Int,
    val isEnabled: Boolean,
    val isAutoSwipeEnabled: Boolean,
    val autoSwipeDelay: Long,
    val visibility: ConnectionState?,
) {
    val isActive: Boolean
        get() = isEnabled
}
