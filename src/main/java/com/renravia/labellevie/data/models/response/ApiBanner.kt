/*
 * Maps banners from the API to the domain Banner, one at a time or a whole page. Missing numbers
 * and flags become 0 or false, a missing id becomes an empty string, and the visibility text
 * becomes a ConnectionState.
 */
package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Banner
import domain.ConnectionState

/**
 * A banner as the API sends it; visibility is "connected", "disconnected" or null for everyone.
 */
data class ApiBanner(
    val id: Int?,
    val name: String?,
    val image: String?,
    val link: String?,
    val title: String?,
    val subtitle: String?,
    val buttonText: String?,
    val categoryId: String?,
    val displayAfterCategoryId: String?,
    val position: Int?,
    val isEnabled: Boolean?,
    val isAutoSwipeEnabled: Boolean?,
    val autoSwipeDelay: Long?,
    val visibility: String?,
)

/**
 * Any visibility besides the two listed, including null or differently cased text such as
 * "Connected", maps to null; a missing autoSwipeDelay gives 0L.
 */
fun ApiBanner.map(): Banner = Banner(
    id = id?.toString() ?: "",
    name = name,
    image = image,
    link = link,
    title = title,
    subtitle = subtitle,
    buttonText = buttonText,
    categoryId = categoryId,
    displayAfterCategoryId = displayAfterCategoryId,
    position = position ?: 0,
    isEnabled = isEnabled ?: false,
    isAutoSwipeEnabled = isAutoSwipeEnabled ?: false,
    autoSwipeDelay = autoSwipeDelay ?: 0L,
    visibility = when (visibility) {
        "connected" -> ConnectionState.CONNECTED
        "disconnected" -> ConnectionState.DISCONNECTED
        else -> null
    },
)

/**
 * A missing page gives an empty list.
 */
fun PaginatedResult<ApiBanner>?.map(): MutableList<Banner> =
    this?.results?.map { it.map() }?.toMutableList() ?: mutableListOf()
