package com.renravia.labellevie.domain.entities

/**
 * A message sent to the member.
 */
data class Notification(
    val id: String,
    val title: String?,
    val message: String?,
    val date: String?,
    val link: String?,
    val isRead: Boolean = false,
)
