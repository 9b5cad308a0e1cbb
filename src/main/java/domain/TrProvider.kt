package domain

/**
 * Meal-voucher providers the member can pay with; code is the provider's name in the API.
 */
enum class TrProvider {
    BIMPLY,
    RESTOFLASH,
    UP,
    SWILE,
    SODEXO,
    EDENRED;

    val code: String
        get() = name.lowercase()

    fun displayName(): String = code.replaceFirstChar { it.uppercase() }
}
