/*
 * Creates the address edit view model for a ViewModelProvider. It turns the screen style into
 * title and button items through the DI component's mappers, then passes the validator, the
 * completion callback and the right-to-left flag straight through.
 */
package app.address.edit2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvatro.address.di.AddressDIComponent
import com.garvatro.address.model.AddressEditScreenStyle
import com.garvatro.address.model.AddressEditState
import com.garvatro.address.model.ButtonViewItem
import com.garvatro.address.model.TextLabelViewItem
import com.garvatro.address.model.validation.contract.AddressValidator
import com.garvatro.components.interfaces.model.contact.ContactData
import ui.state.InternalButtonState
import app.ui.style2.InternalButtonViewStyle
import app.ui.style2.TextLabelViewStyle

internal class AddressEditViewModelFactory(
    private val initialState: AddressEditState,
    private val diComponent: AddressDIComponent,
    private val screenStyle: AddressEditScreenStyle,
    private val addressValidator: AddressValidator,
    private val onComplete: ((ContactData?) -> Unit)?,
    ) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Rejects any class that the view model cannot be assigned to, which keeps the unchecked
        // cast to T at the end valid.
        if (!modelClass.isAssignableFrom(AddressEditViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }
        // Both the title state and the title style are derived from the title style inside the top
        // app bar style.
        val titleState = diComponent.textLabelStateMapper().mapToState(screenStyle.topAppBarViewStyle.titleStyle)
        val titleStyle = diComponent.textLabelViewStyleMapper().map(screenStyle.topAppBarViewStyle.titleStyle)
        val titleViewItem = TextLabelViewItem(
            style = titleStyle as TextLabelViewStyle,
            state = titleState,
        )

        // These casts expect the mappers to return the internal button state and style types; any
        // other type throws ClassCastException here.
        val buttonState = diComponent.buttonStateMapper().map(screenStyle.buttonStyle) as InternalButtonState
        val buttonStyle = (diComponent.buttonStyleMapper().map(screenStyle.buttonStyle)) as InternalButtonViewStyle
        val buttonViewItem = ButtonViewItem(
            style = buttonStyle,
            state = buttonState,
        )

        val fieldMapper = diComponent.addressFieldMapper()
        return AddressEditViewModel(
            initialState = initialState,
            addressFieldMapper = fieldMapper,
            buttonViewItem = buttonViewItem,
            titleViewItem = titleViewItem,
            addressValidator = addressValidator,
            onComplete = onComplete,
            rtl = diComponent.isRTL(),
            screenStyle = screenStyle,
        ) as T
    }
}
