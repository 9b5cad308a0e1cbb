package com.renravia.labellevie.data.models.response

import operation.ApiWarning
import wn.c_2

/**
 * Every field is nullable. The list fields and isTrAllowed default to null, so callers may leave
 * them out. Totals mix types: price fields are String, while finalPriceToPay, shippingFees and
 * promoCodeCredit are Double.
 */
data class ApiCart(
    val price: String?,
    @c_2("price_to_pay")
    val priceToPay: String?,
    @c_2("staff_price")
    val staffPrice: String?,
    @c_2("credits_used")
    val creditsUsed: String?,
    @c_2("credits")
    val credits: String?,
    @c_2("is_staff")
    val isStaff: Boolean?,
    @c_2("needs_truck_delivery")
    val isTruckDelivery: Boolean?,
    @c_2("products_count")
    val productsCount: Int?,
    @c_2("products")
    val cartItems: List<ApiCartItem>?,
    val alternates : List<ApiAlternate>? = null,
    val warnings : List<ApiWarning>? = null,
    val paymentDetails : List<ApiPaymentDetail>? = null,
    @c_2("paper_tr_detail")
    val trPaperList: List<ApiTrPaper>? = null,
    @c_2("is_restaurant_ticket_eligible")
    val isTrAllowed: Boolean? = null,
    @c_2("final_price_to_pay")
    val finalPriceToPay: Double?,
    @c_2("shipping_fees")
    val shippingFees: Double?,
    @c_2("promo_code_credit")
    val promoCodeCredit : Double?,
)
