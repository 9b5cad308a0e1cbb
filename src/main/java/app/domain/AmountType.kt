package app.domain

/**
 * Kinds of payment lines of a cart, matched (lower case) against the lines' types.
 */
enum class AmountType {
    EDENRED,
    TR_PAPER,
    SUBVENTION,
    FINAL,
    UNLIMITED_FUNDS,
}
