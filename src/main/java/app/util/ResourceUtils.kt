@file:JvmName("ResourceUtils")

package app.util

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue

fun Resources.getResourceFloat(resourceId: Int): Float {
    val outValue = TypedValue()
    // Passing true follows resource references, so outValue holds the final value.
    this.getValue(resourceId, outValue, true)
    return if (outValue.type == TypedValue.TYPE_FLOAT) outValue.float else TypedValue.complexToFloat(outValue.data)
}

/** The id of the app's raw resource [name], 0 when there is none (the chat SDK's notification sound). */
fun getRawResourceId(context: Context, name: String): Int =
    context.resources.getIdentifier(name, "raw", context.packageName)
