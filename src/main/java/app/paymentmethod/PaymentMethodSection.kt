/*
 * Wraps PaymentMethodSelector. The list of components comes from flowComponent, and the default
 * selection is the first entry of config.components. Selection changes go straight to
 * onMethodSelected.
 */
package app.paymentmethod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.model.ComponentName
import compose.style.FlowComponentConfig

class PaymentMethodSection(
    private val config: FlowComponentConfig,
    private val onMethodSelected: (ComponentName) -> Unit,
    private val flowComponent: FlowComponent,
) {
    @Composable
    fun Render() {
        // The remembered snapshot list starts empty and survives recomposition. Adding items later
        // triggers a recomposition with the filled list.
        val components = remember {
            mutableStateListOf<PaymentMethodComponent>()
        }
        // With the Unit key, the fetch runs once each time Render enters composition.
        LaunchedEffect(Unit) {
            components.addAll(flowComponent.availableComponents(config))
        }
        PaymentMethodSelector(
            defaultPaymentMethod = getFirstComponent().name,
            components = components,
            style = config.style,
            context = config.context,
            layoutDirection = config.layoutDirection,
            logDetails = config.logDetails,
            onMethodSelected = onMethodSelected,
        )
    }

    /**
     * first() throws NoSuchElementException when config.components is empty. The map's iteration
     * order decides which entry is first.
     */
    fun getFirstComponent(): PaymentMethodComponent = config.components.values.first()
}
