package ui.search

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.search.SearchState
import app.util.BaseViewModel
import com.renravia.labellevie.data.repositories.StoreRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/**
 * ViewModel for the product search page.
 *
 * Uses [SearchState] for search with debounced query execution.
 */
class SearchViewModel(application: Application) : BaseViewModel(application) {
	private val repository = StoreRepository()
	private val searchRepository = SearchState()

	/** Flag local: true enquanto nenhuma busca está ativa (início ou busca limpa). */
	private val _idle = MutableLiveData(true)
	/** Flag local: true enquanto a busca está em andamento. */
	private val _searching = MutableLiveData(false)
	/** Flag local: true quando a busca terminou. */
	private val _noResults = MutableLiveData(false)

	/** Observável das marcas. */
	val brands = searchRepository.products.asLiveData()

	/** Observável das categorias. */
	val categories = searchRepository.recipes.asLiveData()

	/** Observável da lista de lojas. */
	val storeList = repository.getStores().asLiveData()
	private val _searchQuery = MutableStateFlow("")
	fun getSearchQueryText(): String = _searchQuery.value

	private var searchJob: Job? = null

	val productsList = searchRepository.productCount.asLiveData()
	val offers = searchRepository.recipeCount.asLiveData()
	/** true = tela idle (início ou resultado limpo) */
	val idle: LiveData<Boolean> = _idle
	/** true = busca em andamento */
	val searching: LiveData<Boolean> = _searching
	/** true = busca concluída */
	val noResults: LiveData<Boolean> = _noResults

	init {
		viewModelScope.launch {
			// Emits only after the query has been unchanged for SEARCH_DEBOUNCE_MS. performSearch
			// reads the flow's current value, not the emitted one.
			_searchQuery
				.debounce(SEARCH_DEBOUNCE_MS)
				.collect { performSearch() }
		}
	}

	fun reloadBrands() {
		viewModelScope.launch {
			searchRepository.loadMoreProducts()
		}
	}

	fun reloadOffers() {
		viewModelScope.launch {
			searchRepository.loadMoreRecipes()
		}
	}

	/**
	 * Tenta resetar a busca para o estado idle.
	 * @return true se a busca estava em andamento ou com resultado (foi resetada), false se já estava idle.
	 */
	fun tryResetSearch(): Boolean {
		// Only an explicit false counts as non-idle. A null value is treated as already idle.
		return if (idle.value == false) {
			searchJob?.cancel()
			_idle.value = true
			_searching.value = false
			_noResults.value = false
			true
		} else {
			false
		}
	}

	fun onSearchQueryChanged(searchValue: String) {
		// Runs before the blank check, so clearing the text also stops an earlier search and its
		// final flag updates if it is cancelled mid-search.
		searchJob?.cancel()

		if (searchValue.isBlank()) {
			// Texto zerado → retorna imediatamente à tela idle (sem consultar o repository)
			_searchQuery.value = ""
			_idle.value = true
			_searching.value = false
			_noResults.value = false
			return
		}

		// Limpa o valor anterior e emite o texto atual; o debounce de 400ms (no init)
		// coalesce os toques rápidos em uma única consulta.
		_searchQuery.value = ""
		_searchQuery.value = searchValue
	}

	private fun performSearch() {
		val query = _searchQuery.value
		// Queries under 3 characters never reach the repository; they only clear the searching flag,
		// which a cancelled search may have left set. For example, "ab" otherwise keeps the previous state.
		if (query.length < 3) {
			_searching.value = false
			return
		}

		// Kept so the next query change can cancel it.
		searchJob = viewModelScope.launch {
			_idle.value = false
			_searching.value = true
			_noResults.value = false

			searchRepository.search(query)

			_idle.value = false
			_searching.value = false
			_noResults.value = true
		}
	}

	companion object {
		/**
		 * For example, typing four letters 100 ms apart triggers one search 400 ms after the last
		 * keystroke.
		 */
		private const val SEARCH_DEBOUNCE_MS = 400L
	}
}
