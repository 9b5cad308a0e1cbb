/*
 * Builds an address input field's view item from the selected contact. It formats the contact to
 * text, picks a style by whether that text is empty, maps the style into view styling and field
 * state, and publishes the item.
 */
package app.address.ui

import a3.t_2
import address.style.AddressStyles
import address.style.ContactFormatter
import androidx.compose.runtime.MutableState
import com.garvatro.address.model.InputFieldViewItem
import com.garvatro.components.interfaces.model.AddressComponentConfig
import com.garvatro.components.interfaces.model.contact.ContactData
import app.ui.style2.InputFieldViewStyle
import jd.AddressFieldMapper
import ui.state.InputFieldState

private suspend fun InputFieldStateUpdater(
    selectedContact: MutableState<ContactData?>,
    config: AddressComponentConfig,
    addressStyles: AddressStyles,
    styleScope: t_2,
    styleProvider: AddressFieldMapper,
    validatorProvider: AddressFieldMapper,
    inputItem: MutableState<InputFieldViewItem?>
) {
    // With no selected contact the text is empty, which also selects the empty-field style below.
    val text = selectedContact.value?.let { contact ->
        ContactFormatter.format(contact)
    } ?: ""
    val isEmpty = text.isEmpty()

    val style = addressStyles.inputFieldStyle(
        isStandalone = config.isStandalone,
        isEmpty = isEmpty,
        scope = styleScope
    )

    // Both mappers receive the same style, and each cast throws if a mapper returns another type.
    val styledProps = styleProvider.map(style) as InputFieldViewStyle
    val fieldState = validatorProvider.map(style) as InputFieldState

    val item = InputFieldViewItem(fieldState, styledProps)
    // The text is written after the item is built, so the published item already holds it.
    item.state.text.value = text
    inputItem.value = item
}
