/*
 * Builds a flow that asks the backend which promotions apply to a set of products and their
 * quantities. It emits loading first, then one final Resource: an empty map when no product id is
 * numeric, a map from product id to mapped ProductPromotion on success, or the raw Result2.Error
 * on failure. No repository state is read or written.
 */
package com.renravia.labellevie.data.repositories

import com.renravia.labellevie.data.models.request.ResolvePromotionsCartRequest
import com.renravia.labellevie.data.models.request.ResolvePromotionsProductRequest
import com.renravia.labellevie.data.models.request.ResolvePromotionsRequest
import com.renravia.labellevie.data.models.response.ResolvePromotionsResponse
import com.renravia.labellevie.data.models.response.mapApiProductPromotion
import com.renravia.labellevie.domain.entities.ProductPromotion
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.operation.Resource
import timber.log.Timber
import app.util.Result2
import app.util.safeApiCall
import kotlinx.coroutines.Dispatchers

/**
 * Resolve promotions for a list of products
 */
internal fun promotionsResolveFlow(productQuantities: List<Pair<String, Int>>): Flow<Resource<Map<String, ProductPromotion>>> = flow {
    emit(
        Resource(
            isLoading = true
        )
    )

    // Ids that aren't plain integers are logged and dropped, so [("12", 2), ("x", 1)] sends only
    // product 12 with quantity 2. Quantities are passed on unchecked.
    val validProductRequests = productQuantities.mapNotNull { (productId, quantity) ->
        val productIdInt = productId.toIntOrNull()
        if (productIdInt == null) {
            Timber.w("bogo PROMOTION: Skipping invalid product ID: $productId")
            return@mapNotNull null
        }
        ResolvePromotionsProductRequest(productId = productIdInt, quantity = quantity)
    }

    // Returning here skips the network call entirely, including for an empty input list.
    if (validProductRequests.isEmpty()) {
        //return empty result when no valid products
        emit(
            Resource(
                data = emptyMap(),
                isLoading = false,
                isComplete = true
            )
        )
        return@flow
    }

    val request = ResolvePromotionsRequest(
        cart = ResolvePromotionsCartRequest(products = validProductRequests)
    )

    // execute the API call
    val repoCall = safeApiCall(dispatcher = Dispatchers.IO) {
        resolvePromotionsCall(request)
    }
    when (repoCall) {
        is Result2.Success<*> -> {
            // Products whose promotion is null in the response are left out of the map; keys are
            // the product ids as the response gives them.
            val promotionsMap = (repoCall.data as ResolvePromotionsResponse).products.mapNotNull { (productId, apiPromotion) ->
                apiPromotion?.let { mapApiProductPromotion(it) }?.let { productId to it }
            }.toMap()
            emit(
                Resource(
                    data = promotionsMap,
                    isLoading = false,
                    isComplete = true
                )
            )
        }

        is Result2.Error -> {
            Timber.e("\uD83C\uDFAF PROMOTION: Error resolving promotions: ${repoCall.error}")
            // The Result2.Error itself is the resource's error, with isComplete = true.
            emit(
                Resource(
                    error = repoCall,
                    isLoading = false,
                    isComplete = true
                )
            )
        }
    }
}
