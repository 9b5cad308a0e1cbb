/*
 * Shows a form for one address, copies the address into six text inputs and back, and forwards
 * delete and save button taps to a listener. A caller assigns data to fill the form, reads data to
 * collect the edits, and calls setProgressVisible around its own work. The id of the last assigned
 * address decides whether the delete button can appear.
 */
package com.renravia.labellevie.ui.pages.address.edit

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.Address
import app.ui.binding.CheckoutFormBinding

class AddressEditView(context: Context) : RelativeLayout(context) {

    private val binding = CheckoutFormBinding.inflate(LayoutInflater.from(context), this, true)

    private var address: Address = Address()

    /**
     * Reading copies each input's text into the held address, using an empty string for null text,
     * and returns that same instance, so an address passed to the setter is changed in place by a
     * later read.
     */
    var data: Address
        get() = address.apply {
            streetNumber = binding.cityInput.text?.toString() ?: ""
            street = binding.addressInput.text?.toString() ?: ""
            postalCode = binding.phoneInput.text?.toString() ?: ""
            city = binding.firstNameInput.text?.toString() ?: ""
            company = binding.lastNameInput.text?.toString() ?: ""
            info = binding.emailInput.text?.toString() ?: ""
        }
        set(value) {
            // Each input pairs with the same field here as in the getter, so a write followed by a
            // read returns the same values unless the user edits them.
            address = value
            binding.cityInput.setText(value.streetNumber)
            binding.addressInput.setText(value.street)
            binding.phoneInput.setText(value.postalCode)
            binding.firstNameInput.setText(value.city)
            binding.lastNameInput.setText(value.company)
            binding.emailInput.setText(value.info)
            // The first button is only shown for addresses that already exist
            if (value.id != -1) {
                binding.button1.visibility = View.VISIBLE
            } else {
                binding.button1.visibility = View.GONE
            }
        }

    var listener: AddressEditListener? = null

    init {
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.button1.setOnClickListener(::onFirstButtonClick)
        binding.button2.setOnClickListener(::onSecondButtonClick)
    }

    /**
     * A tap does nothing while no listener is assigned, and the same holds for the second button.
     */
    private fun onFirstButtonClick(v: View) {
        val l = listener
        if (l != null) {
            l.onDelete()
        }
    }

    private fun onSecondButtonClick(v: View) {
        val l = listener
        if (l != null) {
            l.onSave()
        }
    }

    /**
     * Both buttons are hidden while progress shows, so save or delete cannot fire twice.
     */
    fun setProgressVisible(visible: Boolean) {
        // An id of -1 marks a new address, so hiding progress brings the first button back only if
        // the address set last has some other id.
        binding.button1.visibility = if (!visible && address.id != -1) View.VISIBLE else View.GONE
        binding.button2.visibility = if (!visible) View.VISIBLE else View.GONE
        binding.progressBar.visibility = if (visible) View.VISIBLE else View.GONE
    }

    interface AddressEditListener {
        fun onDelete()
        fun onSave()
    }
}
