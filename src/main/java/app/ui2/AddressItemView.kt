/*
 * Shows one address as a selectable row, reusing the title, subtitle, price and remove-button
 * views of a cart-item layout. A caller sets listener and then calls setData for each address.
 * Tapping the row reports onSelect, and tapping the button reports onEdit. The selected state is
 * read from the repository during setData, so a row only shows a new selection after it is bound
 * again.
 */
package app.ui2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.CartItemBinding
import com.renravia.labellevie.data.repositories.AddressRepository
import com.renravia.labellevie.domain.entities.Address

class AddressItemView(context: Context) : RelativeLayout(context) {
    private val binding = CartItemBinding.inflate(LayoutInflater.from(context), this, true)
    var listener: AddressActionListener? = null

    init {
        binding.root.setOnClickListener { listener?.onSelect() }
        binding.removeButton.setOnClickListener { listener?.onEdit() }
    }

    fun setData(address: Address) {
        val selected = AddressRepository.getSelectedAddress()
        // The row is highlighted only when a selected address exists and its id equals this
        // address's id.
        binding.root.isSelected = selected != null && selected.id == address.id

        binding.titleView.text = address.toString(1)
        binding.subtitleView.visibility = if (!address.company.isNullOrBlank()) VISIBLE else GONE
        binding.subtitleView.text = address.company
        binding.priceView.visibility = if (!address.info.isNullOrBlank()) VISIBLE else GONE
        binding.priceView.text = address.info
        // Read-only addresses hide the button, so onEdit cannot be fired from them.
        binding.removeButton.visibility = if(address.isReadOnly) View.GONE else View.VISIBLE

        // The subtitle prefers the name and otherwise uses street number plus street, trimmed. It
        // is then always made visible, whatever the company check above decided.
        if (!address.name.isNullOrBlank()) {
            binding.subtitleView.text = address.name
        } else {
            binding.subtitleView.text = "${address.streetNumber} ${address.street}".trim()
        }
        binding.subtitleView.visibility = VISIBLE
    }

    interface AddressActionListener {
        fun onSelect()
        fun onEdit()
    }
}
