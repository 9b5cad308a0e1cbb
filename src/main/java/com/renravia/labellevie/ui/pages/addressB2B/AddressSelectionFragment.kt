/*
 * Hosts the address selection screen. onCreateView builds an AddressSelectionView from the view
 * model and two values read lazily from the fragment arguments, and onViewCreated then attaches
 * the listener and checks the saved-state result. The listener turns the view's events into
 * navigation: opening the edit screen, returning home or going back. Because contentView is
 * lateinit and only set in onCreateView, setupListener and handleShippingAddressResult must run
 * after it. The bottom navigation is hidden during setup, on every resume and before the edit
 * screen opens.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.renravia.labellevie.domain.entities.Address
import ui.address.AddressSelectionViewModel
import ui.address.FilterType
import com.renravia.labellevie.ui.fragments.BaseFragment
import app.util.getSavedStateValue
import app.util.navigateBackToHome
import app.util.navigateFromFragment
import app.util.setSavedStateValue
import toolbar.ToolbarType
import timber.log.Timber

class AddressSelectionFragment : BaseFragment() {

    private val viewModel: AddressSelectionViewModel by viewModels()
    private lateinit var contentView: AddressSelectionView

    /**
     * Gives false when there are no arguments; a missing key also reads as false through
     * getBoolean.
     */
    private val isFromCheckout by lazy {
        arguments?.getBoolean("ARG_IS_FROM_CHECKOUT") ?: false
    }

    /**
     * Falls back to the ALL filter's value when either the arguments or the string are absent.
     */
    private val selectionType: String by lazy {
        arguments?.getString("selection_type") ?: FilterType.ALL.value
    }

    // Leaves this screen once the shipping address has been changed.
    private fun handleShippingAddressResult() {
        // A missing, null or false value leaves the screen in place; only true is written back
        // under the same key before leaving.
        var userChangedHisShippingAddress = getSavedStateValue("RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS") as Boolean?
        if (userChangedHisShippingAddress == true) {
            setSavedStateValue("RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS", userChangedHisShippingAddress)
            // Posting defers the back navigation until the view's message queue runs, instead of
            // leaving from inside onViewCreated.
            contentView.post {
                onBackPressed()
            }
        }
    }

    private fun navigateToEdit(address: Address) {
        // Opens the edit screen with isEditMode false and isB2CEditMode true, while isFromCheckout
        // keeps its default of false.
        navigateFromFragment(AddressEditDirections.newEditAction(address, false, true))
    }

    private fun setupListener() {
        contentView.listener = object : AddressSelectionView.SelectionListener {

            override fun onDeliveryInfoRequested(address: Address) {
                setBottomNavigationVisible(false)
                navigateToEdit(address)
            }

            override fun onSelectionMade() {
                Timber.d("====> AddressB2BSearchFragment onBackToHome")
                this@AddressSelectionFragment.navigateBackToHome()
            }

            override fun onBackPressed() {
                Timber.d("====> AddressB2BSearchFragment onBackPressed")
                this@AddressSelectionFragment.onBackPressed()
            }
        }
        setBottomNavigationVisible(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("====> AddressSelectionFragment onCreateView isFromCheckout=${isFromCheckout}, selectionType=${selectionType} hashCode=${hashCode()}")
        contentView = AddressSelectionView(requireContext(), this, viewModel, isFromCheckout, selectionType)
        return contentView
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.NONE)
        (requireAppCompatActivity().supportActionBar)?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onResume() {
        super.onResume()
        // resumed lives in the companion object, so every instance shares it and it reflects the
        // latest resume or pause of any of them.
        resumed = true
        setBottomNavigationVisible(false)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("====> onViewCreated isFromCheckout=${isFromCheckout} hashCode=${hashCode()}")
        setupListener()
        handleShippingAddressResult()
    }

    companion object {
        // Whether a screen of this type is currently in the foreground.
        private var resumed: Boolean = false
    }
}
