/*
 * A bottom sheet that lists delivery slots, shows a closed-canteen banner and a loading spinner,
 * and lets the user pick a slot or act on a slot warning. On view creation it inflates the
 * binding, builds the adapter and its click callbacks, then observes a fragment-scoped slot state
 * object whose slot list, response state and closed info drive the views. Picking a slot hands it
 * to the slot view model and closes the sheet. Confirming a warning adds the warning's products to
 * the cart through the host activity and closes the sheet once the adds finish.
 */
package com.renravia.labellevie.ui.pages.delivery.slots

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.binding.ConstraintCanteenClosedBinding
import com.renravia.labellevie.data.entities.CanteenClosedInfo
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.entities.DeliveryWarning
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.delivery.DeliverySlotViewModel
import app.delivery.DeliverySlotViewModelFactory
import app.domain.ProductOrigin
import app.domain.buildKey
import app.operation.Resource
import app.resources2.AppStyles
import timber.log.Timber

class DeliverySlotsBottomSheetFragment :
    BaseBottomSheetDialogFragment<ConstraintCanteenClosedBinding>() {
    private lateinit var deliverySlotListAdapter: DeliverySlotsAdapter

    override val customTheme = AppStyles.AppBottomSheetDialogTheme

    override val isDraggable = true
    override val isHideable = true
    override val skipCollapsed = false
    override val initialState = BottomSheetBehavior.STATE_EXPANDED
    override val halfExpandedRatio: Float? = null
    override val isFitToContents: Boolean? = null
    override val peekHeight: Int? = -1

    // isB2B read from arguments via lazy init.
    private val argIsB2BLookup: Boolean by lazy { readB2BLookupArg() }
    /**
     * Yields false when the fragment has no arguments or the key is absent.
     */
    private fun readB2BLookupArg(): Boolean = arguments?.getBoolean("ARG_IS_B2B_LOOKUP") ?: false

    /**
     * The factory reads the B2B flag, so the first access to this view model also reads the
     * arguments; viewModels scopes it to this fragment.
     */
    private val sharedViewModel: DeliverySlotViewModel by viewModels {
        DeliverySlotViewModelFactory(argIsB2BLookup)
    }
    private val deliverySlotsViewModel: DeliverySlotsState by viewModels()

    /**
     * Throws if read while _binding is null, for example before onCreateView assigns it.
     */
    override val binding: ConstraintCanteenClosedBinding
        get() = _binding!!


    companion object {}


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("====> DeliverySlotsBottomSheetFragment onCreateView argIsB2BorB2CLookup=$argIsB2BLookup")

        // The root is not attached here because the dialog attaches the returned view itself.
        _binding = ConstraintCanteenClosedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> DeliverySlotsBottomSheetFragment onViewCreated")

        // Setup view objects
        setupViews()


        // Observe live view models
        observeViewModel()
        observeCanteenClosedInfo()
    }


    private fun observeCanteenClosedInfo() {
        deliverySlotsViewModel.closedInfo.observe(viewLifecycleOwner) {
            bindCanteenClosedInfo(it)
        }
    }


    private fun bindCanteenClosedInfo(closedInfo: CanteenClosedInfo?) {
        // A null value hides the banner, so an emitted null clears a previously shown notice.
        if (closedInfo != null) {
            binding.canteenClosedInfo.setData(closedInfo)
            binding.canteenClosedInfo.visibility = View.VISIBLE

        } else  binding.canteenClosedInfo.visibility = View.GONE

    }

    private fun observeViewModel() {
        deliverySlotsViewModel.slots.observe(viewLifecycleOwner) {
            bindSlots(it)
        }
        // Observe loading progress bar
        deliverySlotsViewModel.responseState.observe(viewLifecycleOwner) {
            bindProgress(it)
        }

        // Links the slot state to the slot view model, tied to the view lifecycle like the
        // observers above.
        deliverySlotsViewModel.observe(sharedViewModel, viewLifecycleOwner)
    }

    private fun bindSlots(slots: List<DeliverySlotsAdapter.ListItem>) {
        // deliverySlotListAdapter is lateinit, so setupViews must run before these observers
        // deliver data or this line throws.
        deliverySlotListAdapter.items = slots
        // Exactly one of the empty-state text and the list is visible; an empty list shows the
        // text.
        binding.firstTextView.visibility= if (slots.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerView.visibility= if (slots.isNotEmpty()) View.VISIBLE else View.GONE
    }


    private fun bindProgress(responseState: Resource<*>?) {
        // Only a non-null, incomplete Resource shows the spinner; null counts as idle.
        binding.progressBar.visibility =
            if (responseState == null || responseState.isComplete) View.GONE else View.VISIBLE
    }


    private fun setupViews() {
        binding.imageButton.setOnClickListener { this.onCloseClicked(it) }



        deliverySlotListAdapter = DeliverySlotsAdapter()
        deliverySlotListAdapter.listener = object : DeliverySlotsAdapter.AdapterListener {

            override fun onSlotClick(slot: DeliverySlot) {

                sharedViewModel.selectDeliverySlot(slot)
                // Allows dismissal even after the fragment's state has been saved, where a plain
                // dismiss would throw.
                dismissAllowingStateLoss()
            }

            override fun onWarningClick(warning: DeliveryWarning) {

                // A warning with null products shows the dialog with an empty list.
                DialogUtils.showConfirmProductsDialog(requireContext(),
                    warning.products ?: listOf(),
                    warning.titleConfirm,
                    warning.textConfirm,
                    object : DialogUtils.Callback {
                        override fun onDismiss() {}
                        override fun onConfirm() {
                            addWarningProductsToCart(warning)
                        }
                    })

            }

        }
        binding.recyclerView.adapter = deliverySlotListAdapter


    }

    fun  addWarningProductsToCart(warning: DeliveryWarning) {
        warning.products?.let {
            // If the host is not a MainActivity, nothing is added and the sheet stays open.
            val ai = (activity as? MainActivity) ?: return

            val requests = it.size
            // Counts outstanding add requests; an empty product list sends none, so the sheet is
            // never dismissed from here.
            var pending = requests
            it.forEach { product ->
                // One more unit of each product the slot asks for.
                ai.cartViewModel.addCartItem(product, 1, {
                    // Dismisses only when a success brings the count to zero: with two products, a
                    // failure then a success dismisses, but a success then a failure does not.
                    pending--
                    if (pending == 0) {
                        dismissAllowingStateLoss()
                    }
                },{
                    // A failure still counts as finished but never dismisses the sheet itself.
                    pending--
                }, ProductOrigin.CART.buildKey())
            }

        }
    }

    private fun onCloseClicked(v: View) {
        this.dismissAllowingStateLoss()
    }




}
