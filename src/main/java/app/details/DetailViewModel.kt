/*
 * Loads categories from CategoryRepository in the ViewModel's coroutine scope and publishes them,
 * plus an optional error text, to two LiveData fields. loadDetails collects the repository flow
 * and hands each emitted Resource to a private collector, which writes both LiveData values.
 */
package app.details

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.operation.Resource
import app.ui.ErrorMessage
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.domain.entities.Category
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class DetailViewModel : ViewModel() {

    val itemsLiveData: MutableLiveData<List<Category>> = MutableLiveData()

    val descriptionLiveData: MutableLiveData<ErrorMessage<String>?> = MutableLiveData()

    private val repository = CategoryRepository()

    fun loadDetails() {
        viewModelScope.launch {
            repository.fetchCategories().collect(DetailCollector(this@DetailViewModel))
        }
    }

    private class DetailCollector(private val viewModel: DetailViewModel) : FlowCollector<Resource<List<Category>>> {
        override suspend fun emit(value: Resource<List<Category>>) {
            // Resources that are not successes are ignored, so neither LiveData changes for them.
            if (value.isSuccess) {
                (value.data)?.let {
                    viewModel.itemsLiveData.value = it
                } ?: run {
                    viewModel.itemsLiveData.value = emptyList()
                }

                val errorText = value.error?.error
                // Only a non-empty error text becomes a message; a null or empty text sets the
                // description to null.
                viewModel.descriptionLiveData.value = if (errorText?.isNotEmpty() == true) {
                    ErrorMessage(errorText)
                } else {
                    null
                }
            }
        }
    }
}
