/*
 * Shows the delivery slots, a loading spinner and any canteen-closed notice, all driven by
 * LiveData from a fragment-scoped slots state. A second view model, built by a factory from the
 * lookup flag in the fragment arguments, records the chosen slot. Tapping a slot stores it and
 * leaves the screen. Tapping a warning opens a dialog whose confirm action adds the warned
 * products to the cart, and the screen is left after those cart calls report back.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import databinding.DeliverySlotsBinding
import toolbar.ToolbarType
import androidx.fragment.app.viewModels
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.DeliveryWarning
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.WarningDialogs
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import app.delivery.DeliverySlotViewModel as SlotSelectionViewModel
import app.delivery.DeliverySlotViewModelFactory as SelectionViewModelFactory
import app.domain.ProductOrigin
import app.domain.buildKey
import app.operation.Resource
import app.resources2.StringResources as Strings
import timber.log.Timber
import cart.ProductQuantities

class DeliverySlotsFragment : BaseFragment3<DeliverySlotsBinding>() {

    private val slotsViewModel by viewModels<DeliverySlotsState>()

    private val selectionViewModel by viewModels<SlotSelectionViewModel> {
        SelectionViewModelFactory(isB2BorB2CLookup)
    }

    /**
     * Assigned in setupSlotList, which must run before anything that calls bindSlotList, or the
     * lateinit access throws.
     */
    private lateinit var deliverySlotListAdapter: DeliverySlotsAdapter

    companion object {

        /*
         * income parameters
         */
        private const val ARG_IS_B2B_LOOKUP = "ARG_IS_B2B_LOOKUP"
    }

    /**
     * Read once, on first use, from the arguments; it is false when the fragment has no arguments
     * or the key is absent.
     */
    private val isB2BorB2CLookup by lazy {
        arguments?.getBoolean(ARG_IS_B2B_LOOKUP) ?: false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DeliverySlotsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter is created before any observer is registered, so slot updates always find an
     * adapter to fill.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Timber.d("====> onViewCreated() argIsB2BorB2CLookup=${isB2BorB2CLookup}")
        setupSlotList()
        observeViewModels()
        observeCanteenClosedInfo()
    }

    private fun setupSlotList() {
        deliverySlotListAdapter = DeliverySlotsAdapter().apply {
            listener = object : DeliverySlotsAdapter.AdapterListener {
                override fun onSlotClick(slot: DeliverySlot) {
                    // The selection is stored before navigating back, so it is already recorded
                    // when the screen closes.
                    selectionViewModel.selectDeliverySlot(slot)
                    onBackPressed()
                }

                override fun onWarningClick(warning: DeliveryWarning) {
                    WarningDialogs.showWarning(
                        requireContext(),
                        warning.products ?: emptyList(),
                        warning.titleConfirm,
                        warning.textConfirm
                    ) { showWarningProducts(warning) }
                }
            }
        }

        binding.recyclerView.adapter = deliverySlotListAdapter
    }

    private fun observeViewModels() {
        slotsViewModel.slots.observe(viewLifecycleOwner) { bindSlotList(it) }
        slotsViewModel.responseState.observe(viewLifecycleOwner) { bindLoading(it) }
        // Hands the selection view model to the slots state, tied to the view lifecycle, as the
        // slot list and loading state are.
        slotsViewModel.observe(selectionViewModel, viewLifecycleOwner)
    }

    private fun bindSlotList(slotList: List<DeliverySlotsAdapter.ListItem>) {
        deliverySlotListAdapter.items = slotList
        // The placeholder and the list are never visible together: an empty list shows only the
        // placeholder.
        binding.placeholderText.visibility = if (slotList.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility = if (slotList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun bindLoading(loadState: Resource<*>?) {
        // A null state, or any state that is not loading, hides the spinner.
        binding.progressBar.visibility =
            if (loadState != null && loadState.isLoading) View.VISIBLE else View.GONE
    }

    private fun observeCanteenClosedInfo() {
        slotsViewModel.closedInfo.observe(viewLifecycleOwner) {
            bindCanteenClosedInfo(it)
        }
    }

    private fun bindCanteenClosedInfo(canteenClosedInfo: CanteenClosedInfo?) {
        // A null value hides the notice view, so clearing the info in the state removes it from
        // the screen.
        when {
            canteenClosedInfo != null -> {
                binding.canteenClosedInfoView.setData(canteenClosedInfo)
                binding.canteenClosedInfoView.visibility = View.VISIBLE
            }

            else -> binding.canteenClosedInfoView.visibility = View.GONE
        }
    }

    private fun showWarningProducts(deliveryWarning: DeliveryWarning) {
        val products = deliveryWarning.products ?: return
        // Returns without adding anything when the host activity is not MainActivity, since the
        // cart view model lives there.
        val activity = activity as? MainActivity ?: return
        // Counts the products still waiting for a cart result
        var nbFinish = products.size
        products.forEach { product ->
            val quantity = ProductQuantities.defaultQuantity(product)
            activity.cartViewModel.addCartItem(
                product = product,
                quantity = quantity,
                onSuccess = {
                    if (--nbFinish == 0) {
                        onBackPressed()
                    }
                },
                onError = {
                    nbFinish--
                },
                sourceOfAction = ProductOrigin.CART.buildKey()
            )
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is shown unless the current toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(Strings.deliverySlotsTitle)
        }
    }
}
