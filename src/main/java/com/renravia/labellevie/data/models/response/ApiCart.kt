/*
 * Describes a cart as decoded by Gson: line items in cartItems, plus totals that arrive partly as
 * strings (price, priceToPay, staffPrice, credits) and partly as doubles (finalPriceToPay,
 * shippingFees, promoCodeCredit).
 */
package com.renravia.labellevie.data.models.response

import com.google.gson.annotations.SerializedName

data class ApiCart(
    val id: String? = null,
    val price: String?,
    @SerializedName("price_to_pay")
    val priceToPay: String?,
    @SerializedName("staff_price")
    val staffPrice: String?,
    @SerializedName("credits_used")
    val creditsUsed: String?,
    @SerializedName("credits")
    val credits: String?,
    @SerializedName("is_staff")
    val isStaff: Boolean?,
    @SerializedName("needs_truck_delivery")
    val isTruckDelivery: Boolean?,
    @SerializedName("products_count")
    val productsCount: Int?,
    @SerializedName("products")
    val cartItems: List<ApiCartItem>?,
    val alternates : List<ApiAlternate>? = null,
    val warnings : List<ApiWarning>? = null,
    val paymentDetails : List<ApiPaymentDetail>? = null,
    @SerializedName("paper_tr_detail")
    val trPaperList: List<ApiTrPaper>? = null,
    @SerializedName("is_restaurant_ticket_eligible")
    val isTrAllowed: Boolean? = null,
    @SerializedName("final_price_to_pay")
    val finalPriceToPay: Double?,
    @SerializedName("shipping_fees")
    val shippingFees: Double?,
    @SerializedName("promo_code_credit")
    val promoCodeCredit : Double?,
)
