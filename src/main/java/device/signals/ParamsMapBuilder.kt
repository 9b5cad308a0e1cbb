/*
 * Turns a ParamTriple into a map whose keys come from describe() on three key objects; if two keys
 * were equal, the later entry would win.
 */
package device.signals

internal object ParamsMapBuilder : (ParamTriple) -> Map<String, String> {

    override fun invoke(p1: ParamTriple): Map<String, String> {
        return mapOf(
            WaitingState.describe() to p1.first,
            SecondParamKey.describe() to p1.second,
            ThirdParamKey.describe() to p1.third,
        )
    }
}
