package addresslist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.CartItemBinding
import com.renravia.labellevie.domain.entities.Address

/** A row of the address selection list: the place's name, and its street and town (or the detail given). */
class AutocompleteAddressB2BItemView(context: Context) : RelativeLayout(context) {
    private val binding = CartItemBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.removeButton.visibility = View.GONE
        binding.priceView.visibility = View.GONE
    }

    fun bind(address: Address, detail: String?) {
        val street = "${address.streetNumber ?: ""} ${address.street ?: ""}".trim()
        binding.titleView.text = if (!address.name.isNullOrBlank()) address.name else street
        binding.subtitleView.text = detail ?: address.toString(1)
    }
}
