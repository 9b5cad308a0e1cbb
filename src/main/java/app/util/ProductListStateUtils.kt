/*
 * Replaces one product list in the flow by assigning an updated copy, so StateFlow sees a new,
 * unequal value and emits. A null current value or a null newList changes nothing.
 */
package app.util

import com.renravia.labellevie.data.models.response.ApiProductList
import kotlinx.coroutines.flow.MutableStateFlow

fun MutableStateFlow<List<ApiProductList>?>.replaceProductList(
    listId: String, newList: ApiProductList?
) {
    val currentList = this.value
    if (newList != null && currentList != null) {
        this.value = currentList.toMutableList().apply { replaceProductList(listId, newList) }
    }
}
