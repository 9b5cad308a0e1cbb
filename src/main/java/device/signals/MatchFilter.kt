/*
 * Returns true only for MatchKey.DEFAULT. A null or non-MatchKey argument makes the cast throw.
 */
package device.signals

private object MatchFilter : (Any?) -> Boolean {

    override fun invoke(key: Any?): Boolean = key as MatchKey == MatchKey.DEFAULT
}
