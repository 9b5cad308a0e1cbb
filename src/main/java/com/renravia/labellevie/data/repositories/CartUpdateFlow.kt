/*
 * Builds a cold flow that sends one cart item change to the backend and reports progress as
 * Resource values: first a loading resource, then one final resource. On success the mapped cart
 * is written into CartRepository's shared cartState and its id is stored, so later calls send it
 * back. On failure the error is classed as network, unknown or backend. Backend errors clear the
 * stored cart id and possibly the session on 401, and get a readable message built from the
 * per-item errors in the response body. Every failure is reported to Crashlytics.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.App
import com.renravia.labellevie.data.BackendErrorException
import com.renravia.labellevie.data.NetworkErrorException
import com.renravia.labellevie.data.UnknownErrorException
import com.renravia.labellevie.data.models.request.CartItemBody
import com.renravia.labellevie.data.models.response.ApiCart
import com.renravia.labellevie.data.models.response.ApiCartWithErrors
import com.renravia.labellevie.data.models.response.ApiProductOption
import com.renravia.labellevie.data.models.response.map
import com.renravia.labellevie.domain.entities.ApiFormulaInfo
import com.renravia.labellevie.domain.entities.Id
import com.google.gson.reflect.TypeToken
import domain.Cart
import app.data.json.gson
import api.ApiClient
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.operation.Resource
import com.renravia.labellevie.R
import timber.log.Timber
import app.util.Result2
import app.util.safeApiCall
import java.io.InputStreamReader
import java.lang.reflect.Type

internal fun cartUpdateFlow(
    productId: String,
    quantity: Int,
    note: String,
    formulaIds: List<Id>?,
    optionValue: Boolean?,
    formulaOptions: List<Pair<String, Boolean>>?
): Flow<Resource<Cart>> = flow {

    //initially return loading status
    emit(
        Resource(
            isLoading = true
        )
    )

    // Strip leading '.'
    val sanitizedProductId = if (productId.startsWith(".")) productId.substringAfter(".") else productId

    // a blank note is sent as null
    val cartItem = CartItemBody(
        sanitizedProductId,
        quantity,
        if (note.isBlank()) null else note,
        formulaIds?.map { id ->
            val formulaId = id.id
            // The first pair whose key equals this formula id supplies its option choice; with no
            // options or no match the choice is null.
            val optionChoice = formulaOptions?.find { it.first == formulaId }?.second
            // toInt throws NumberFormatException for a non-numeric formula id, which ends the flow
            // with that exception instead of an error resource.
            ApiFormulaInfo(formulaId.toInt(), optionChoice)
        },
        optionValue?.let { ApiProductOption(it) }
    )
    // Both query values are read from shared repository state at call time; with no selected slot
    // the key is null.
    val deliverySlotKey = DeliverySlotRepository.getSelectedSlot()?.key
    // An empty stored cart id is sent as null, the same as a missing one.
    val noteValue = if (CartRepository.getCartId().isNullOrEmpty()) null else CartRepository.getCartId()
    val repoCall = safeApiCall(dispatcher = Dispatchers.IO) {
        ApiClient.api.updateCartItem(cartItem, deliverySlotKey, noteValue)
    }
    when (repoCall) {
        is Result2.Success<*> -> {
            val cart: Cart = (repoCall.data as ApiCart).map()
            // The shared state is updated before the final emit, so repository observers get the
            // new cart as well as this flow's collector.
            CartRepository.cartState.value = cart
            //store the cartId returned from the backend
            CartRepository.setCartId(cart.id)
            emit(
                Resource(
                    data = cart,
                    isLoading = false,
                    isComplete = true
                )
            )
        }
        is Result2.Error -> {
            //parse, format and return error message if data failed to fetch
            val result = Resource<Cart>(error = repoCall, isLoading = false, isComplete = true)
            var errorCart: Cart? = null
            Timber.d("====> interpretApiErrorCart isStronglyTyped=true")
            // Network errors are checked first, then unknown ones; anything else is handled as a
            // backend error.
            val exception: Exception = if (result.error?.isNetworkError == true) {
                Timber.d("====> isNetworkError")
                NetworkErrorException("dataType:${Cart::class.java.typeName} -- errorMessage:${result.error?.error}, ${result.error?.error}")
            } else if (result.error?.isUnknownError == true) {
                Timber.d("====> isUnknownError")
                UnknownErrorException("dataType:${Cart::class.java.typeName} -- errorMessage:${result.error?.error}, ${result.error?.error}")
            } else {
                Timber.d("====> Backend error ${result.error?.code} ${result.error?.message}")
                // unauthorized: flag the error and drop the stored session
                if (result.error?.code == 401) {
                    result.error?.isInvalidToken = true
                    // The cart id is dropped on any 401, but the session is cleared only if a
                    // token is held.
                    CartRepository.setCartId(null)
                    if (SessionRepository.hasToken()) {
                        Timber.d("====> invalid token detected in cart flow, clearing session")
                        SessionRepository.clearSession()
                    }
                }
                // build the message from the per-item errors of the body, else use the generic one
                result.error?.errorBody?.let { stream ->
                    Timber.d("====> interpretApiErrorCart convertJsonToObject")
                    // A parse failure is swallowed and gives null, so the message is not rebuilt
                    // from the body.
                    val cartWithErrors: ApiCartWithErrors? = try {
                        val type: Type = object : TypeToken<ApiCartWithErrors>() {}.type
                        gson.fromJson(InputStreamReader(stream), type)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    cartWithErrors?.let { errors ->
                        var apiCart: ApiCart? = null
                        errors.cart?.let { cart ->
                            apiCart = cart
                            // errorCart stays null unless the body holds a cart; it becomes the
                            // data of the final error resource.
                            errorCart = cart.map()
                        }
                        errors.errors?.let { itemErrors ->
                            val builder = StringBuilder()
                            for (itemError in itemErrors) {
                                val errorProductId = itemError.productId
                                // Item errors are matched to cart lines by comparing the product
                                // id as a string; an error whose product isn't in the returned
                                // cart, or has no name, adds nothing to the message.
                                apiCart?.cartItems
                                    ?.find { it.product?.id?.toString() == errorProductId }
                                    ?.let { item ->
                                        item.product?.name?.let { name ->
                                            builder.append("$name : ${itemError.error}\n\n")
                                        }
                                    }
                            }
                            Timber.d("====> interpretApiErrorCart convertJsonToObject")
                            // With errors on two named products the message is two "name : error"
                            // blocks separated by a blank line, the trailing newlines trimmed.
                            result.error?.error = builder.toString().trim()
                            if (result.error?.error?.isEmpty() == true) {
                                // When no error matched a named product, a single item error is
                                // used as is and several fall back to the generic string.
                                result.error?.error = if (itemErrors.size == 1) {
                                    itemErrors[0].error ?: ""
                                } else {
                                    App.context?.getString(R.string.cart_update_error) ?: ""
                                }
                            }
                        }
                    }
                } ?: run {
                    // The inner lets end in Unit, so this fallback runs when there is no error
                    // body, when it fails to parse, or when it has no errors list, replacing the
                    // message in each case.
                    result.error?.error = App.context?.getString(R.string.cart_update_error) ?: ""
                }
                val typeName = Cart::class.java.typeName
                val errorMessage = result.error?.error
                val errorFields = result.error?.errors?.map { (key, value) -> "[$key,$value]" }?.joinToString()
                BackendErrorException("dataType:$typeName -- errorMessage:$errorMessage, $errorFields")
            }
            // report the failure
            Firebase.crashlytics.recordException(exception)
            Timber.d("====> result=$result")
            // Emitted complete even though it holds an error, with the server's cart if it sent one.
            emit(Resource(errorCart, result.error, isLoading = false, isComplete = true))
        }
    }
}
