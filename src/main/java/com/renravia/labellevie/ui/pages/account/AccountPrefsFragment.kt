/*
 * Shows the member's email, SMS and push opt-ins plus a switch that disables install tracking, and
 * saves all of them on one button press. init fills the switches from the cached member and a
 * stored preference. The save listener launches the opt-in update, whose flow PrefsResultCollector
 * turns into an alert once complete. It then applies the tracking choice to the AppsFlyer SDK and
 * stores it, without waiting for the server reply.
 */
package com.renravia.labellevie.ui.pages.account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.appsflyer.AppsFlyerLib
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.ui.binding.LinearButtonSwitchBinding
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import toolbar.ToolbarType
import app.operation.Resource
import app.prefs.AppPreferences
import com.renravia.labellevie.R
import timber.log.Timber

class AccountPrefsFragment : BaseFragment3<LinearButtonSwitchBinding>() {


    private val onSaveClickListener = View.OnClickListener {
        saveConsents()
        updateTrackingState()
    }

    private fun saveConsents() {

        viewLifecycleOwner.lifecycleScope.launch {
            // Switches are passed in the order first, third, second, which init loads as email,
            // SMS, push.
            MemberRepository()
                .updateMemberOptin(
                    binding.firstSwitch.isChecked,
                    binding.thirdSwitch.isChecked,
                    binding.secondSwitch.isChecked
                )
                .collect(PrefsResultCollector(this@AccountPrefsFragment))
        }
    }

    private fun updateTrackingState() {
        // The fourth switch means "disable tracking", so checked asks the SDK to stop.
        val shouldStopTrackingEvents = binding.fourthSwitch.isChecked

        val isTrackingStopped = AppsFlyerLib.getInstance().isStopped
        Timber.d("====> onClick update stopTracking=$shouldStopTrackingEvents isTrackingStopped=$isTrackingStopped")
        // The SDK is touched only when its stopped state differs from the requested one; if they
        // already agree, only the preference below is written.
        if (shouldStopTrackingEvents && !isTrackingStopped) {
            AppsFlyerLib.getInstance().stop(true, context)
        } else if (!shouldStopTrackingEvents && isTrackingStopped) {
            // Resuming clears the stopped flag, then restarts the SDK with the application context
            // and the configured key; if the app instance, its application context or the key is
            // null, the SDK is un-stopped but not started.
            AppsFlyerLib.getInstance().stop(false, context)
            val context = App.getInstance()
            if (context != null) {
                val applicationContext = context.applicationContext
                if (applicationContext != null) {
                    val appsFlyerKey = ConfigRepository.getAppsFlyerApiKey()
                    if (appsFlyerKey != null) {
                        AppsFlyerLib.getInstance().start(applicationContext, appsFlyerKey)
                    }
                }
            }
        }
        // Stored whichever branch ran, so the switch reflects this choice next time even when no
        // SDK call was made.
        AppPreferences.edit { it.putBoolean(IS_TRACKING_DISABLED, shouldStopTrackingEvents) }
    }

    private fun init()
    {
        // Without a stored value tracking counts as enabled; without a cached member every opt-in
        // switch starts off.
        binding.fourthSwitch.isChecked = AppPreferences.getBoolean(IS_TRACKING_DISABLED,false)
        binding.firstSwitch.isChecked = MemberRepository.getMember()?.optinEmail ?: false
        binding.thirdSwitch.isChecked = MemberRepository.getMember()?.optinSms ?: false
        binding.secondSwitch.isChecked = MemberRepository.getMember()?.optinPush ?: false

        binding.button.setOnClickListener(onSaveClickListener)
    }

    companion object {
        /**
         * Preference key under which the tracking choice persists between launches.
         */
        private const val IS_TRACKING_DISABLED = "PREF_IS_TRACKING_DISABLED"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LinearButtonSwitchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        init()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is hidden only when the current toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(!(toolbar is ToolbarFrichti))
            setTitle(R.string.prefs_title)
        }
    }

    private class PrefsResultCollector(
        private val fragment: AccountPrefsFragment
    ) : FlowCollector<Resource<*>> {
        override suspend fun emit(value: Resource<*>) {

            // Only the finished emission shows a dialog: the server's error, or the confirmation.
            if (!value.isComplete) return

            if (value.error != null) {
                DialogUtils.showAlert(fragment.requireContext(), fragment.getString(R.string.error), value.error!!.error)
            } else {
                // A plain alert with no callback, so the screen stays open after saving.
                DialogUtils.showAlert(fragment.requireContext(), "Mon compte", "Vos préférences ont bien été mis à jour")
            }
        }
    }
}
