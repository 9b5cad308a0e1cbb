/*
 * Reads the OpenGL ES version string from the device configuration that the activity manager
 * reports.
 */
package device.signals

internal class GlEsVersionReader(private val activityManagerHolder: ActivityManagerHolder) : () -> String {

    override operator fun invoke(): String {
        return this.activityManagerHolder.activityManager.deviceConfigurationInfo.glEsVersion
    }
}
