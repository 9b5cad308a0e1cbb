package app.address.ui

internal class ListItemLookup(
    private val items: List<Any?>
) : (Int) -> Any? {

    // Every item has a null content type; only the index is looked up.
    override fun invoke(index: Int): Any? {
        // An index outside the list still throws here, before null is returned.
        items[index]
        return null
    }
}
