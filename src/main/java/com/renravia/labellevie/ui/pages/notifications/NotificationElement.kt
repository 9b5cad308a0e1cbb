package com.renravia.labellevie.ui.pages.notifications

/** A row of the notifications page is the member's notification. */
typealias NotificationElement = com.renravia.labellevie.domain.entities.Notification
