/*
 * Describes a promotion's discount, buy-X-get-Y counts, usage limit and display templates, and can
 * be serialized as a whole.
 */
package com.renravia.labellevie.domain.entities

import java.io.Serializable
import java.time.LocalDate
import java.time.OffsetDateTime

data class Promotion(
    val id: Int,
    val productId: Int,
    val discountPercentage: Float,
    val bxgyX: Int,
    val bxgyY: Int,
    val endDate: String?,
    val limit: Int,
    val name: String,
    val description: String,
    val label: String,
    val shortLabel: String,
    val progressingTemplate: String,
    val appliedTemplate: String
) : Serializable {

    /**
     * A limit of 0 marks the promotion as uncapped.
     */
    fun isUnlimited(): Boolean = limit == 0

    /**
     * A promotion with no end date is valid.
     */
    fun isValid(now: LocalDate = LocalDate.now()): Boolean {
        return endDate?.let {
            try {
                // The end date's calendar day is taken in its own offset, not the device zone, and
                // the promotion stays valid through that whole day.
                !now.isAfter(OffsetDateTime.parse(it).toLocalDate())
            } catch (_: Exception) {
                // An end date that fails to parse also counts as valid.
                true
            }
        } ?: true
    }
}
