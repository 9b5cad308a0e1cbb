package com.renravia.labellevie.data.models.response

/**
 * One page of a list endpoint; next is the URL of the following page, null on the last one.
 */
data class PaginatedResult<T>(
    val count: Int = 0,
    val next: String? = null,
    val previous: String? = null,
    val results: List<T> = emptyList(),
) {
    /**
     * The URL this page was read from, set by the repository that cached it.
     */
    var url: String? = null
}
