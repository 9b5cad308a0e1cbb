/*
 * Loads the godsons into the godsons LiveData each time loadGodsons is called, mapping each one to
 * a Member.
 */
package referral

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Member
import kotlinx.coroutines.launch

/** The member's godsons for the referral page, as members (e-mail and first name). */
class SponsorshipViewModel : ViewModel() {

    val godsons = MutableLiveData<List<Member>?>()

    fun loadGodsons() {
        viewModelScope.launch {
            MemberRepository().fetchGodsons().collect { resource ->
                if (resource.isComplete) {
                    // A missing e-mail becomes an empty string.
                    godsons.value = resource.data?.map { Member(0, it.email.orEmpty(), it.firstname, null, null) }
                }
            }
        }
    }
}
