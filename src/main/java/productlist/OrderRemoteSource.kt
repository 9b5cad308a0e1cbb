package productlist

import api.ApiClient
import com.renravia.labellevie.data.repositories.BaseRepository

/**
 * The member's orders as the API pages them.
 */
class OrderRemoteSource : BaseRepository() {
    fun fetchOrders(offset: Int, limit: Int) = flowRequest { ApiClient.api.getOrders(limit, offset) }
}
