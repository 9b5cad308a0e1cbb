package notifications

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.NotificationRepository
import com.renravia.labellevie.domain.entities.Notification
import kotlinx.coroutines.launch

/** The member's notifications, ten a page, every page loaded so far in one list. */
class NotificationsViewModel : ViewModel() {

    private val repository = NotificationRepository()
    private var loading = false

    fun notificationsLiveData(): LiveData<List<Notification>?> = NotificationRepository.notifications.asLiveData()

    fun loadFirstPage() = load { repository.fetchNotifications(0) }

    fun loadMore() = load { repository.loadNextPage() }

    /** False while a page is loading or once every notification is loaded. */
    fun canLoadMore(): Boolean =
        !loading && (NotificationRepository.notifications.value?.size ?: 0) < NotificationRepository.totalCount

    private fun load(request: suspend () -> kotlinx.coroutines.flow.Flow<app.operation.Resource<List<Notification>>>) {
        loading = true
        viewModelScope.launch {
            request().collect { if (it.isComplete) loading = false }
        }
    }
}
