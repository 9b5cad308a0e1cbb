/*
 * Maps a list index to mapper applied to that item.
 */
package app.address.ui

internal class ItemMapper(
    private val mapper: (Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? = mapper(items[index])
}
