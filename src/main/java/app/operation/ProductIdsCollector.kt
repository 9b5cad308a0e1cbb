/*
 * Turns each favorite-list emission into full product objects. An empty or missing list yields an
 * empty result; otherwise the product ids are looked up through the view model's repository.
 */
package app.operation

import com.renravia.labellevie.domain.entities.Product
import com.renravia.labellevie.data.models.response.ApiProductList
import kotlinx.coroutines.flow.FlowCollector

class ProductIdsCollector(
    private val collector: FlowCollector<List<Product>>,
    private val viewModel: ProductListViewModel
) : FlowCollector<ApiProductList?> {
    override suspend fun emit(value: ApiProductList?) {
        val products = value?.products
        if (products.isNullOrEmpty()) {
            collector.emit(listOf())
        } else {
            val ids: List<String> = products.map { it.productId!! }
            val results = mutableListOf<Product>()

            // gather every emitted product, then emit the whole list once
            viewModel.productRepository.getProductsByIds(ids).collect(
                ProductIdCollector(results)
            )
            // Emits once per source list, even when the lookup emitted several times or not at
            // all.
            collector.emit(results)
        }
    }

}
