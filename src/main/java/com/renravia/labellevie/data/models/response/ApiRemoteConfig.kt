package com.renravia.labellevie.data.models.response

/**
 * Latest published app version (remote config "LatestVersion").
 */
data class ApiAppVersion(
    val version: String?,
    val versionCode: Int?,
    val isMandatory: Boolean?,
    val link: String?,
)

/**
 * Deep links the app resolves (remote config "deeplinks").
 */
data class ApiConfigDeepLinks(
    val deeplinks: List<ApiConfigDeepLink>?,
)

data class ApiConfigDeepLink(
    val path: String?,
    val type: String?,
    val id: String?,
)

/**
 * Popular searches (remote config "search_top_keywords").
 */
data class ApiSearchTopKeywords(
    val keywords: List<String>?,
)
