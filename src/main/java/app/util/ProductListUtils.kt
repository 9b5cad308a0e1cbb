/*
 * Replaces, in place, the first list whose id matches; without a match nothing changes.
 */
package app.util

import com.renravia.labellevie.data.models.response.ApiProductList

fun MutableList<ApiProductList>.replaceProductList(
    listId: String, newList: ApiProductList
) {
    firstOrNull { example -> example.id == listId }?.also {
        set(indexOf(it), newList)
    }
}
