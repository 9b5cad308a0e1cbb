/*
 * Runs the source's SensorProbe and returns its pair of event lists.
 */
package device.signals

class ProbeResultLambda(private val source: ProbeSource) : Function0<Any?> {
    override fun invoke(): Any? {
        // A probe that is not a SensorProbe throws ClassCastException, and nothing here catches
        // it.
        return (source.probe as SensorProbe).probeSensors()
    }
}
