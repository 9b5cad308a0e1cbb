/*
 * Returns the application's package name from the context and ignores the holder it is given.
 */
package device.signals

import android.content.Context

private class PackageNameProvider(
    private val context: Context
) : (SharedInstanceHolder) -> String {

    override fun invoke(shared: SharedInstanceHolder): String =
        context.applicationInfo.packageName

}
