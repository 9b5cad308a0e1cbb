package trprovider

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.TrProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The meal-voucher providers the member may pay with: those of the repository (Edenred) and the
 * digital ones the configuration allows through Paygreen.
 */
class TrProviderSelectionViewModel : ViewModel() {
    /** Null until the providers are loaded. */
    val trProviders = MutableStateFlow<List<TrProvider>?>(null)

    fun fetchTrProviders() {
        viewModelScope.launch {
            PaymentMethodRepository().loadTrProviders().collect { result ->
                if (result.isComplete) trProviders.value = result.data.orEmpty() + paygreenProviders()
            }
        }
    }

    private fun paygreenProviders(): List<TrProvider> = listOfNotNull(
        domain.TrProvider.BIMPLY.takeIf { ConfigRepository.isPaymentBimplyAllowed() },
        domain.TrProvider.RESTOFLASH.takeIf { ConfigRepository.isPaymentRestoflashAllowed() },
        domain.TrProvider.UP.takeIf { ConfigRepository.isPaymentUpAllowed() },
        domain.TrProvider.SWILE.takeIf { ConfigRepository.isPaymentSwileAllowed() },
        domain.TrProvider.SODEXO.takeIf { ConfigRepository.isPaymentSodexoAllowed() },
    ).map { TrProvider(it.code) }
}
