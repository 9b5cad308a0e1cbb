package com.renravia.labellevie.domain.entities

/**
 * One page of the referral pager: its picture and its text.
 */
data class SponsorshipItem(
    val image: Int,
    val text: String,
)
