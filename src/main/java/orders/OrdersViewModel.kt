/*
 * Drives the orders screens: the list is read from a shared repository flow, and a single order is
 * pushed into order by a collector. Each fetch is launched in viewModelScope, so it is cancelled
 * when the ViewModel is cleared. The list collectors discard every emitted Resource, so those
 * calls hand the UI nothing directly.
 */
package orders

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.OrderRepository
import com.renravia.labellevie.domain.entities.Order
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import app.operation.Resource
import timber.log.Timber

class OrdersViewModel : ViewModel() {
    private val repository = OrderRepository()

    /**
     * Read through the class, not the repository instance, and turned into LiveData that collects
     * only while it is observed.
     */
    val orders = OrderRepository.ordersFlow.asLiveData()

    val order = MutableLiveData<Order?>()


    fun fetchNextPage() {
        Timber.d("====> orders fetchNextPage")
        viewModelScope.launch {
            repository.fetchNextOrders().collect(OrdersNextPageCollector)
        }
    }


    fun fetchOrder(id:String) {
        Timber.d("====> fetchOrder id=$id")
        viewModelScope.launch {
            repository.fetchOrder(id).collect(OrderFetchCollector(this@OrdersViewModel))
        }
    }


    fun fetchOrders() {
        Timber.d("====> fetchOrders")
        viewModelScope.launch {
            repository.fetchOrders().collect(OrdersFetchCollector)
        }
    }


    fun hasNextPage():Boolean = repository.hasMoreOrders()

    object OrdersNextPageCollector : FlowCollector<Resource<*>> {
        override suspend fun emit(value:Resource<*>) {
            // emitted values are ignored
        }
    }


    class OrderFetchCollector(private val viewModel:OrdersViewModel) : FlowCollector<Resource<Order>> {
        override suspend fun emit(value:Resource<Order>) {
            // A failed, errored or empty result leaves the last order in place; setValue runs on
            // the main thread because viewModelScope launches there.
            if (value.isSuccess && value.error == null && value.data != null) {
                viewModel.order.setValue(value.data)
            }
        }
    }

    object OrdersFetchCollector : FlowCollector<Resource<*>> {
        override suspend fun emit(value:Resource<*>) {
            // emitted values are ignored
        }
    }
}
