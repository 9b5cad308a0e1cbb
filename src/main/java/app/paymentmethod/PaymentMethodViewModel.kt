package app.paymentmethod

import androidx.lifecycle.ViewModel
import com.garvatro.components.interfaces.model.ComponentName
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * ViewModel responsible for managing payment method selection state.
 */
class PaymentMethodViewModel(defaultPaymentMethod: ComponentName) : ViewModel() {
    // Backing property to avoid state updates from other classes
    private val mutableSelectedMethod = MutableStateFlow(defaultPaymentMethod)
    /**
     * Read-only view of the selection, so outside classes cannot set it. Only selectMethod changes
     * the value.
     */
    val selectedMethod: StateFlow<ComponentName> = mutableSelectedMethod

    /**
     * Setting a value equal to the current one emits nothing new, because StateFlow skips equal
     * values.
     */
    fun selectMethod(methodName: ComponentName) {
        mutableSelectedMethod.value = methodName
    }
}
