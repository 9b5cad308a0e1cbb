/*
 * Applies a per-item function to a whole list, keeping its order and size.
 */
package device.signals

internal class ListMapper<in T, out O : Any>(private val mapper: (T) -> O) : (List<T>) -> List<O> {

    override operator fun invoke(p1: List<T>): List<O> {
        return p1.map(mapper)
    }
}
