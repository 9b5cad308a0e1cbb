/*
 * Returns the second pair's Int only when the strings of the first two pairs are both blank, and
 * null otherwise. A list with fewer than two pairs throws.
 */
package device.signals

internal object PairValidator : (List<Pair<String, Int>>) -> Int? {

    override fun invoke(pairs: List<Pair<String, Int>>): Int? {
        val signature: String = pairs[0].first
        val version: String = pairs[1].first
        val versionCode: Int = pairs[1].second

        return versionCode.takeIf { signature.isBlank() && version.isBlank() }
    }


}
