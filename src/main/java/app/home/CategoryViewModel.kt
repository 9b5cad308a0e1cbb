/*
 * Holds the category list as LiveData and switches it between a fetched top-level list and one
 * category's children. start is the entry point: it clears state first, then either fetches from
 * the repositories (plus banners when enabled) or shows the children of the passed category. Load
 * errors are posted to errorLiveData as messages. selectedCategory records whose children are
 * currently listed.
 */
package app.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.ErrorMessage
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.ExtraCategoryRepository
import com.renravia.labellevie.domain.entities.Category
import kotlinx.coroutines.launch
import timber.log.Timber

class CategoryViewModel : ViewModel() {

	var selectedCategory: Category? = null
	val errorLiveData: MutableLiveData<ErrorMessage<String>> = MutableLiveData()

	private val categoryRepository = CategoryRepository()
	private val configRepository = ConfigRepository()
	private val categoriesLiveData = MutableLiveData<List<Category>>()
	val categories: LiveData<List<Category>> = categoriesLiveData

	/*
		Loaded categories followed by the extra categories
	 */
	fun fetchCategories() {
		Timber.d("=====> CategoryViewModel fetchCategories hashCode=${this.hashCode()}")
		viewModelScope.launch {

			var baseCategories = emptyList<Category>()

			// collect suspends until the flow ends, so the extra categories are fetched and the
			// list is published only after loading finishes. A failed load leaves baseCategories
			// empty, so only the extras appear.
			categoryRepository.loadCategories().collect { res ->
				Timber.d("=====> CategoryViewModel COLLECT fetchCategories")
				if (res.isComplete) {
					Timber.d("=====> CategoryViewModel COLLECT isComplete fetchCategories")
					if (res.error != null) {
						Timber.d("=====> error ${res.error}")
						errorLiveData.value = ErrorMessage(res.error?.error ?: "")
					} else {
						// return@collect skips only this emission when data is null, keeping any
						// list already received.
						baseCategories = res.data ?: return@collect
					}
				}
			}

			val extraCategories = ExtraCategoryRepository().fetchExtraCategories()

			categoriesLiveData.value = baseCategories + extraCategories
		}
	}

	/**
	 * Banner results are only logged here; nothing is stored or published.
	 */
	private fun fetchBanners() {
		Timber.d("=====> CategoryViewModel fetchBanners hashCode=${this.hashCode()}")
		viewModelScope.launch {
			configRepository.fetchBanners().collect { res ->
				Timber.d("=====> CategoryViewModel COLLECT fetchBanners")
				if (res.isComplete) {
					Timber.d("=====> CategoryViewModel COLLECT isComplete fetchBanners")
					if (res.error != null) {
						Timber.d("=====> error ${res.error}")
					} else {
						Timber.d("=====> banners ${res.data}")
					}
				}
			}
		}
	}


	fun loadCategory(category: Category) {
		Timber.d("=====> CategoryViewModel loadCategory hashCode=${this.hashCode()} category=$category")
		val children = category.children
		// A category without children leaves both the current list and the selection unchanged.
		if (children != null) {
			selectedCategory = category
			categoriesLiveData.value = children
		}
	}

	fun reset() {
		Timber.d("=====> BamCategoriesViewModel reset hashCode=${this.hashCode()}")
		categoriesLiveData.value = emptyList()
		selectedCategory = null
	}

	fun start(category: Category?) {
		Timber.d("=====> BamCategoriesViewModel start hashCode=${this.hashCode()} category.id=${category?.id} category.name=${category?.name}")
		// Clearing first publishes an empty list, so observers drop the old contents before the
		// new ones arrive.
		reset()

		if (category == null) {	// Always fetch everything. Don't fetch if passed a child.
			if (ConfigRepository.isBannersEnabled()) {
				fetchBanners()
			}
			fetchCategories()
		} else {
			loadCategory(category)
		}

	}
}
