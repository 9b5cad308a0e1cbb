/*
 * Chains a favorite-list flow into product lookups. Nothing runs until collected, and each
 * collection wraps the downstream collector in a fresh ProductIdsCollector fed by the source.
 */
package app.operation

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.data.models.response.ApiProductList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProductIdsFlow(
    private val source: Flow<ApiProductList?>,
    private val viewModel: ProductListViewModel
) : Flow<List<Product>> {
    override suspend fun collect(collector: FlowCollector<List<Product>>) {
        source.collect(
            ProductIdsCollector(
                collector,
                viewModel
            )
        )
    }
}
