/*
 * Shows a draggable bottom sheet that lists the user's addresses and turns a tap on an address
 * into either opening the editor or selecting that address for the cart. onCreateView inflates the
 * layout and inserts an AddressListView. onViewCreated wires the click handlers and the view-model
 * observers. onDialogShown configures the sheet behavior and moves the button container as the
 * sheet changes state. A selection either happens directly or goes through SelectionViewModel,
 * whose cartStockForAlternateEvent returns the address with a stock result that may need the
 * user's confirmation. Several events, and an empty address list, end by dismissing the sheet.
 */
package com.renravia.labellevie.ui.pages.address.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.cart.CartManager
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.data.repositories.CartRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.resources2.AppStyles
import app.resources2.LayoutIds
import app.resources2.ResourceIds
import app.resources2.StringResources
import ui.address.sheet.AddressItemBinding
import ui.address.sheet.AddressListBottomSheetFragmentArgs
import timber.log.Timber
import app.util.NavigationUtils
import app.util.PriceAndDisplayUtils.dpToPx
import viewmodels.AddressesViewModel
import viewmodels.SelectionViewModel

class AddressListBottomSheetFragment : BaseBottomSheetDialogFragment<AddressItemBinding>() {

    /**
     * Created in onCreateView, so setupView and the address collector, which both use it, depend
     * on onCreateView having run first.
     */
    private lateinit var addressListView: AddressListView
    private val selectionViewModel: SelectionViewModel by viewModels()
    private val addressesViewModel: AddressesViewModel by viewModels()
    private val args: AddressListBottomSheetFragmentArgs by navArgs()

    /**
     * Root of the inflated layout; setupView looks up the close and add buttons in it, and
     * onDialogShown falls back to it when the button container is not found under the sheet.
     */
    private lateinit var bottomSheetContainer: View

    override val customTheme: Int = AppStyles.bottomSheetTheme

    override val isDraggable: Boolean = true

    override val isHideable: Boolean = true

    override val skipCollapsed: Boolean = false

    override val isFitToContents: Boolean = false

    /**
     * The HALF_EXPANDED branch in onDialogShown hard-codes the same 0.5 when it places the button,
     * so changing this ratio alone would misplace the button.
     */
    override val halfExpandedRatio: Float = 0.5f

    override val autoExpandBehavior: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("====> AddressListBottomSheetFragment onCreateView")

        // attachToRoot is false because the dialog attaches the returned view itself.
        val view = inflater.inflate(LayoutIds.addressListBottomSheet, container, false)
        bottomSheetContainer = view

        addressListView = AddressListView(requireContext())
        addressListView.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        // The !! throws if the inflated layout lacks the list container.
        view.findViewById<FrameLayout>(ResourceIds.addressListContainer)!!.addView(addressListView)
        _binding = AddressItemBinding(view)

