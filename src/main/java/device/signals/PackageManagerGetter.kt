/*
 * Returns the context's PackageManager after checking that the argument is a SharedInstanceHolder.
 */
package device.signals

import android.content.Context

internal class PackageManagerGetter(private val context: Context) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        input as SharedInstanceHolder
        return context.packageManager
    }
}
