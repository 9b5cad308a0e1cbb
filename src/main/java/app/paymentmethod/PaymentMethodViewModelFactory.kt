/*
 * Creates a PaymentMethodViewModel that starts with the given default method selected.
 */
package app.paymentmethod

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvatro.components.interfaces.model.ComponentName

/**
 * Factory for creating PaymentMethodViewModel instances.
 */
class PaymentMethodViewModelFactory(
    private val defaultPaymentMethod: ComponentName,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check accepts PaymentMethodViewModel and its supertypes, such as ViewModel.
        if (modelClass.isAssignableFrom(PaymentMethodViewModel::class.java)) {
            @Suppress("UNCHECKED_CAST")
            return PaymentMethodViewModel(defaultPaymentMethod) as T
        }
        // Any unrelated requested class fails here.
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
