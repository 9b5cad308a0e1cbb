/*
 * Holds the address form's visibility as a state flow and clears payment form focus whenever
 * visibility becomes false, for as long as the view model scope lives. Label style and label state
 * are mapped once from the given text label style when the view model is built. Visibility changes
 * only through setVisibility.
 */
package address.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvatro.address.AddressComponent
import com.garvatro.components.interfaces.component.ComponentConfiguration
import com.garvatro.components.interfaces.model.AddressComponentConfig
import com.garvatro.components.interfaces.uicustomisation.designtoken.ColorTokens
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import app.ui.style.TextLabelStyle
import app.ui.style2.TextLabelViewStyle
import checkout.cardform.PaymentFormContract
import mapper.AddressFieldMapper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import ui.state.TextLabelState
import java.util.Locale

@SuppressWarnings("LongParameterList")
internal class AddressViewModel(
    componentConfiguration: ComponentConfiguration?,
    labelStyleMapper: AddressFieldMapper<TextLabelStyle, TextLabelViewStyle>,
    labelStateMapper: AddressFieldMapper<TextLabelStyle, TextLabelState>,
    private val textLabelStyle: TextLabelStyle,
    locale: Locale,
    map: Map<String, String>?,
    tokens: DesignTokens?,
    val paymentStateManager: PaymentFormContract,
) : ViewModel() {
    /**
     * Private mutable backing for visible, starting hidden; setVisibility is its only writer here.
     */
    private val _visible = MutableStateFlow(false)

    val visible: StateFlow<Boolean> = _visible

    val focused: StateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Computed once during construction, not on each read.
     */
    val labelStyle = labelStyleMapper.map(textLabelStyle)

    val labelState = labelStateMapper.map(textLabelStyle)

    init {
        // A StateFlow replays its current value to a new collector, so clearFocus runs once at
        // start because the initial value is false, then again on each later change to false; the
        // collector stops when viewModelScope is cleared.
        viewModelScope.launch { observeVisible() }
    }

    private val addressComponentConfig: AddressComponentConfig? = null

    private suspend fun observeVisible() {
        visible.collect { visible ->
            if (visible.not()) {
                paymentStateManager.clearFocus()
            }
        }
    }

    val component: ComponentConfiguration?
        get() = null

    fun getAddressComponent(): AddressComponent? = addressComponentConfig?.let { AddressComponent(it) }

    val colorTokens: ColorTokens? get() = addressComponentConfig?.appearance?.colorTokens

    /**
     * A StateFlow skips values equal to its current one, so calling this with false twice in a row
     * triggers clearFocus only once.
     */
    fun setVisibility(visible: Boolean) {
        _visible.value = visible
    }
}
