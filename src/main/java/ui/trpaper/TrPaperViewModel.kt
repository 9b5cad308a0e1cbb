/*
 * Submits the paper list through PaymentMethodRepository and mirrors progress in submittingState:
 * null before any submission, true while loading, false after a success that carries data.
 */
package ui.trpaper

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.TrPaper
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.operation.Resource
import timber.log.Timber

class TrPaperViewModel : ViewModel() {
    val submittingState = MutableStateFlow<Boolean?>(null)

    private val repository = PaymentMethodRepository()

    fun updateTrPaperList(trPaperList: List<TrPaper>) {
        Timber.d("====> updateTrPaperList: $trPaperList")
        viewModelScope.launch {
            // An empty list is sent unless some paper has an amount and some paper has a quantity
            val value = trPaperList.firstOrNull { it.amount != null && it.amount != 0.0 } != null &&
                trPaperList.firstOrNull { it.quantity != 0 } != null

            // The two checks may hit different papers: [(50.0, 0), (null, 2)] is sent unchanged,
            // while [(0.0, 3)] sends an empty list.
            repository.sendTrPaperList(if (value) trPaperList else emptyList())
                .collect(TrPaperStateCollector(this@TrPaperViewModel))
        }
    }

    private class TrPaperStateCollector(private val viewModel: TrPaperViewModel) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {
            // Results that are neither loading nor a success with data leave the state as it was,
            // for example still true.
            when {
                value.isLoading -> viewModel.submittingState.value = true
                value.isSuccess && value.data != null -> viewModel.submittingState.value = false
            }
        }
    }
}
