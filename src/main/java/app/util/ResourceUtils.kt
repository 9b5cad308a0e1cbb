package app.util

import android.content.res.Resources
import android.util.TypedValue

fun Resources.getResourceFloat(resourceId: Int): Float {
    val outValue = TypedValue()
    // Passing true follows resource references, so outValue holds the final value.
    this.getValue(resourceId, outValue, true)
    return TypedValue.complexToFloat(outValue.data)
}
