/*
 * Returns the SensorManager system service after checking that the argument is a
 * SharedInstanceHolder. A null service makes the non-null cast throw.
 */
package device.signals

import android.content.Context
import android.hardware.SensorManager

internal class SensorManagerGetter(private val context: Context) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        input as SharedInstanceHolder
        return context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    }
}
