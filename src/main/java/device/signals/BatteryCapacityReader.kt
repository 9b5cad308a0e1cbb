/*
 * Builds an instance of the hidden PowerProfile class by reflection with the held context and
 * returns its battery capacity as a string.
 */
package device.signals

import android.content.Context

internal class BatteryCapacityReader(
    private val holder: ContextHolder
) : () -> String? {
    override fun invoke(): String? {
        val powerProfileClass = Class.forName("com.android.internal.os.PowerProfile")
        val powerProfileConstructor = powerProfileClass.getConstructor(Context::class.java)
        val enabledState = powerProfileConstructor.newInstance(holder.context)

        val getBatteryCapacityMethod = Class
            .forName("com.android.internal.os.PowerProfile")
            .getMethod("getBatteryCapacity")
        val batteryCapacityPayload = getBatteryCapacityMethod.invoke(enabledState)
        // The cast assumes getBatteryCapacity returns a Double; another type, or a missing class
        // or method, ends in an exception.
        return (batteryCapacityPayload as Double).toString()
    }
}
