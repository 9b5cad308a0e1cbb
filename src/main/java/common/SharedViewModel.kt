package common

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import app.cart.CartManager
import app.ui.Event
import kotlinx.coroutines.flow.map

/**
 * State the activity's screens share: an event on every change of the cart's items, so each
 * refreshes its cart badge.
 */
class SharedViewModel : ViewModel() {
    val cartEvents: LiveData<Event<Boolean>> = CartManager.getCartItemsFlow().map { Event(true) }.asLiveData()
}
