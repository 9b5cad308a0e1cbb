package ui.catalogue

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.operation.CatalogueRepository
import app.operation.Resource
import app.resources2.StringResources
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.CatalogueFull
import com.renravia.labellevie.domain.entities.PostalCodeInfo
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * ViewModel that checks a postal code against the catalogue.
 *
 * Handles postal code validation via [CatalogueRepository.getCatalogue].
 *
 * States exposed:
 * - [messageState]: error/info messages to display to the user.
 * - [statusState]: the delivery terms ([PostalCodeInfo]) of the last successful result.
 */
class CatalogueViewModel : ViewModel() {

	private val repository = CatalogueRepository()

	private val _messageState = MutableLiveData<String?>()
	private val _statusState = MutableLiveData<PostalCodeInfo?>()

	private var searchJob: Job? = null

	val messageState: MutableLiveData<String?> get() = _messageState
	val statusState: MutableLiveData<PostalCodeInfo?> get() = _statusState

	fun searchPostalCode(postalCode: String) {
		// Each call starts a new collection. The earlier collection is cancelled so it no longer
		// posts values.
		searchJob?.cancel()
		searchJob = viewModelScope.launch {
			repository
				.getCatalogue(postalCode, CatalogueFull())
				.collect { resource ->
					if (!resource.isComplete)
						// Unfinished emissions are dropped, so neither state changes and the
						// previous message stays.
						return@collect

					// A blank error text falls back to the configured text, then to the bundled string
					val message = resource.error?.error?.ifBlank {
						ConfigRepository.getDeliveryPostalCodeNoResultText().ifBlank {
							// This fails if App.getInstance() is null. It is reached only when the
							// configured text is also blank.
							App.getInstance()!!.applicationContext.getString(StringResources.deliveryPostalCodeNoResult)
						}
					}

					// Null when the resource carries no error. The fallback chain runs only for a
					// blank, non-null error text.
					_messageState.value = message
					_statusState.value = resource.data
				}
		}
	}
}
