/*
 * Backs a numeric input field tied to the shared payment form state. At construction it starts a
 * coroutine that keeps the allowed length in step with the card scheme. Accepted text is stored in
 * the view state and copied to the form's cvv. Validation checks that stored text against the
 * current scheme and publishes the outcome to isCvvValid.
 */
package card.input

import androidx.lifecycle.viewModelScope
import cb.ShapeConfig
import com.garvatro.components.card.operations.error.OperationsError
import db.ValidationResult2
import jd.AddressFieldMapper
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import localisation.TranslatedStrings
import app.card.input.BaseCardInputViewModel
import app.ui.style.InputComponentStyle
import checkout.cardform.PaymentFormContract

/**
 * View model of the CVV input
 * @param styleMapper style mapper
 * @param stateMapper state mapper
 * @param cardValidator card input validator
 * @param paymentStateManager payment state manager
 * @param style input style
 * @param resourceProvider resource provider
 * @param onChangeInvocation onChangeInvocation
 */
internal class CardInputViewModel(
    styleMapper: AddressFieldMapper,
    stateMapper: AddressFieldMapper,
    private val cardValidator: ShapeConfig,
    private val paymentStateManager: PaymentFormContract,
    style: InputComponentStyle,
    resourceProvider: TranslatedStrings,
    onChangeInvocation: () -> Unit
) : BaseCardInputViewModel(
    styleMapper,
    stateMapper,
    style,
    paymentStateManager,
    resourceProvider,
    onChangeInvocation
) {

    init {
        shouldScrollAfterSameFieldError.value = true

        // Runs until the view model is cleared; each collected scheme resets maxCharAmount to that
        // scheme's cvvLength, and copy keeps the other span settings.
        viewModelScope.launch {
            paymentStateManager.cardScheme
                .collect {
                    viewState.spanBuilders.value = viewState.spanBuilders.value.copy(maxCharAmount = it.cvvLength())
                }
        }
    }

    override fun validate(inputText: String): ValidationResult2 {
        // Checks the stored view-state text rather than the inputText argument, against the scheme
        // current at call time.
        val validation = cardValidator.validateCvv(viewState.inputState.text.value, paymentStateManager.cardScheme.value)
        // Only a Valid result stores true; any other result stores false.
        paymentStateManager.isCvvValid.update { validation is ValidationResult2.Valid }
        return validation
    }

    override fun onValidationError(error: OperationsError) {
        resetLoading()
    }

    /**
     * '7' returns true and '-' returns false; Char.isDigit also returns true for non-ASCII decimal
     * digits.
     */
    override fun isAcceptedChar(it: Char): Boolean = it.isDigit()

    override fun onValidInput(validInputText: String) {
        viewState.inputState.text.value = validInputText
        paymentStateManager.cvv.update { validInputText }
    }

}
