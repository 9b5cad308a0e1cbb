/*
 * Keeps a paged, growing list of orders in a state flow. On success, refreshOrders replaces it
 * with the first 20 results and records the server total, and loadNextPage appends the following
 * 20. hasMoreOrders compares the loaded size against that total.
 */
package app.operation

import com.renravia.labellevie.domain.entities.Order
import com.renravia.labellevie.data.models.response.map
import kotlinx.coroutines.flow.MutableStateFlow
import productlist.OrderRemoteSource

class OrderListRepository {
    private var page = 0
    private var totalCount = 0
    private val ordersState = MutableStateFlow<List<Order>?>(null)
    private val remoteSource = OrderRemoteSource()

    suspend fun refreshOrders() {
        remoteSource.fetchOrders(0, 20).collect {
            if (it.isSuccess) {
                // Offset for the next request; it advances by 20, so it is 20 after a refresh and
                // 40 after one more page.
                page = 20
                totalCount = it.data!!.count!!
                ordersState.value = it.data?.results?.map { that -> that.map() }
            }
        }
    }

    suspend fun loadNextPage() {
        remoteSource.fetchOrders(page, 20).collect {
            if (it.isSuccess) {
                page += 20
                val newPage = it.data!!.results.map { that -> that.map() }
                val currentOrders = ordersState.value?.toMutableList() ?: mutableListOf()
                currentOrders.addAll(newPage)
                ordersState.value = currentOrders
            }
        }
    }

    fun getOrders(): MutableStateFlow<List<Order>?> {
        return ordersState
    }

    fun hasMoreOrders(): Boolean {
        return ordersState.value?.size?:0 < totalCount
    }

    companion object
}
