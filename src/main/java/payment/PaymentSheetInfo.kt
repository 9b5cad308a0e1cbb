package payment

/**
 * What the server's payment confirmation gives for the provider's payment sheet.
 */
data class PaymentSheetInfo(
    val publishableKey: String,
    val clientSecret: String,
    val customerId: String,
    val ephemeralKey: String,
    val merchantName: String?,
)
