package invoice

import api.ApiClient

/**
 * Where the shop API serves an order's invoice (a PDF).
 */
object InvoiceUrl {
    fun forOrderId(orderId: String): String = "${ApiClient.baseUrl}orders/$orderId/invoice"
}
