package com.renravia.labellevie.data.repositories

import api.ApiProvider
import com.renravia.labellevie.data.models.request.ResolvePromotionsRequest

/**
 * Called inside safeApiCall by promotionsResolveFlow.
 */
internal suspend fun resolvePromotionsCall(request: ResolvePromotionsRequest) = ApiProvider.Instance.api().resolvePromotions(request)
