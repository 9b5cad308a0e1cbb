/*
 * Exposes the favorite products as shared state and forwards list edits and refreshes to the
 * repository. The favorite list and its resolved products are each kept by stateIn, starting as
 * null and running upstream only while something subscribes.
 */
package app.operation

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.data.repositories.ProductRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.stateIn

class ProductListViewModel(
    private val listRepository: ProductListRepository,
    val productRepository: ProductRepository,
    coroutineScope: CoroutineScope,
) {
    private val favoriteList = FavoriteListFlow(listRepository.productLists())
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)
    /**
     * productRepository is set by the constructor before this runs, and ProductIdsFlow reads it
     * only on collection.
     */
    private val favoriteProducts = ProductIdsFlow(favoriteList, this)
        .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    fun getFavoriteProducts(): StateFlow<List<Product>?> {
        return favoriteProducts
    }

    fun clearCache() {
        listRepository.clearCache()
    }

    suspend fun addProduct(productId: String) {
        // Does nothing while the favorite list is still null, for example before anyone has
        // subscribed to the favorite products.
        favoriteList.value?.id?.let {
            listRepository.addProductToList(
                productId = productId,
                listId = it
            ).collect()
        }
    }

    suspend fun removeProduct(productId: String) {
        favoriteList.value?.id?.let {
            listRepository.removeProductFromList(
                productId = productId,
                listId = it
            ).collect()
        }
    }

    suspend fun refreshFavorites() {
        // Collected only for its effects; the emitted values are discarded.
        listRepository.fetchFavorites().collect()
    }

    suspend fun refreshProductLists() {
        favoriteList.value?.id?.let {
            listRepository.getProductsOfList(it).collect()
        }
    }
}
