/*
 * Builds a StatePickerViewModel for a ViewModelProvider. On each create it pulls the mappers and
 * the picker style from the DI component and passes along the country fixed at construction.
 */
package address.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvatro.address.di.AddressDIComponent
import com.garvatro.components.interfaces.model.contact.Country

internal class StatePickerViewModelFactory(
    private val diComponent: AddressDIComponent,
    private val country: Country?,
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Rejects any class that is not StatePickerViewModel or a supertype of it, so the
        // unchecked cast below holds.
        if (!modelClass.isAssignableFrom(StatePickerViewModel::class.java)) {
            throw IllegalArgumentException("Unknown ViewModel class")
        }

        return StatePickerViewModel(
            inputFieldStateMapper = diComponent.inputFieldStateMapper(),
            inputFieldStyleMapper = diComponent.inputFieldStyleMapper(),
            textLabelStyleMapper = diComponent.textLabelViewStyleMapper(),
            textLabelStateMapper = diComponent.textLabelStateMapper(),
            style = diComponent.styleUtils().statePickerStyle(),
            country = country,
        ) as T
    }
}
