/*
 * A search-and-pick screen for delivery addresses, built as a RelativeLayout and filtered by kind:
 * all, kiosk, B2B or home. The search text and the filter chips call the view model's
 * searchAddresses. Results arrive on addressFlow, are grouped under headers, get the current
 * address placed first, and are passed to the adapter. Tapping an item either navigates away, asks
 * the listener for delivery info, or selects the address through the view model, sometimes after a
 * confirm dialog. The outcome arrives on selectionState, which is saved for the fragment, reported
 * to the listener and reset to null.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.CartManager
import app.resources2.ResourceIds
import app.resources2.StringResources
import app.ui.binding.AddressSelectionBinding
import app.util.NavigationUtils
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.DialogUtils
import com.renravia.labellevie.ui.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber
import ui.address.AddressListItem
import ui.address.AddressSelectionViewModel
import ui.address.AddressType
import ui.address.FilterType
import ui.address.HeaderListItem
import ui.address.ListItem

/**
 * backOnSelect decides whether a successful selection reports onBackPressed or onSelectionMade.
 * selectionType is matched against FilterType values to choose the starting filter.
 */
class AddressSelectionView(
    context: Context,
    private val fragment: AddressSelectionFragment,
    private val viewModel: AddressSelectionViewModel,
    private val backOnSelect: Boolean,
    private val selectionType: String
) : RelativeLayout(context) {
    /**
     * Events go through safe calls, so while this is null, back, delivery-info and selection
     * events are dropped.
     */
    var listener: SelectionListener? = null
    /**
     * For example, selectionType equal to FilterType.B2C.value starts on HOME, and any unmatched
     * string starts on ALL.
     */
    private var filter: AddressType = when (selectionType) {
        FilterType.KIOSK.value -> AddressType.KIOSK
        FilterType.B2B.value -> AddressType.B2B
        FilterType.B2C.value -> AddressType.HOME
        else -> AddressType.ALL
    }
    private val binding = AddressSelectionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Assigned in setupAdapter, which init runs before setupFilterChips, whose chip listener reads
     * it.
     */
    private lateinit var recyclerAdapter: AddressB2BAdapter
    /**
     * Holds the last query sent to searchAddresses, not the live field text. While it is blank,
     * the list is treated as unsearched by prependCurrentAddress and updateSearchTitle.
     */
    private var searchQuery: String = ""

    /**
     * The adapter must exist before the chips are set up. Checking the starting chip happens after
     * its listener is attached, so it can run the filter-change path too.
     */
    init {
        setupAdapter()
        setupSearchField()
        setupFilterChips()

        binding.backButton.setOnClickListener {
            listener?.onBackPressed()
        }

        (context as? BaseActivity)?.let { activity ->
            activity.setupKeyboardHandling(binding.searchField)
        }

        // Collection suspends while the fragment's view is not started, so selection results are
        // only handled while it is started.
        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.selectionState.collect(ShippingChangeCollector(context))
        }

        // The first load uses an empty query, which searchAddresses turns into "*" when the filter
        // is KIOSK.
        searchAddresses("", filter)
    }

    private fun setupAdapter() {
        recyclerAdapter = AddressB2BAdapter()
        // The order of the branches matters: a regular address always navigates away, even if it
        // is also a B2C address missing delivery info.
        recyclerAdapter.listener = object : AddressB2BAdapter.OnAddressSelectedListener {
            override fun onAddressSelected(address: Address) {
                Timber.d("====> onItemClicked: $address")
                when {
                    address.isRegularAddress -> {
                        // The cast throws if the view's context is not a FragmentActivity.
                        NavigationUtils.navigateById(context as FragmentActivity, ResourceIds.regularAddressDestination)
                    }
                    address.isB2CAddress && !address.isAlreadyInUserAddresses && address.isMissingDeliveryInfo -> {
                        askDeliveryInfo(address)
                    }
                    else -> {
                        selectAddress(address)
                    }
                }
            }
        }
        binding.recyclerView.adapter = recyclerAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context)
        // The dimmed state stays until AddressListCollector gets its first emission and calls
        // hideProgress.
        showProgress()
        fragment.viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.addressFlow.collect(AddressListCollector())
        }
    }

    private fun askDeliveryInfo(address: Address) {
        Timber.d("====> askDeliveryInfo: $address")
        listener?.onDeliveryInfoRequested(address)
    }

    private fun setupSearchField() {
        binding.searchField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // A blank field reloads the unsearched list, one or two characters do nothing, and
            // three or more search. For example, "ab" is ignored and "abc" is sent.
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()
                if (query.isNullOrBlank())
                    searchAddresses("", filter)
                else if (query.length > 2) {
                    searchAddresses(query, filter)
                }
            }
        })
    }

    private fun setupFilterChips() {
        Timber.d("====> setupFilterChips: $filter")
        // Chips are tested in the order kiosk, B2B, home, so the all chip, or no checked chip,
        // gives ALL.
        binding.filterChipGroup.setOnCheckedStateChangeListener { _, _ ->
            val currentFilter = when {
                binding.kioskChip.isChecked -> AddressType.KIOSK
                binding.b2bChip.isChecked -> AddressType.B2B
                binding.homeChip.isChecked -> AddressType.HOME
                else -> AddressType.ALL
            }
            this.filter = currentFilter
            Timber.d("====> setupFilterChips: onCheckedStateChange currentFilter=$currentFilter")
            // Clearing the adapter first makes itemCount zero, so the ALL title is hidden and the
            // empty message shows until results arrive.
            recyclerAdapter.submitItems(emptyList())
            showProgress()
            updateSearchTitle()
            setEmptyQueryMessage(recyclerAdapter.itemCount == 0)
            // The field text is sent as is, so a one- or two-character query is searched here
            // although the text watcher skips it.
            searchAddresses(binding.searchField.text.toString(), this.filter)
        }
        when (filter) {
            AddressType.ALL -> binding.allChip.isChecked = true
            AddressType.KIOSK -> binding.kioskChip.isChecked = true
            AddressType.B2B -> binding.b2bChip.isChecked = true
            AddressType.HOME -> binding.homeChip.isChecked = true
        }
    }

    private fun updateSearchTitle() {
        // ALL shows its title only when there is no query and the list has items. KIOSK always
        // shows its title, and B2B and HOME never do.
        val shouldShow = searchQuery.isBlank() && recyclerAdapter.itemCount > 0
        val titleRes: Int? = when (filter) {
            AddressType.ALL -> if (shouldShow) StringResources.searchTitleAll else null
            AddressType.B2B -> null
            AddressType.HOME -> null
            AddressType.KIOSK -> StringResources.searchTitleKiosk
        }
        if (titleRes != null) {
            binding.tvSearchTitle.visibility = View.VISIBLE
            binding.tvSearchTitle.setText(titleRes)
        } else {
            binding.tvSearchTitle.visibility = View.GONE
        }
    }

    private fun showProgress() {
        fragment.showProgress()
        binding.root.alpha = 0.5f
    }

    private fun hideProgress() {
        fragment.hideProgress()
        binding.root.alpha = 1.0f
    }

    /**
     * KIOSK reuses the default empty text.
     */
    private fun setEmptyQueryMessage(isListEmpty: Boolean) {
        Timber.d("====> setEmptyQueryMessage isListEmpty=$isListEmpty")
        if (isListEmpty) {
            // Show "no results" message
            val defaultEmptyQueryStringId = when (filter) {
                AddressType.ALL -> StringResources.emptySearchDefault
                AddressType.B2B -> StringResources.emptySearchB2b
                AddressType.HOME -> StringResources.emptySearchHome
                AddressType.KIOSK -> StringResources.emptySearchDefault
            }
            binding.tv2.setText(defaultEmptyQueryStringId)
            binding.tv2.visibility = View.VISIBLE
        } else {
            // Hide "no results" message
            binding.tv2.visibility = View.GONE
        }
    }

    /**
     * Only ALL and B2B get section headers. KIOSK and HOME become a flat list of address items.
     */
    private fun buildItemsForFilter(addresses: List<Address>, filter: AddressType): List<ListItem> {
        return if (filter == AddressType.ALL || filter == AddressType.B2B) {
            buildItemsWithHeaders(addresses, filter)
        } else {
            addresses.map { AddressListItem(it) }
        }
    }

    /**
     * A header is added each time the label differs from the last label added. Addresses with no
     * label leave currentHeader unchanged, so they stay under the previous section. Canteen,
     * canteen, cafet, canteen gives Cantine, two items, Cafet, one item, Cantine, one item.
     */
    private fun buildItemsWithHeaders(addresses: List<Address>, filter: AddressType): List<ListItem> {
        if (addresses.isEmpty()) return emptyList()

        val result = mutableListOf<ListItem>()
        var currentHeader: String? = null

        addresses.forEach { address ->
            val header = when {
                // The first matching check wins, so under ALL an address that is both a kiosk and
                // a canteen is listed under "Kiosque".
                address.isKiosk && filter == AddressType.ALL -> "Kiosque"
                address.isCanteen && (filter == AddressType.ALL || filter == AddressType.B2B) -> "Cantine"
                address.isCafet && (filter == AddressType.ALL || filter == AddressType.B2B) -> "Cafet"
                address.isB2CAddress && filter == AddressType.ALL -> "Chez moi"
                else -> null
            }

            if (header != null && header != currentHeader) {
                currentHeader = header
                result.add(HeaderListItem(header))
            }

            result.add(AddressListItem(address))
        }

        return result
    }

    /**
     * Confirmation is asked only when the cart has items, a current address exists, the chosen
     * address has a mainAlternate, and that mainAlternate differs from the current one.
     */
    private fun selectAddress(address: Address) {
        var isMainAlternateChanged = false
        if (CartManager.hasCartItems()) {
            val currentAddress = UserWorkAddressRepository.currentAddress
            if (currentAddress != null && address.mainAlternate != null && !address.isSameMainAlternate(currentAddress)) {
                isMainAlternateChanged = true
            }
        }
        if (isMainAlternateChanged) {
            // Ask the user to confirm before switching to an address with another main alternate
            DialogUtils.showChangeAddressConfirmDialog(context, address.typeLabelForChangeAddressConfirmDialog) { _, _ ->
                showProgress()
                // The dialog's confirm callback uses confirmAddressSelection instead of
                // selectAddress, passing true.
                viewModel.confirmAddressSelection(address, isMainAlternateChanged)
            }
            return
        }
        showProgress()
        viewModel.selectAddress(address)
    }

    /**
     * With no query, the current address is moved to the top and marked selected, but only if it
     * fits the filter. Under B2B, kiosks are excluded even if they are B2B addresses.
     */
    private fun prependCurrentAddress(items: List<ListItem>): List<ListItem> {
        Timber.d("====> prependCurrentAddressIfNoSearchQuery: $items")
        val currentAddress = UserWorkAddressRepository.currentAddress ?: return items
        if (searchQuery.isNotBlank()) return items
        val matchesFilter = when (filter) {
            AddressType.ALL -> true
            AddressType.KIOSK -> currentAddress.isKiosk
            AddressType.B2B -> currentAddress.isB2BAddress && !currentAddress.isKiosk
            AddressType.HOME -> currentAddress.isB2CAddress
        }
        if (!matchesFilter) return items
        val mutable = items.toMutableList()
        // Any copy already in the results is removed first so the address appears once. A match
        // needs both id and canteenId to be equal.
        mutable.removeAll { it.isSameAddress(currentAddress) }
        mutable.add(0, AddressListItem(currentAddress, selected = true))
        Timber.d("====> prependCurrentAddressIfNoSearchQuery: prepending current address: $currentAddress")
        return mutable.toList()
    }

    private fun ListItem.isSameAddress(address: Address): Boolean {
        return this is AddressListItem && this.address.id == address.id && this.address.canteenId == address.canteenId
    }

    private fun searchAddresses(query: String, type: AddressType) {
        Timber.d("====> searchAddresses: query=$query, filter=$type")
        // Stored before the request so the collector and title logic see the query that the coming
        // results belong to.
        searchQuery = query
        // A blank kiosk search uses the wildcard query
        val effectiveQuery = if (query.isBlank() && type == AddressType.KIOSK) "*" else query
        viewModel.searchAddresses(effectiveQuery, type)
    }

    interface SelectionListener {
        fun onSelectionMade()
        fun onDeliveryInfoRequested(address: Address)
        fun onBackPressed()
    }

    private inner class AddressListCollector: FlowCollector<List<Address>?> {
        /**
         * The list is built with the filter current at emission time, which the chip listener may
         * have changed after the request.
         */
        override suspend fun emit(addresses: List<Address>?) {
            hideProgress()
            if (addresses == null) {
                // A null emission is shown as an empty result with the no-results message.
                recyclerAdapter.submitItems(emptyList())
                setEmptyQueryMessage(true)
            } else {
                val items = buildItemsForFilter(addresses, filter)
                val itemsWithCurrent = prependCurrentAddress(items)
                recyclerAdapter.submitItems(itemsWithCurrent)
                setEmptyQueryMessage(itemsWithCurrent.isEmpty())
            }
            updateSearchTitle()
        }
    }

    /**
     * The parameter shadows the view's own context, and the listener is only notified on success
     * when it is non-null.
     */
    private inner class ShippingChangeCollector(private val context: Context?) : FlowCollector<Boolean?> {
        override suspend fun emit(changed: Boolean?) {
            // Any non-null outcome is written to the fragment's saved state so the previous screen
            // can read whether the shipping address changed.
            if (changed != null) {
                NavigationUtils.setSavedStateValue(fragment, "RESULT_KEY_USER_CHANGED_HIS_SHIPPING_ADDRESS", changed)
            }
            // true refreshes the cart info and then goes back or reports the selection, depending
            // on backOnSelect. false only hides progress and goes back.
            if (changed == true) {
                (context as? MainActivity)?.updateVisibleCartInfo()
                hideProgress()
                if (context != null) {
                    if (backOnSelect) {
                        listener?.onBackPressed()
                    } else {
                        listener?.onSelectionMade()
                    }
                }
            } else if (changed == false) {
                hideProgress()
                listener?.onBackPressed()
            }
            // Resetting to null makes a later true or false a new value for collectors. The null
            // it produces only runs this reset again.
            viewModel.selectionState.value = null // reset
        }
    }
}
