package app.card.input

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import checkout.cardform.PaymentFormContract
import com.garvatro.components.card.operations.error.OperationsError
import db.ValidationResult
import kotlinx.coroutines.launch
import localisation.TranslatedStrings
import mapper.AddressFieldMapper
import app.ui.style.InputComponentStyle
import app.ui.style2.InputComponentViewStyle
import ui.state.InputComponentState

/**
 * The base class for the card input ViewModels.
 * Contains common functions for filtering, validating and showing errors of an input component,
 * and handles its focus changes.
 */
internal abstract class BaseCardInputViewModel(
    styleMapper: AddressFieldMapper<InputComponentStyle, InputComponentViewStyle>,
    stateMapper: AddressFieldMapper<InputComponentStyle, InputComponentState>,
    inputStyle: InputComponentStyle,
    paymentStateManager: PaymentFormContract,
    resourceProvider: TranslatedStrings,
    private val onChangeInvoke: () -> Unit
) : ViewModel() {

    /**
     * The collector runs in viewModelScope, so it stops when the ViewModel is cleared.
     */
    init {
        viewModelScope.launch {
            paymentStateManager.validateAllFlow
                .collect(ValidationFlowCollector(this@BaseCardInputViewModel, resourceProvider))
        }
    }

    /**
     * Set on first focus and never reset, so a blur before any focus skips validation.
     */
    private val inputFieldDidFocus = mutableStateOf(false)

    /**
     * Maintains the state for validation of current input, set when the input loses focus
     */
    val validationTriggered: MutableState<Boolean> = mutableStateOf(false)

    /**
     * Maintains the state for autoformat feature; when enabled the accepted text is written to the input state
     */
    val autoFormatEnabled = mutableStateOf(true)

    private val inputComponentViewStyleState: MutableState<InputComponentViewStyle> =
        mutableStateOf(styleMapper.map(inputStyle))
    private val inputComponentState: MutableState<InputComponentState> =
        mutableStateOf(stateMapper.map(inputStyle))

    /**
     * Checks if a specified character is allowed
     */
    internal abstract fun isAcceptedChar(char: Char): Boolean

    /**
     * Handles a valid input as per each implementer
     */
    internal abstract fun onValidInput(formattedText: String)

    /**
     * To be overriden by implementers to run any additional logic required based on Validation Error
     */
    internal open fun onValidationError(error: OperationsError) {

    }

    /**
     * Checks if the specified input is valid.
     **/
    internal abstract fun validate(formattedText: String?): ValidationResult

    fun getViewState(): InputComponentState = inputComponentState.value

    fun getStyleState(): InputComponentViewStyle = inputComponentViewStyleState.value

    fun setStyleState(style: InputComponentViewStyle) {
        inputComponentViewStyleState.value = style
    }

    /**
     * Despite the name, this toggles the error flag and the error's visibility together: true
     * shows the error and false hides it.
     */
    private fun setLoadingState(isLoading: Boolean) {
        inputComponentState.value.inputFieldState.isError.value = isLoading
        inputComponentState.value.errorState.isVisible.value = isLoading
    }

    fun resetLoading() = setLoadingState(false)

    fun showError(errorMessage: String) {
        inputComponentState.value.errorState.errorMessage.value = errorMessage
        setLoadingState(true)
    }

    /**
     * Any state change like triggering of error, removal of error happens when componentFocused is false aka blur
     */
    fun onFocusChanged(focused: Boolean) {

        // Focus only records the first focus, then falls through to clear validationTriggered.
        if (focused) {
            inputFieldDidFocus.value = true
        }
        if (!focused && inputFieldDidFocus.value) {
            // Stays true on every blur path below, because each one returns before the reset.
            validationTriggered.value = true

            // A blank input is not validated on blur
            if (inputComponentState.value.inputFieldState.inputText.value.isNotBlank()) {

                when (val validationResult: ValidationResult =
                    validate(inputComponentState.value.inputFieldState.inputText.value)) {

                    is ValidationResult.Success -> {
                        setLoadingState(false)
                        return
                    }

                    is ValidationResult.Failure -> {
                        showError(validationResult.error.message)
                        return
                    }
                }
            } else {
                // A blank field keeps whatever error state it already had.
                return
            }
        }
        validationTriggered.value = false
    }

    /**
     * Drops rejected characters. If only digits are accepted, "4242 42a" becomes "424242".
     */
    internal fun onInputTextChanged(inputText: String) {

        // Filter out the accepted characters only
        val acceptedText = inputText.filter { char ->
            isAcceptedChar(char)
        }.toString()

        // With autoformat off the state text is left as is; validation below and onValidInput
        // both use acceptedText.
        if (autoFormatEnabled.value) {
            inputComponentState.value.inputFieldState.inputText.value = acceptedText
        }

        // On input, call the onChange and call the validate method
        onChangeInvoke.invoke()
        // Validation runs on every change, even an empty one, unlike the blur path.
        when (val validationResult: ValidationResult =
            validate(acceptedText)) {

            is ValidationResult.Success -> {
                setLoadingState(false)
                onValidInput(acceptedText)
            }

            is ValidationResult.Failure -> {
                showError(validationResult.error.message)
                onValidationError(validationResult.error)
            }
        }
    }
}
