/*
 * Exposes the repository's order stream as LiveData, starts a refresh when the ViewModel is
 * created, and loads further pages on request. isSessionActive reports whether the repository says
 * more orders remain.
 */
package app.session

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.operation.OrderListRepository
import kotlinx.coroutines.launch

class SessionViewModel : ViewModel() {

    private val repository = OrderListRepository()

    val sessionLiveData = repository.getOrders().asLiveData()

    init {
        startObserving()
    }

    private fun startObserving() {
        viewModelScope.launch {
            repository.refreshOrders()
        }
    }

    fun refreshSession() {
        viewModelScope.launch {
            repository.loadNextPage()
        }
    }

    fun isSessionActive(): Boolean = repository.hasMoreOrders()
}
