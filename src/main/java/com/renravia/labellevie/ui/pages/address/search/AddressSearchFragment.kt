/*
 * Hosts the address search screen. It creates an AddressSearchView, sets a back-style toolbar, and
 * turns the view's two callbacks into navigation to the address edit screen. The isFromCheckout
 * flag read from this fragment's navigation arguments is passed on unchanged with every
 * navigation.
 */
package com.renravia.labellevie.ui.pages.address.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources2.StringResources
import app.util.NavigationUtils
import app.util.hideKeyboard
import args.AddressSearchViewModel
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment
import androidx.navigation.NavArgsLazy
import timber.log.Timber
import toolbar.ToolbarType

class AddressSearchFragment : BaseFragment() {

    /**
     * Built lazily from the fragment arguments on first access. Reading it while arguments is null
     * throws IllegalStateException, and the first read happens on navigation.
     */
    private val viewModel by NavArgsLazy(AddressSearchViewModel::class) {
        arguments ?: throw IllegalStateException("Fragment $this has null arguments")
    }
    private lateinit var view: AddressSearchView

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is shown unless the current toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.addressSearchTitle)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = AddressSearchView(requireContext(), this)
        // This is kept in a field because onViewCreated later attaches the listener to this same
        // instance, and the lateinit field must be set before that happens.
        this.view = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setupListener()
    }

    private fun setupListener() {
        view.listener = object : AddressSearchView.AddressSelectionListener {
            override fun onAddressSelected(address: Address) {
                hideKeyboard(requireActivity())
                navigateToAddressEdit(address)
            }

            // Manual entry navigates with a null address. Unlike a selected address, it leaves the
            // keyboard as it is.
            override fun onNewAddressRequested() {
                navigateToAddressEdit(null)
            }
        }
    }

    private fun navigateToAddressEdit(address: Address?) {
        Timber.d("=====> goToAddressEditPage isFromCheckout =${viewModel.isFromCheckout}")
        NavigationUtils.navigateFromFragment(
            this,
            AddressSearchDirections.createAddressEditAction(
                address = address,
                isFromCheckout = viewModel.isFromCheckout
            )
        )
    }
}
