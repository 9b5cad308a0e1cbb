package analytics

/**
 * The kinds of lead the tracker reports; each has its own saved start page.
 */
enum class LeadType {
    REGISTER,
    PAYMENT,
    SHIPPING,
    SUPPORT,
    CART,
    ANY
}
