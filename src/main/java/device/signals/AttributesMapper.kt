/*
 * Turns a KeyValuePair into a two-entry map, storing the key under ChangedState.key() and the
 * value under ValueFlag.tag().
 */
package device.signals

internal object AttributesMapper : (Any?) -> Any {

    override fun invoke(pair: Any?): Any {
        val (key, value) = pair as KeyValuePair
        return mapOf(
            ChangedState.key() to key,
            ValueFlag.tag() to value,
        )
    }

}
