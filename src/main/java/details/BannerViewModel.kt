package details

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.Banner
import kotlinx.coroutines.launch

/**
 * The shop's banners for a category list page: the ones already fetched, else fetched once. The
 * list stays null until they are there (an empty list after a failed fetch).
 */
class BannerViewModel : ViewModel() {

    val banners: LiveData<List<Banner>?> = ConfigRepository.getBannersStateFlow().asLiveData()

    init {
        viewModelScope.launch { ConfigRepository().fetchBanners().collect {} }
    }
}
