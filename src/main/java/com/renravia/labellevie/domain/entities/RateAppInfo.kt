package com.renravia.labellevie.domain.entities

/**
 * State of the rate-app dialog, stored as JSON.
 */
data class RateAppInfo(
    val userHasClickedILove: Boolean,
    val dialogLastShownTime: Long?,
    val successfulOrdersSinceDialogLastShownTime: Int,
)
