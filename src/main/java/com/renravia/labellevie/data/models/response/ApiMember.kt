package com.renravia.labellevie.data.models.response

import com.renravia.labellevie.domain.entities.CmpDidomiConfig
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.Member

/**
 * The signed-in member as the API sends it.
 */
data class ApiMember(
    val id: Int?,
    val email: String?,
    val firstname: String?,
    val lastname: String?,
    val phone: String?,
    val birthdate: String?,
    val civility: Int?,
    val optinEmail: Boolean?,
    val optinSms: Boolean?,
    val optinPush: Boolean?,
    val isReplaceAllowed: Boolean?,
    val nbOrders: Int?,
    val credits: String?,
    val referralCode: String?,
    val mainPsp: String?,
    val hash: String?,
    val defaultShippingAddress: ApiAddress?,
    val defaultCreditCard: ApiCreditCard?,
    val promoCodes: List<ApiPromoCode>?,
    val cmpDidomiConfig: CmpDidomiConfig? = null,
)

fun ApiMember.map(): Member = Member(
    userId = id ?: 0,
    email = email ?: "",
    firstname = firstname,
    lastname = lastname,
    phone = phone,
    birthdate = birthdate,
    civility = civility,
    optinEmail = optinEmail ?: false,
    optinSms = optinSms ?: false,
    optinPush = optinPush ?: false,
    isReplaceAllowed = isReplaceAllowed ?: false,
    nbOrders = nbOrders ?: 0,
    credits = credits,
    referralCode = referralCode,
    mainPsp = mainPsp,
    hash = hash,
    defaultShippingAddress = defaultShippingAddress?.map(),
    defaultCreditCard = defaultCreditCard?.let { CreditCard.fromApi(it) },
    promoCodes = promoCodes?.map { map(it) },
    cmpDidomiConfig = cmpDidomiConfig,
)

data class ApiAuthToken(
    val token: String?,
)

/**
 * A member the signed-in member referred, and whether the godson has ordered.
 */
data class ApiGodson(
    val email: String?,
    val firstname: String?,
    val hasOrdered: Boolean?,
)

data class ApiGiftCode(
    val code: String?,
    val email: String?,
)
