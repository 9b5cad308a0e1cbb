package config

/**
 * The shop's own pages the meal-voucher payment page returns to when it ends (each also under the
 * bare host), as the checkout web view recognises them.
 */
object PaygreenUrls {
    private const val HOST = "https://www.shop.example"
    private const val HOST_ALT = "https://shop.example"

    fun successUrl() = "$HOST/paiement/succes"
    fun successUrlAlt() = "$HOST_ALT/paiement/succes"
    fun failureUrl() = "$HOST/paiement/echec"
    fun failureUrlAlt() = "$HOST_ALT/paiement/echec"
}
