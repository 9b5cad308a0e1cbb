package com.renravia.labellevie.ui.components

import ui.address.FilterType
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.DeliverySlotRepository
import com.renravia.labellevie.data.repositories.UserWorkAddressRepository
import com.renravia.labellevie.domain.entities.Address
import com.google.android.material.tabs.TabLayout
import app.ui.binding.ToolbarCategoriesFrichtiAtWorkBinding
import app.resources2.DrawableRes
import app.resources2.NavigationActions
import timber.log.Timber
import app.ui2.ToolbarView
import app.util.NavigationUtils

/**
 * Toolbar for the work-address flow. It shows the selected work address and delivery slot, and
 * both buttons lead to selection screens. The category tabs are always hidden here.
 */
class ToolbarCategoriesFrichtiAtWorkView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ToolbarView {

    private val binding: ToolbarCategoriesFrichtiAtWorkBinding =
        ToolbarCategoriesFrichtiAtWorkBinding
            .inflate(LayoutInflater.from(context), this, true)

    /**
     * The repositories are read only once, at construction. Later changes to the address or slot
     * must be pushed through updateSelectedAddress and updateSelectedDeliverySlot.
     */
    init {
        Timber.d("====> ToolbarCategoriesFrichtiAtWorkView init  hashCode=${this.hashCode()}")

        binding.categoriesTabLayout.visibility = View.GONE
        binding.spaceBelowSearchbar.visibility = View.VISIBLE

        // Set up click listeners for the buttons
        binding.addressButton.setOnClickListener {
            Timber.d("====> ToolbarCategoriesFrichtiAtWorkView onClick: address selection hashCode=${this.hashCode()}")
            gotoSelectAddressPage()
        }

        binding.deliverySlotsButton.setOnClickListener {
            Timber.d("===> ToolbarCategoriesFrichtiAtWorkView onClick: delivery slots selection hashCode=${this.hashCode()}")
            // Check if address is selected first
            if (UserWorkAddressRepository.isAddressSelected()) {

                // Navigate to the delivery slot selection as a B2B lookup
                val navigationRequest = NavigationActions.firstArgumentlessAction()
                // The flag goes into the bundle handed to navigate (each read of arguments gives a
                // new Bundle), so the slots screen receives it.
                val args = navigationRequest.arguments.apply { putBoolean("ARG_IS_B2B_LOOKUP", true) }

                // The view's context must be a FragmentActivity; the cast throws otherwise.
                NavigationUtils.navigateById(
                    context as FragmentActivity,
                    navigationRequest.actionId,
                    args
                )
            } else {
                // No address selected, navigate to address selection
                Timber.d("===> ToolbarCategoriesFrichtiAtWorkView onClick: No address selected, going to address selection")
                // Slots depend on an address, so without one the user is sent to pick an address
                // first.
                gotoSelectAddressPage()
            }

        }

        // Initialize with current selected address if available
        updateSelectedAddress(UserWorkAddressRepository.getSelectedAddress())

        // Initialize with current selected delivery slot if available
        updateSelectedDeliverySlot(DeliverySlotRepository.getSelectedSlot())
    }

    private fun gotoSelectAddressPage() {
        Timber.d("===> ToolbarCategoriesFrichtiAtWorkView gotoSelectAddressPage hashCode=${this.hashCode()}")

        val navigationRequest =
            NavigationActions.addressSelection(FilterType.ALL.value)

        // Same precondition as the slots button: the context must be a FragmentActivity or the
        // cast throws.
        NavigationUtils.navigateWithDirections(context as FragmentActivity, navigationRequest)
    }

