package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.Notification

/**
 * A message to the member as the API sends it.
 */
data class ApiNotification(
    val id: Int?,
    val title: String?,
    val message: String?,
    val date: String?,
    val link: String?,
    val isRead: Boolean?,
)

fun ApiNotification.map(): Notification = Notification(
    id = id?.toString() ?: "",
    title = title,
    message = message,
    date = date,
    link = link,
    isRead = isRead ?: false,
)

/**
 * A missing page gives an empty list.
 */
fun PaginatedResult<ApiNotification>?.map(): List<Notification> = this?.results?.map { it.map() } ?: emptyList()
