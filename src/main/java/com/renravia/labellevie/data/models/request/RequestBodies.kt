/*
 * Plain data classes carried as request bodies, nesting where a request needs structure: a
 * promotions request wraps a cart that wraps product lines, and recipe products sit in a list
 * body.
 */
package com.renravia.labellevie.data.models.request

/**
 * Bodies of the shop API's requests; JSON names are the snake_case of the field names.
 */
data class AddProductToProductListBody(val productId: Long)

data class RecipeProduct(val id: Int, val quantity: Int)

data class RecipeProductsBody(val products: List<RecipeProduct>)

data class ResolvePromotionsProductRequest(val productId: Int, val quantity: Int)

data class ResolvePromotionsCartRequest(val products: List<ResolvePromotionsProductRequest>)

/**
 * Nests as cart, then products, each line pairing a product id with its quantity.
 */
data class ResolvePromotionsRequest(val cart: ResolvePromotionsCartRequest)

data class LoginBody(val email: String, val password: String)

data class RegisterBody(
    val email: String,
    val password: String,
    val birthdate: String?,
    val sponsorEmail: String?,
    val optin: Boolean?,
)

/**
 * emailConfirmation defaults to null, so a body built with only an email leaves the confirmation
 * null.
 */
data class EmailBody(val email: String?, val emailConfirmation: String? = null)

data class PasswordBody(val newPassword: String?, val oldPassword: String?)

data class ResetPasswordBody(val newPassword: String?, val uid: String?, val token: String?)

data class PromoCodeBody(val code: String?)

/**
 * Fields left null are not changed.
 */
data class MemberUpdateBody(
    val civility: Int? = null,
    val lastname: String? = null,
    val firstname: String? = null,
    val phone: String? = null,
    val birthdate: String? = null,
    val optinEmail: Boolean? = null,
    val optinSms: Boolean? = null,
    val optinPush: Boolean? = null,
    val isReplaceAllowed: Boolean? = null,
    val onesignalPlayerId: String? = null,
    val onesignalId: String? = null,
    val defaultShippingAddress: String? = null,
)

/**
 * Each line counts paper vouchers of one face value; amount is nullable while quantity is not.
 */
data class TrPaperBody(val trPaper: List<TrPaperLine>)

data class TrPaperLine(val amount: Double?, val quantity: Int)