        return view
    }

    override fun onDialogShown(dialog: BottomSheetDialog, bottomSheet: FrameLayout, behavior: BottomSheetBehavior<FrameLayout>) {
        super.onDialogShown(dialog, bottomSheet, behavior)

        Timber.d("====> AddressListBottomSheetFragment onDialogShown")

        // Reference the button
        val button = bottomSheet.findViewById<View>(ResourceIds.buttonContainer)
            ?: bottomSheetContainer.findViewById(ResourceIds.buttonContainer)

        // These assignments run after super.onDialogShown, so at this point they are the values
        // the behavior ends up with, whatever the overridden properties above say.
        behavior?.apply {
            skipCollapsed = false
            isHideable = true
            isFitToContents = false
            halfExpandedRatio = 0.5f
            isDraggable = true

            // Posting defers the measurement until after layout, when the button has a real
            // height; with no button the height falls back to dpToPx(200). For example, a 150 px
            // button, a dpToPx(100) of 300 and a 60 px navigation inset give a peek height of 510.
            bottomSheet.post {
                // Peek height leaves room for the button and the navigation bar
                val navInsets = ViewCompat.getRootWindowInsets(bottomSheet)
                    ?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
                val buttonHeight = button?.height ?: dpToPx(200)
                peekHeight = buttonHeight + dpToPx(100) + navInsets
                Timber.d("====> Set peekHeight to: ${peekHeight}")
            }
            // The sheet opens expanded, so the peek height set in the posted block only matters
            // once the sheet is dragged to collapsed.
            state = BottomSheetBehavior.STATE_EXPANDED

            addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
                override fun onStateChanged(bottomSheetView: View, newState: Int) {
                    Timber.d("====> onStateChanged => newState=$newState")

                    when (newState) {
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            // When fully expanded, the button container sits just above the
                            // navigation bar, with a bottom margin equal to the inset.
                            val insets = ViewCompat.getRootWindowInsets(bottomSheet)
                            val navInset = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0
                            val lp = button?.layoutParams
                            if (lp is FrameLayout.LayoutParams) {
                                lp.bottomMargin = navInset
                                // Reassigning layoutParams makes the changed margin take effect.
                                button.layoutParams = lp
                            }
                            Timber.d("====> EXPANDED => reset button bottomMargin to navInset=$navInset")
                        }

                        BottomSheetBehavior.STATE_HALF_EXPANDED -> {
                            // If the sheet's parent is not a View, the callback returns and the
                            // button margin keeps its last value.
                            val parent = bottomSheet.parent as? View ?: return
                            val insets = ViewCompat.getRootWindowInsets(bottomSheet)
                            val navInset = insets?.getInsets(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0

                            val parentH = parent.height
                            val halfH = (parentH * 0.5).toInt()

                            val buttonH = button?.height ?: 0
                            val paddingDp = 16 // gap above the navInset
                            val paddingPx = dpToPx(paddingDp)

                            // Lifts the button so that it ends up inside the visible half of the
                            // screen. For example, a parent height of 2000 gives halfH 1000; with
                            // a 150 px button, a dpToPx(16) of 48 and a 60 px inset the margin is
                            // 1000 − 150 − 48 − 60 = 742.
                            val finalButtonBottom = halfH - buttonH - paddingPx - navInset
                            val lp = button?.layoutParams
                            if (lp is FrameLayout.LayoutParams) {
                                // Clamped so that a short parent or a tall button never yields a
                                // negative margin.
                                lp.bottomMargin = maxOf(finalButtonBottom, 0)
                                button.layoutParams = lp
                            }
                            Timber.d("====> HALF => parentH=$parentH, halfH=$halfH, btnH=$buttonH, finalButtonBottom=$finalButtonBottom")
                        }

                        else -> {
                            // COLLAPSED, HIDDEN, etc.
                        }
                    }
                }

                override fun onSlide(bottomSheetView: View, slideOffset: Float) {}
            })
        }

        // Pads the sheet's bottom by the navigation-bar inset and returns the insets unchanged, so
        // they still reach the sheet's children.
        ViewCompat.setOnApplyWindowInsetsListener(bottomSheet) { v, insets ->
            val navInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.updatePadding(bottom = navInset)
            Timber.d("====> Applied insets to sheet: bottom=$navInset")
            insets
        }
        // Trigger initial insets dispatch
        ViewCompat.requestApplyInsets(bottomSheet)
    }

    override fun onResume() {
        super.onResume()
        Timber.d("====> AddressListBottomSheetFragment onResume")
        // Runs on every resume, so the list is reloaded after returning from the editor or the
        // search screen.
        addressesViewModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> AddressListBottomSheetFragment onViewCreated")

        // setupView attaches the list listener before setupViewModel starts delivering items.
        setupView()
        setupViewModel()
    }

    private fun setupView() {
        Timber.d("====> AddressListBottomSheetFragment setupView")

        // Set up close button
        bottomSheetContainer.findViewById<View>(ResourceIds.closeButton)!!.setOnClickListener {
            Timber.d("====> AddressListBottomSheetFragment close button clicked")
            dismiss()
        }

        // Set up add address button
        bottomSheetContainer.findViewById<View>(ResourceIds.addAddressButton)!!.setOnClickListener {
            Timber.d("====> AddressListBottomSheetFragment add address button clicked")
            // Navigates first and then dismisses the sheet, passing isFromCheckout on to the
            // search screen.
            val action = AddressListDirections.newAddressSearchAction(args.isFromCheckout)
            NavigationUtils.navigateFromFragment(this, action)
            dismiss()
        }

        addressListView.bindClickListeners()
        addressListView.setSelectMode(args.isSelectMode)
        addressListView.listener = object : AddressListView.AddressListViewListener {
            override fun onItemClicked(address: Address) {
                Timber.d("====> onItemClicked address=${address.id}")

                // Read at click time, so a selection made earlier in the same sheet changes what
                // the next tap does.
                val hasSelectedShippingAddress = AddressRepository.hasSelectedAddress()
                Timber.d("====> onItemClicked hasSelectedShippingAddress=$hasSelectedShippingAddress")

                Timber.d("====> onItemClicked args.isSelectMode=${args.isSelectMode}")
                // Outside select mode, and only when an address is already selected, a tap opens
                // the editor (of this address, so a save changes it) instead of selecting.
                if (!args.isSelectMode && hasSelectedShippingAddress) {
                    val action = AddressListDirections.newAddressEditAction(address, true)
                    NavigationUtils.navigateFromFragment(this@AddressListBottomSheetFragment, action)
                    dismiss()
                } else {
                    // True when the address has a mainAlternate, that value differs from the
                    // selected address's mainAlternate, and the cart has items. With no selected
                    // address, the right side is null, so any non-null mainAlternate counts as a
                    // switch.
                    val isAlternateSwitch = address.mainAlternate != null &&
                            address.mainAlternate != AddressRepository.getSelectedAddress()?.mainAlternate &&
                            CartManager.hasCartItems()
                    if (isAlternateSwitch) {
                        selectionViewModel.confirmAlternateSwitch(address)
                    } else {
                        // The address is stored in AddressRepository before the view model is
                        // told, and the promo code is applied last.
                        AddressRepository.setSelectedAddress(address)
                        selectionViewModel.selectAddress(address.id.toString())
                        applyPromoCode(address)
                    }
                }
            }

            override fun onEditClicked(address: Address) {
                Timber.d("====> onItemEditButtonClicked address=${address.id}")
                val action = AddressListDirections.newAddressEditAction(address, true)
                NavigationUtils.navigateFromFragment(this@AddressListBottomSheetFragment, action)
                dismiss()
            }

            override fun onAddClicked() {

            }

        }
    }

    // A blank promo code clears the cart promo only when a last route is set.
    private fun applyPromoCode(address: Address) {
        // A non-blank code is stored both as the cart promo and as the last route. This is why a
        // later address without a code clears the promo, since the last route is then set.
        if (!address.promoCode.isNullOrBlank()) {
            CartRepository.setPromoCode(address.promoCode)
            AppState.setLastRoute(address.promoCode)
        } else if (AppState.getLastRoute() != null) {
            CartRepository.setPromoCode(null)
            AppState.setLastRoute(null)
        }
    }

    private fun setupViewModel() {
        Timber.d("====> AddressListBottomSheetFragment setupViewModel")

        // launchWhenStarted suspends the collection while the fragment is stopped.
        lifecycleScope.launchWhenStarted {
            addressesViewModel.addresses.collect { addresses ->
                Timber.d("====> addresses.collect: ${addresses?.size} addresses")
                // A null list means nothing has loaded yet, so the loading state stays on.
                if (addresses == null) return@collect
                addressListView.setLoading(false)
                // Goes straight to address search only when both the collected list and the
                // repository are empty; otherwise the list is shown, even if it is empty.
                if (addresses.isEmpty() && AddressRepository.isEmpty()) {
                    val action = AddressListDirections.newAddressSearchAction(args.isFromCheckout)
                    NavigationUtils.navigateFromFragment(this@AddressListBottomSheetFragment, action)
                    dismiss()
                }
                else {
                    addressListView.setItems(addresses)
                }
            }
        }

        // getContentIfNotHandled lets each event act once, even if the observer is attached again.
        selectionViewModel.dismissEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                // In select mode the list is refreshed before the sheet closes.
                if (args.isSelectMode) addressesViewModel.refresh()
                dismiss()
            }
        }
        selectionViewModel.errorEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { error ->
                DialogUtils.showErrorDialog(requireContext(), getString(StringResources.errorTitle), error.message)
            }
        }
        selectionViewModel.categoriesFetchedEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let {
                Timber.d("====> categoriesFetchedEvent")
                dismiss()
            }
        }
        selectionViewModel.cartStockForAlternateEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { (address, stock) ->
                Timber.d("====> onItemClicked cartStockForAlternateFetchedEvent address=$address")
                // Without a context (the fragment is detached) the event is dropped and no dialog
                // can be shown.
                val context = context ?: return@let
                val notAvailable = stock.notAvailable
                val partiallyAvailable = stock.partiallyAvailable

                // With nothing unavailable or only partly available, the address is selected at
                // once, by the same three steps as a plain tap.
                if (notAvailable.isNullOrEmpty() && partiallyAvailable.isNullOrEmpty()) {
                    AddressRepository.setSelectedAddress(address)
                    selectionViewModel.selectAddress(address.id.toString())
                    applyPromoCode(address)
                }
                else {
                    // Null lists are passed as empty lists so that the dialog always gets both.
                    DialogUtils.showStockWarning(context, notAvailable ?: listOf(), partiallyAvailable ?: listOf(), object : DialogUtils.Callback {
                        override fun onConfirm() {
                            Timber.d("====> onItemClicked cartStockForAlternateFetchedEvent onConfirm")
                            // On confirmation the promo code is applied before the selection and
                            // is also marked as applied, unlike the direct path.
                            applyPromoCode(address)
                            CartRepository.setPromoApplied(true)
                            AddressRepository.setSelectedAddress(address)
                            selectionViewModel.selectAddress(address.id.toString())
                        }

                        // Dismissing the warning leaves the previous selection unchanged.
                        override fun onDismiss() {
                            Timber.d("====> onItemClicked cartStockForAlternateFetchedEvent onDismiss")
                        }
                    })
                }
            }
        }
    }

}
