/*
 * Reads the secure ANDROID_ID setting through the holder's content resolver on each invocation.
 */
package device.signals

import android.provider.Settings

internal class AndroidIdSupplier(private val holder: ResolverHolder) : () -> String {
    override fun invoke(): String {
        return Settings.Secure.getString(holder.resolver, Settings.Secure.ANDROID_ID)
    }
}
