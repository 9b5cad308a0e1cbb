package com.renravia.labellevie.domain.entities

/**
 * Referral gains in euros, from the remote config: for the godson and for the godparent.
 */
data class Sponsor(
    val godson: Int? = null,
    val godparent: Int? = null,
)
