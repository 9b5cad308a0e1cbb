/*
 * Lets the user add, edit or delete an address and, in B2C edit mode, select it as the shipping
 * address, then leaves the screen once the outcome arrives. The view reports delete and save taps
 * through its listener. Adds and updates go to AddressViewModel. B2C selections go to
 * AddressSelectionViewModel, sometimes after a change-address dialog. Results come back as
 * LiveData events and a selection flow, which hide progress, show dialogs, track analytics and pop
 * the back stack. The view must exist, from onCreateView, before setupView and observeViewModel
 * run.
 */
package com.renravia.labellevie.ui.pages.address.edit

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.address.edit.AddressEditFragmentArgs
import app.resources2.ResourceIds
import app.resources2.StringResources
import app.cart.CartManager
import analytics.AnalyticsTracker
import analytics.LeadType
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment
import addresses.AddressViewModel
import ui.address.AddressSelectionViewModel
import toolbar.ToolbarType
import app.util.setSavedStateValue
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class AddressEditFragment : BaseFragment() {

    /**
     * Built in onCreateView; every other method reads it, so none may run before that.
     */
    private lateinit var view: AddressEditView
    private val addressViewModel: AddressViewModel by viewModels()
    /**
     * Not private because ShippingAddressChangeCollector resets its selectionState.
     */
    val editViewModel: AddressSelectionViewModel by viewModels()
    private val navArgs: AddressEditFragmentArgs by navArgs()

    private fun saveAddress(address: Address) {
        // True only when the cart has items, a cached work address exists, the new address has a
        // mainAlternate and it differs from the cached one; e.g. a non-empty cart, cached address
        // A and new address B with another mainAlternate opens the dialog, while an empty cart
        // selects directly.
        val isChangingAddress = CartManager.hasCartItems() && UserWorkAddressRepository.getCachedAddress()?.takeIf { address.mainAlternate != null && !address.isSameMainAlternate(it) } != null

        if (isChangingAddress) {
            // Confirm address before updating
            DialogUtils.showChangeAddressConfirmDialog(requireContext(), address.typeLabelForChangeAddressConfirmDialog) { dialog, which ->
                onSaveConfirmed(address, isChangingAddress, dialog, which)
            }
        } else {
            // No confirmation is needed, so the selection runs at once; its outcome arrives
            // through selectionState.
            showProgress()
            editViewModel.selectAddress(address)
        }
    }

    private fun onSaveConfirmed(address: Address, isChangingAddress: Boolean, dialog: DialogInterface?, which: Int) {
        showProgress()
        // Only reached from the dialog callback, where isChangingAddress is true.
        editViewModel.selectAddress(address, isChangingAddress)
    }

    private fun setupView() {
        // Handle view callbacks
        view.listener = object : AddressEditView.AddressEditListener {
            override fun onDelete() {
                // if this is the last address you cannot remove it
                addressViewModel.addresses.value?.takeIf { it.size == 1 }?.let {
                    // Reached when the current list holds exactly one address.
                    DialogUtils.showLastAddressDialog(requireContext())
                } ?: run {
                    // Reached when the list is null or holds any count other than one.
                    confirmDelete(view.data)
                }
            }

            override fun onSave() {
                view.setProgressVisible(true)

                val address = view.data

                // B2C edit mode is checked first, so it wins when both flags are set, and only it
                // goes through selection and the possible confirmation dialog.
                if (navArgs.isB2CEditMode) {
                    saveAddress(address)
                } else if (navArgs.isEditMode) {
                    addressViewModel.updateAddress(address)
                } else {
                    addressViewModel.addAddress(address)
                }

            }
        }
        // Prefills the form when an address was passed in the navigation arguments; with none, the
        // view keeps its initial data.
        this.navArgs.address?.let {
            view.data = it
        }
    }

    private fun observeViewModel() {
        // Errors hide the view's progress and show the message, but the screen stays open.
        addressViewModel.errorEvent.observe(viewLifecycleOwner){
            it.getContentIfNotHandled()?.let { error ->
                view.setProgressVisible(false)
                DialogUtils.showMessageDialog(requireContext(), getString(StringResources.addressDialogTitle), error.error)
            }
        }
        addressViewModel.addressAddedEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { address ->
                Timber.d("======> addressAddedEvent isFromCheckout=${navArgs.isFromCheckout} isB2CEditMode=${navArgs.isB2CEditMode} isEditMode=${navArgs.isEditMode}")
                view.setProgressVisible(false)

                // register this with analytics
                val currentMember = MemberRepository.getCurrentMember()
                // Each added address is recorded as a SHIPPING lead whose reference is built from
                // the lead type, the current member and the new address id as text.
                AnalyticsTracker.trackLead(
                    LeadType.SHIPPING,
                    currentMember,
                    AnalyticsTracker.buildLeadReference(LeadType.SHIPPING, currentMember, address.id.toString())
                )
                AnalyticsTracker.trackEventAddedShippingInfo()

                // Add debugging for navigation state
                val currentDestination = findNavController().currentDestination?.id
                val previousDestination = findNavController().previousBackStackEntry?.destination?.id
                Timber.d("======> Navigation state: current=$currentDestination, previous=$previousDestination")

                // Outside checkout, the return destination is kept (inclusive false) and this
                // screen is closed; when the address sheet has already left the back stack, the
                // search is closed with it. In checkout, addressSearchFragment itself is also
                // removed (inclusive true).
                if (!navArgs.isFromCheckout) {
                    Timber.d("======> Non-checkout flow - showing confirmation and going back")
                    // For non-checkout flows, show confirmation and go back
                    DialogUtils.showMessageDialog(requireContext(), getString(StringResources.addressDialogTitle), "L'adresse a bien été ajoutée")
                    // popBackStack returns false when the destination is not on the back stack,
                    // which is what lets the second call run.
                    findNavController().popBackStack(ResourceIds.addressReturnDestination, false) ||
                        findNavController().popBackStack(ResourceIds.addressSearchFragment, true)
                } else {
                    Timber.d("======> Checkout flow, popping back stack to addressSearchFragment")
                    // For checkout flow, just pop to the search fragment
                    findNavController().popBackStack(ResourceIds.addressSearchFragment, true)
                }
            }
        }

        // Dismiss and cancel events both leave the screen the same way.
        addressViewModel.dismissEvent.observe(viewLifecycleOwner) {
            onBackPressed()
        }
        addressViewModel.cancelEvent.observe(viewLifecycleOwner) {
            onBackPressed()
        }

        // launchWhenStarted suspends collection while the fragment is below STARTED, so the
        // collector only navigates back from a started fragment.
        lifecycleScope.launchWhenStarted {
            editViewModel.selectionState.collect(ShippingAddressChangeCollector(this@AddressEditFragment))
        }
    }

    /**
     * Handles the outcome of a B2C selection: a non-null value means the selection finished, and
     * null means there is nothing to handle.
     */
    private class ShippingAddressChangeCollector(private val fragment: AddressEditFragment) : FlowCollector<Boolean?> {
        override suspend fun emit(userChangedHisShippingAddressKey: Boolean?) {
            userChangedHisShippingAddressKey?.let {
                //Set and notify whether the user has updated the address details
                fragment.setSavedStateValue("RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS", it)
                if (it == true) {
                    (fragment.context as? MainActivity)?.updateVisibleCartInfo()
                }

                fragment.hideProgress()
                fragment.onBackPressed()
            }
            // Resets the state after every emission, so a handled result is not acted on a second
            // time.
            fragment.editViewModel.selectionState.value = null
        }
    }

    private fun confirmDelete(address: Address) {
        // Deletion only starts from the dialog callback.
        DialogUtils.showConfirmDialog(requireContext(), StringResources.deleteAddressConfirmMessage) { dialog, which ->
            performDelete(address, dialog, which)
        }
    }

    private fun performDelete(address: Address, dialog: DialogInterface, which: Int) {
        view.setProgressVisible(true)
        // The id is sent as text; on failure the error observer hides the progress again.
        addressViewModel.deleteAddress(address.id.toString())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        view = AddressEditView(requireContext())
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // setupView runs before observeViewModel so the listener and prefilled data are in place
        // before any result can arrive.
        setupView()
        observeViewModel()
    }

    override fun setupToolbar() {
        // B2C edit mode shows no activity toolbar; other modes get a back toolbar.
        if (navArgs.isB2CEditMode) {
            setActivityToolbar(ToolbarType.NONE)
        } else {
            setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        }
        requireAppCompatActivity().supportActionBar?.let { actionBar ->
            actionBar.setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            // The title follows the same order as onSave: B2C edit, then edit, then add.
            actionBar.setTitle(if (navArgs.isB2CEditMode) StringResources.editB2cAddressTitle else if (navArgs.isEditMode) StringResources.editAddressTitle else StringResources.addAddressTitle)
        }
    }

}
