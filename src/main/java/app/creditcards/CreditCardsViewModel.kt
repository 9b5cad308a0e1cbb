package app.creditcards

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import app.ui.Event
import callbacks.DeleteListener
import com.renravia.labellevie.data.repositories.PaymentMethodRepository
import com.renravia.labellevie.domain.entities.CreditCard
import com.renravia.labellevie.domain.entities.OperationResult
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import timber.log.Timber

class CreditCardsViewModel : ViewModel() {
    val repository: PaymentMethodRepository = PaymentMethodRepository()
    var isSelectMode = false

    val deleteResult = MutableLiveData<Event<Boolean>>()
    val creditCardsFetchedEvent = MutableLiveData<Event<Unit>>()

    val creditCards = PaymentMethodRepository.creditCardsState.asLiveData()

    init {
        fetchAllCards()
    }

    fun fetchAllCards() {
        Timber.d("=====> fetchAll credit cards")
        viewModelScope.launch {
            repository.getAllPaymentMethods().collect(CreditCardsFetchCollector(this@CreditCardsViewModel))
        }
    }

    fun removeCreditCard(cb: CreditCard) {
        val id = cb.id
        Timber.d("=====> remove cb id = $id")
        repository.deletePaymentMethod(
            cb.id,
            DeleteCallback(id, this@CreditCardsViewModel),
            cb.isTrCard
        )
    }

    class CreditCardsFetchCollector(
        private val viewModel: CreditCardsViewModel
    ) : FlowCollector<OperationResult<*>> {

        override suspend fun emit(value: OperationResult<*>) {
            handleResult(result = value)
        }

        suspend fun handleResult(result: OperationResult<*>) {
            when (result.isLoading) {
                false -> {
                    Timber.d("=====> fetchAll credit cards isComplete")
                    viewModel.creditCardsFetchedEvent.postValue(Event(Unit))
                }
                else -> {}
            }
        }
    }

    class DeleteCallback(
        private val id: Int,
        private val viewModel: CreditCardsViewModel
    ) :
        DeleteListener {
        override fun onSuccess() {
            Timber.d("=====> onSuccess delete cb id = $id")
            viewModel.deleteResult.postValue(Event(true))
        }

        override fun onError() {
            Timber.d("=====> onError delete cb id = $id")
            viewModel.deleteResult.postValue(Event(false))
        }
    }
}
