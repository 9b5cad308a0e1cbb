/*
 * A member's saved card, built from the API model by fromApi, which replaces missing values with
 * defaults.
 */
package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.models.response.ApiCreditCard

/**
 * A saved card of the member, at its payment provider; TR cards are meal-voucher cards.
 */
data class CreditCard(
    val id: Int,
    val brand: String?,
    val lastFour: String?,
    val expMonth: Int?,
    val expYear: Int?,
    val paymentProvider: String?,
    val isDefault: Boolean = false,
    val isTrCard: Boolean = false,
) {
    companion object {
        /**
         * A missing id becomes 0 and missing flags become false; the other fields are copied as
         * they are, nulls included.
         */
        fun fromApi(api: ApiCreditCard) = CreditCard(
            id = api.id ?: 0,
            brand = api.brand,
            lastFour = api.lastFour,
            expMonth = api.expMonth,
            expYear = api.expYear,
            paymentProvider = api.paymentProvider,
            isDefault = api.isDefault ?: false,
            isTrCard = api.isTrCard ?: false,
        )
    }
}
