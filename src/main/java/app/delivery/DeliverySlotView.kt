/*
 * Draws one delivery slot as a row. The background shows whether the slot's key matches the slot
 * selected in DeliverySlotRepository, and the label is the slot's text with whitespace trimmed. A
 * pickup line, two progress icons and a price are filled from the slot's fields. The layout is
 * inflated once, when the view is built. Each setDeliverySlot call rewrites every field it
 * touches, so a reused view keeps nothing from the slot it showed before.
 */
package app.delivery

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.resources2.DrawableRes
import app.resources2.ResourceIds
import app.ui.binding.TextBinding
import com.renravia.labellevie.data.entities.DeliverySlot
import com.renravia.labellevie.data.repositories.DeliverySlotRepository

class DeliverySlotView(context: Context) : RelativeLayout(context) {

    private val binding = TextBinding.inflate(LayoutInflater.from(context), this, true)

    private fun getDisplayText(deliverySlot: DeliverySlot): CharSequence {
        val text = deliverySlot.text?.trim() ?: ""
        return text.ifEmpty { "" }
    }

	fun setDeliverySlot(deliverySlot: DeliverySlot) {
		// Selection is matched by key against the slot stored in DeliverySlotRepository.
		val isSelected = DeliverySlotRepository.getSelectedSlot()?.key == deliverySlot.key
		val isSpeed = deliverySlot.isSpeed == true

		binding.root.isSelected = false
		binding.root.setBackgroundResource(if (isSelected) DrawableRes.selected else DrawableRes.unselected)

		findViewById<ImageView>(ResourceIds.iconEcoTrophy)?.visibility = View.GONE
		findViewById<ImageView>(ResourceIds.iconEcoFlammes)?.visibility = View.GONE
		binding.textView.text = getDisplayText(deliverySlot)

		findViewById<TextView>(ResourceIds.tvPickupAddress)?.apply {
			text = deliverySlot.pickupInfo ?: deliverySlot.pickupText
		}

		// At most one progress icon is visible: the full icon for a speed slot, the empty one
		// otherwise, and neither for an announcement. INVISIBLE keeps the row's spacing.
		findViewById<ImageView>(ResourceIds.iconProgressEmpty)?.visibility =
			if (isSpeed || deliverySlot.isAnnouncement) View.INVISIBLE else View.VISIBLE
		findViewById<ImageView>(ResourceIds.iconProgressFull)?.visibility =
			if (isSpeed && !deliverySlot.isAnnouncement) View.VISIBLE else View.INVISIBLE

		findViewById<TextView>(ResourceIds.tvFloatingPrice)?.apply {
			// Free shipping takes precedence over the fee. A fee of 3.5 shows "3.5 €", and an
			// announcement then blanks the text.
			text = when {
				deliverySlot.isFreeShipping -> "Offert"
				deliverySlot.fee == null -> ""
				else -> "${deliverySlot.fee} €"
			}
			// Hide price text for announcement slots
			if (deliverySlot.isAnnouncement) {
				text = ""
			}
		}
	}
}
