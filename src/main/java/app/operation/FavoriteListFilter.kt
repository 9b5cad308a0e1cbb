/*
 * Narrows each emitted batch of product lists to the first one named "Mes favoris" and forwards
 * it, or null, downstream.
 */
package app.operation

import com.renravia.labellevie.data.models.response.ApiProductList
import kotlinx.coroutines.flow.FlowCollector

class FavoriteListFilter(private val collector: FlowCollector<ApiProductList?>) : FlowCollector<List<ApiProductList>?> {
    override suspend fun emit(value: List<ApiProductList>?) {
        val favoriteList = value?.find { it.name == "Mes favoris" }
        collector.emit(favoriteList)
    }
}
