/*
 * Shows the cart's delivery address and delivery slot and forwards taps on them to
 * DeliveryListener. Setting the address picks a title and an icon from the kind of address, and
 * setErrorState tints the slot row's icons and text. When the slot group is visible at
 * construction, the replace-allowed switch is linked to the activity-scoped AccountViewModel,
 * immediately if the view is already attached and otherwise through AttachStateListener.
 */
package com.renravia.labellevie.ui.components.cart

import app.account.AccountViewModel
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.domain.entities.Address
import com.renravia.labellevie.ui.components.SelectButton
import databinding.CartDeliveryBinding
import app.ui3.ReplaceAllowedSwitchFeature
import app.resources2.ColorRes
import app.resources2.DrawableRes
import app.resources2.ResourceIds
import app.resources2.StringResources

class CartDeliveryView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    interface DeliveryListener {
        fun onSlotClick()
        fun onAddressClick()
    }

    private val binding = CartDeliveryBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: DeliveryListener? = null

    /**
     * Kept as a plain View, so the text and icon are applied only when the layout provides a
     * SelectButton here.
     */
    private val addressButton: android.view.View = binding.deliveryAddressButton

    init {
        this.bindClicks()
        this.bindViewModel()
    }

    private fun bindViewModel() {
        // Checked once, during init, against the inflated layout; showing the slot group later
        // does not trigger this setup.
        if (binding.deliverySlotGroup.visibility != VISIBLE) return

        if (!isAttachedToWindow) {
            // The lifecycle owner can only be found once the view is attached
            addOnAttachStateChangeListener(
                AttachStateListener(
                    this,
                    this
                )
            )
            return
        }
        // This path matches AttachStateListener and runs only when the view is already attached
        // during construction.
        val owner = (findViewTreeLifecycleOwner())
        val activity = context as? ViewModelStoreOwner
        if (owner == null || activity == null) return

        val viewModel =
            (ViewModelProvider(activity)).get(AccountViewModel::class.java)
        ReplaceAllowedSwitchFeature(binding.replaceAllowedSwitch, viewModel, owner)
    }

    private fun setAddressText(address: Address?, fullText: String) {
        if (addressButton is SelectButton) {
            addressButton.setText(fullText)
        }
    }

    private fun bindClicks() {
        addressButton.setOnClickListener { view: android.view.View? -> dispatchAddressClick(this, view) }
        binding.deliverySlotText.setOnClickListener { view: android.view.View? -> dispatchSlotClick(this, view) }
    }

    private fun setAddressButtonIcon(iconResId: Int) {
        if (addressButton is SelectButton) {
            addressButton.setStartIcon(iconResId)
        }
    }

    fun setErrorState(showError: Boolean) {
        val color = context.getColor(
            if (showError) {
                ColorRes.errorColor
            } else {
                ColorRes.defaultTint
            }
        )
        val tint = ColorStateList.valueOf(color)
        // Each child is looked up by id inside the slot row; a missing child is skipped because of
        // the safe call.
        binding.deliverySlotText.findViewById<ImageView>(ResourceIds.left_image)?.imageTintList = tint
        binding.deliverySlotText.findViewById<TextView>(ResourceIds.message_text)?.setTextColor(tint)
        binding.deliverySlotText.findViewById<ImageView>(ResourceIds.right_image)?.imageTintList = tint
    }

    fun setDeliveryAddress(address: Address?) {
        // A kiosk takes precedence over canteen or cafeteria flags; a null address gets the
        // delivery title, the plain address icon and the no-address text.
        if (address != null && address.isKiosk) {
            binding.addressText.text = context.getString(StringResources.kioskTitle)
            this.setAddressButtonIcon(DrawableRes.icKiosk)
        } else {
            binding.addressText.text = context.getString(StringResources.deliveryAddressTitle)
            // Either flag gives the canteen icon, for example a cafeteria address that is not a
            // kiosk.
            if (address?.isCanteen == true || address?.isCafet == true) {
                this.setAddressButtonIcon(DrawableRes.icCanteen)
            } else {
                this.setAddressButtonIcon(DrawableRes.icAddress)
            }
        }
        val addressString = address?.streetInformation() ?: resources.getString(
            StringResources.noAddressSelected
        )
        this.setAddressText(address, addressString)
    }

    fun setDeliverySlot(deliverySlot: DeliverySlot?) {
        // Falls back to the no-slot string when the slot, or its text, is null.
        val slotName =
            deliverySlot?.text ?: resources.getString(
                StringResources.noSlotSelected
            )
        binding.deliverySlotText.setText(slotName)
    }

    companion object {
        /**
         * Exposes the private binding so AttachStateListener can reach the replace-allowed switch.
         */
        fun getBinding(view: CartDeliveryView): CartDeliveryBinding {
            return view.binding
        }

        private fun dispatchAddressClick(view: CartDeliveryView, v2: android.view.View?) {
            view.listener?.onAddressClick()
        }

        private fun dispatchSlotClick(view: CartDeliveryView, v2: android.view.View?) {
            view.listener?.onSlotClick()
        }
    }
}
