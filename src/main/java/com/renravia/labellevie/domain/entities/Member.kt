package com.renravia.labellevie.domain.entities

import com.renravia.labellevie.data.repositories.MemberRepository

/**
 * The signed-in member.
 */
data class Member(
    val userId: Int,
    val email: String,
    val firstname: String?,
    val lastname: String?,
    val phone: String?,
    val birthdate: String? = null,
    val civility: Int? = null,
    val optinEmail: Boolean = false,
    val optinSms: Boolean = false,
    val optinPush: Boolean = false,
    val isReplaceAllowed: Boolean = false,
    val nbOrders: Int = 0,
    val credits: String? = null,
    val referralCode: String? = null,
    val mainPsp: String? = null,
    val hash: String? = null,
    val defaultShippingAddress: Address? = null,
    val defaultCreditCard: CreditCard? = null,
    val promoCodes: List<PromoCode>? = null,
    val cmpDidomiConfig: CmpDidomiConfig? = null,
) {
    val id: Int
        get() = userId

    fun fullName(): String = listOfNotNull(firstname, lastname).joinToString(" ").trim()

    fun buildReferralLink(): String = "https://www.shop.example/fr/referral.html?code=${referralCode.orEmpty()}"
}

/**
 * What the consent platform needs to sync the member's choices across devices (a signed user id).
 */
data class CmpDidomiConfig(
    val algorithm: String?,
    val secretId: String?,
    val digest: String?,
)

/**
 * The member's next usable promo code, shown in the cart.
 */
val Member.nextPromoCode: PromoCode?
    get() = promoCodes?.firstOrNull()

/**
 * Analytics profile of the visitor: a prospect, a new customer (no order yet) or a customer.
 */
fun getCurrentUserProfile(): String {
    val member = MemberRepository.getMember() ?: return "prospect"
    return if (member.nbOrders > 0) "customer" else "new_customer"
}
