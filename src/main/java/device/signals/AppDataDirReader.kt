/*
 * Looks up this app's data directory path through the held package manager and wraps it in a
 * ValueHolder, ignoring the argument it receives.
 */
package device.signals

import android.content.pm.PackageManager

internal class AppDataDirReader(
    private val packageManagerHolder: PackageManagerHolder,
    private val appPackageName: String
) : (LocationProvidersHolder) -> ValueHolder {

    @Suppress("DEPRECATION")
    override fun invoke(p1: LocationProvidersHolder): ValueHolder {
        // Throws if the holder has no package manager yet.
        val packageManager = packageManagerHolder.packageManager!!

        return ValueHolder(
            value = packageManager.getApplicationInfo(appPackageName, PackageManager.GET_META_DATA)
                .dataDir
        )
    }
}
