/*
 * Presents the onboarding choices and routes each one to its destination. Three buttons open
 * address selection with a B2C, B2B or kiosk filter value, and a fourth opens login. Navigation
 * goes through NavigationUtils with the hosting MainActivity, so the fragment must be attached to
 * a MainActivity; otherwise the cast throws ClassCastException. The bottom navigation is hidden on
 * view creation, after the posted layout pass, on resume and after each address navigation, so it
 * stays hidden while this screen shows.
 */
package com.renravia.labellevie.ui.pages.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseFragment
import ui.address.FilterType
import databinding.OnboardingHubBinding
import androidx.navigation.NavDirections
import app.resources2.NavigationActions
import timber.log.Timber
import app.util.NavigationUtils

class OnboardingHubFragment : BaseFragment() {

    /**
     * Inflated lazily without a parent on first access in onCreateView; as a by-lazy property, the
     * same binding instance is returned if onCreateView runs again.
     */
    private val binding by lazy { OnboardingHubBinding.inflate(layoutInflater, null, false) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Posting defers this hide until the view is attached and laid out, in addition to the
        // immediate call at the end of this method.
        view.post { setBottomNavigationVisible(false) }
        binding.btnB2c.setOnClickListener { openB2cSelection() }
        binding.btnB2b.setOnClickListener { openB2bSelection() }
        binding.btnKiosk.setOnClickListener { openKioskSelection() }
        binding.btnAlreadyAccount.setOnClickListener { openAlreadyAccount() }


        setBottomNavigationVisible(false)
    }

    /**
     * Each selection button passes the string value of its FilterType, for example
     * FilterType.B2C.value, as the address-selection argument.
     */
    private fun openB2cSelection() {
        navigateToAddressSelection(FilterType.B2C.value)
    }

    private fun openB2bSelection() {
        navigateToAddressSelection(FilterType.B2B.value)
    }

    private fun openKioskSelection() {
        navigateToAddressSelection(FilterType.KIOSK.value)
    }

    private fun openAlreadyAccount() {
        Timber.d("====> btnAlreadyAccount clicked")
        // Login is opened with false and null as its arguments, through the same MainActivity cast
        // used for address selection.
        NavigationUtils.navigateWithDirections(
            context as MainActivity,
            NavigationActions.login(false, null)
        )
    }

    override fun onResume() {
        super.onResume()
        setBottomNavigationVisible(false)
    }

    private fun navigateToAddressSelection(type: String) {
        Timber.d("====> navigateToAddressSelection: $type")
        val request: NavDirections = NavigationActions.addressSelection(type)
        val main = context as MainActivity
        NavigationUtils.navigateWithDirections(main, request)
        // After the navigation request, any content dialog shown by MainActivity is hidden and the
        // bottom navigation is hidden again.
        main.hideContentDialog()
        setBottomNavigationVisible(false)
    }


}
