package ui.address

/** The kinds of address the selection screen's chips filter on. */
enum class AddressType {
    ALL,
    KIOSK,
    B2B,
    HOME,
}
