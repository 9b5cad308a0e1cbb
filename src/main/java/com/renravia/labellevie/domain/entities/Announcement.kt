package com.renravia.labellevie.domain.entities

/**
 * A message shown above the home page; hash tells whether it was seen.
 */
data class Announcement(
    val text: String?,
    val hash: String?,
)
