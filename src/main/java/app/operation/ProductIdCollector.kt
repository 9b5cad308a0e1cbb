/*
 * Collects a Resource stream into the caller's list, appending each non-null data list in order
 * and ignoring emissions whose data is null.
 */
package app.operation

import com.renravia.labellevie.domain.entities.Product
import kotlinx.coroutines.flow.FlowCollector

class ProductIdCollector(private val target: MutableList<Product>) : FlowCollector<Resource<List<Product>>> {
    override suspend fun emit(value: Resource<List<Product>>) {
        when (val list = value.data) {
            null -> {}
            else -> {
                target.addAll(list)
            }
        }
    }
}
