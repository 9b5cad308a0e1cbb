package payment

/**
 * Where the cart screen stands between loading the cart, paying and the order.
 */
enum class CartLoadingState {
    NOT_STARTED,
    LOADING_CART,
    LOADING,
    ORDER_IN_PROGRESS,
    PAYMENT_SUCCESS,
    PAYMENT_ERROR,
    ORDER_CREATED,
    AWAITING_PARTIAL_PAYMENT_COMPLETION
}
