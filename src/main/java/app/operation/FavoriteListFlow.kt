/*
 * Wraps a flow of product-list batches so that each collector receives only the favorite list,
 * filtered per emission by FavoriteListFilter.
 */
package app.operation

import com.renravia.labellevie.data.models.response.ApiProductList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FavoriteListFlow(
    private val source: Flow<List<ApiProductList>?>
) : Flow<ApiProductList?> {
    override suspend fun collect(collector: FlowCollector<ApiProductList?>) {
        source.collect(FavoriteListFilter(collector))
    }
}
