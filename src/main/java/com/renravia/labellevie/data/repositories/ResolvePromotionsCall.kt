/*
 * Sends a promotion resolution request through the shared API client and returns its reply.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import com.renravia.labellevie.data.models.request.ResolvePromotionsRequest

internal suspend fun resolvePromotionsCall(request: ResolvePromotionsRequest) = ApiClient.api.resolvePromotions(request)
