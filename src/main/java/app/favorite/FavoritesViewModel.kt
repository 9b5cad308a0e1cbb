package app.favorite

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.operation.Resource
import app.ui.Event
import com.renravia.labellevie.App
import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.launch

/**
 * The favourites page's view of the member's "Mes favoris" list, kept by App.featureManager. The
 * list is fetched when the page opens.
 */
class FavoritesViewModel : ViewModel() {

    private val productLists = App.getInstance()!!.featureManager

    val favoriteProducts: LiveData<List<Product>?> = productLists.getFavoriteProducts().asLiveData()

    /** Observed by the page as a cart change; emptying the list is none, so it posts nothing. */
    val events = MutableLiveData<Event<Resource<Any?>>>()

    init {
        viewModelScope.launch { productLists.refreshFavorites() }
    }

    /**
     * Empties the list (each product is taken out of it), then fetches it again.
     */
    fun refreshFavorites() {
        viewModelScope.launch {
            favoriteProducts.value.orEmpty().forEach { productLists.removeProduct(it.id) }
            productLists.refreshFavorites()
        }
    }
}