    /**
     * Updates the address section with the selected address
     */
    fun updateSelectedAddress(address: Address?) {

        Timber.d("====> ToolbarCategoriesFrichtiAtWorkView updateSelectedAddress address=$address hashCode=${this.hashCode()}")

        // A null address leaves the text, icon and chip exactly as they were.
        address?.let {
            // Set the address text
            Timber.d("====> ToolbarCategoriesFrichtiAtWorkView updateSelectedAddress address: $it")
            // B2B addresses show their name. Others show number and street, trimmed so a blank
            // number leaves no leading space, e.g. " Rue X" becomes "Rue X".
            val addressText =
                if (it.isB2BAddress) it.name else "${it.streetNumber} ${it.street}".trim()
            binding.addressText.text = addressText

            // Set the appropriate icon based on address type
            when {
                // The first matching flag wins, so an address marked both kiosk and canteen shows
                // the kiosk icon.
                it.isKiosk -> binding.addressIcon.setImageResource(DrawableRes.KIOSK_ICON)
                it.isCafet -> binding.addressIcon.setImageResource(DrawableRes.CAFET_ICON)
                it.isCanteen -> binding.addressIcon.setImageResource(DrawableRes.CANTEEN_ICON)
                else -> binding.addressIcon.setImageResource(DrawableRes.DEFAULT_ADDRESS_ICON) // Default icon
            }

            // Handle e-commerce display type label
            it.ecommerceDisplayTypeLabel?.let { label ->
                binding.chipCantine.text = label
                binding.chipCantine.visibility = View.VISIBLE
            } ?: run {
                // A null label hides the chip, so the label of a previously shown address does not
                // stay visible.
                binding.chipCantine.visibility = View.GONE
            }
        }
    }

    /**
     * Updates the delivery slots section with the selected delivery slot
     */
    fun updateSelectedDeliverySlot(deliverySlot: DeliverySlot?) {
        val txt = deliverySlot?.text
        Timber.d("====> ToolbarCategoriesFrichtiAtWorkView updateSelectedDeliverySlot: $txt $deliverySlot hashCode=${this.hashCode()}")
        if (deliverySlot != null) {
            // Set the delivery slot text from the shortText field
            val shortText = deliverySlot.shortText
            if (!shortText.isNullOrBlank()) {
                // "minutes" must be replaced before "minute"; the other order would turn "5
                // minutes" into "5 mins".
                binding.deliveryText.text = shortText
                    .replace("minutes", "min")
                    .replace("minute", "min")
            } else {
                // Fall back to the end of the full text if shortText is not available
                var text = deliverySlot.text ?: ""
                if (text.contains("à")) {
                    // Keeps only the last 13 characters of the full text, e.g. a 40-character text
                    // keeps characters 27 to 39.
                    text = text.takeLast(13)
                }
                binding.deliveryText.text = text
            }

            // A null isSpeed counts as a regular delivery.
            if (deliverySlot.isSpeed == true) {
                binding.deliveryIcon.setImageResource(DrawableRes.SPEED_ICON)
            } else {
                binding.deliveryIcon.setImageResource(DrawableRes.DELIVERY_ICON) // Default delivery icon
            }
        } else {
            val response = DeliverySlotRepository.getCachedResponse()
            // With no cached response, the canteen counts as open and the "Choisir" prompt is
            // shown.
            val canteenIsClosed = response?.closedInfo != null
            
            if (canteenIsClosed) {
                // If the canteen is closed, set the delivery slot to "Fermé"
                Timber.d("====> updateSelectedDeliverySlot: Canteen is closed, setting to Fermé")
                binding.deliveryText.text = "Fermé"
                binding.deliveryIcon.setImageResource(DrawableRes.CLOSED_ICON)
            } else {
                // If no slot is selected and the canteen is open, set the delivery slot to "Choisir"
                Timber.d("====> updateSelectedDeliverySlot: No slot selected, setting to Choisir")
                binding.deliveryText.text = "Choisir"
                binding.deliveryIcon.setImageResource(DrawableRes.CHOOSE_ICON)
            }
        }
    }

    override fun getCustomView(): View = this

    override fun getTabLayout(): TabLayout = binding.categoriesTabLayout

    override fun getBackArrowButton(): View? = null

    override fun getBackArrowContainer(): View? = null

    override fun setHomeIconVisibility(visibility: Int) {
        // Intentionally does nothing
    }

    override fun setHomeIconOnClickListener(listener: OnClickListener) {
        // Intentionally does nothing
    }

    fun getTransparentMaskView(): View = binding.transparentMask
}
