/*
 * Loads the product list from ProductRepository and exposes it as read-only LiveData.
 * fetchProducts clears the current value, then collects the repository flow in viewModelScope
 * through FetchProductsCollector, which publishes results only once a resource is complete,
 * error-free and carries data.
 */
package app.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.operation.Resource
import com.renravia.labellevie.data.models.response.PaginatedResult
import com.renravia.labellevie.data.repositories.ProductRepository
import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

class ProductsViewModel : ViewModel() {

    /**
     * Created on first access, then reused for every later fetch.
     */
    val productRepository : ProductRepository by lazy { ProductRepository() }

    private val products: MutableLiveData<List<Product?>?> = MutableLiveData()

    val productRes: LiveData<List<Product?>?>
        get() = products

    fun fetchProducts() {
        Timber.d("====> fetchProducts")
        // Observers see null until a successful result arrives; a failed load leaves it null.
        products.value = null
        viewModelScope.launch {
            productRepository.products()
                .collect(FetchProductsCollector())
        }
    }

    private inner class FetchProductsCollector
    : FlowCollector<Resource<PaginatedResult<Product>>> {
        private suspend fun handleResult(resource: Resource<PaginatedResult<Product>>) {
            // Incomplete emissions and errors are dropped, so no value reaches the LiveData for
            // them.
            if (resource.isComplete) {
                if (resource.error != null) {
                    //do nothing
                    return
                } else {
                    if (resource.data != null) {
                        Timber.d("====> fetchProducts it.isComplete")
                        products.value = resource.data?.results
                    }
                }
            }
        }

        override suspend fun emit(value: Resource<PaginatedResult<Product>>) {
            handleResult(value)
        }
    }
}
