package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.MemberRepository
import kotlinx.coroutines.launch

/**
 * Runs in viewModelScope, so the fetch is cancelled when this ViewModel is cleared.
 */
class RecipeViewModel: ViewModel() {


    val items = MemberRepository.giftCodesFlow.asLiveData()

    fun loadItems() {
        viewModelScope.launch {
            // The flow is collected only to run it; emitted values are ignored
            MemberRepository().fetchGiftCodes().collect{  }
        }
    }
}
