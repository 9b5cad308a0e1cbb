package trprovider

import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.TrProvider

/**
 * A meal-voucher provider as the provider sheet offers it: its name, its icon when it has one, and
 * the page to open when paying with it goes through the web.
 */
data class TrProviderChoice(
    val name: String,
    val url: String? = null,
    val iconRes: Int? = null,
)

/** The sheet's rows from the providers it was given; anything else in the list is left out. */
fun toChoices(providers: List<*>): List<TrProviderChoice> = providers.mapNotNull {
    when (it) {
        is TrProviderChoice -> it
        is TrProvider -> TrProviderChoice(it.name, ConfigRepository.getAllPaymentDetailTypes().firstOrNull { type -> type.type == it.name }?.url, it.logo)
        else -> null
    }
}
