/*
 * Binds an optional switch to the member's replace-allowed setting. It starts from the stored
 * member value, sends each user change to the view model and stays disabled while an update is
 * loading. On an update error the switch flips back, and a flag stops that programmatic flip from
 * sending another update.
 */
package app.ui3

import android.widget.CompoundButton
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.account.AccountViewModel
import app.resources2.StringResources
import com.renravia.labellevie.data.repositories.MemberRepository
import timber.log.Timber

class ReplaceAllowedSwitchFeature(
    private val toggle: CompoundButton?,
    authViewModel: AccountViewModel,
    lifecycleOwner: LifecycleOwner) {

    init {
        Timber.d("=====> MeIsReplaceAllowedSwitchFeature: init() toggle=$toggle")
        val member = MemberRepository.getMember()
        // With no stored member the switch starts unchecked.
        toggle?.isChecked = member?.isReplaceAllowed ?: false

        // Shared by both callbacks: set just before the error flip so the next checked-change
        // event is skipped once, then cleared.
        var revertToggle = false

        authViewModel.getMeUpdateState().observe(lifecycleOwner,
            Observer { ds ->
                Timber.d("=====> MeIsReplaceAllowedSwitchFeature: ${ds.isLoading}, ${ds.error}")
                toggle?.isEnabled = !ds.isLoading
                ds.error?.let {
                    Timber.e("=====> MeIsReplaceAllowedSwitchFeature: $it")
                    Toast.makeText(toggle?.context, StringResources.meUpdateError, Toast.LENGTH_LONG).show()
                    revertToggle = true
                    toggle?.toggle()
                }
            }
        )

        // Attached after the initial isChecked assignment, so setting the starting value sends no
        // update.
        toggle?.setOnCheckedChangeListener { compoundButton, b ->
            Timber.d("=====> MeIsReplaceAllowedSwitchFeature: $b")
            if (revertToggle) {
                revertToggle = false
            } else {
                authViewModel.updateReplaceAllowed(b)
            }
        }
    }
}
