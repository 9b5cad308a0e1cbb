package ui.address

/**
 * The kind of address the address selection screen opens on, passed to it as [value] (its
 * "selection_type" argument).
 */
enum class FilterType(val value: String) {
    ALL("all"),
    KIOSK("kiosk"),
    B2B("b2b"),
    B2C("b2c"),
}
