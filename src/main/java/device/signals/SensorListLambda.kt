/*
 * Lists every sensor on the device as a name–vendor pair.
 */
package device.signals

import android.hardware.Sensor

class SensorListLambda(private val manager: SensorManagerHolder) : Function0<Any?> {
    override fun invoke(): Any? {
        // TYPE_ALL asks for all sensors, and the result has one pair for each, in list order. No
        // sensors gives an empty list.
        return manager.sensorManager.getSensorList(Sensor.TYPE_ALL).map {
            KeyValuePair(
                first = it.name,
                second = it.vendor
            )
        }
    }
}
