/*
 * Builds DeliverySlotViewModel with the B2B flag held here, so the flag reaches the view model's
 * init. Any other requested class throws IllegalArgumentException.
 */
package app.delivery

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class DeliverySlotViewModelFactory (private val isB2b: Boolean) : ViewModelProvider.Factory {
	override fun <T : ViewModel> create(modelClass: Class<T>): T {
		if (modelClass.isAssignableFrom(DeliverySlotViewModel::class.java)) {
			@Suppress("UNCHECKED_CAST")
			return DeliverySlotViewModel(isB2b) as T
		}
		throw IllegalArgumentException("Unknown ViewModel class")
	}
}
