/*
 * Checks the cardholder name text and copies the result into the shared payment form state. The
 * validate method sets the form's isCardHolderNameValid flag on each call, onValidInput stores the
 * accepted text in cardHolderName, and onValidationError only resets the loading state.
 */
package app.cardholder

import com.garvatro.components.card.operations.error.OperationsError
import com.garvatro.components.card.operations.error.ValidationError
import db.ValidationResult
import jd.AddressFieldMapper
import kotlinx.coroutines.flow.update
import localisation.TranslatedStrings
import app.card.input.BaseCardInputViewModel
import app.ui.style.InputComponentStyle
import resources.StringResource
import checkout.cardform.PaymentFormContract

class CardHolderNameInput(
    styleMapper: AddressFieldMapper,
    stateMapper: AddressFieldMapper,
    private val paymentStateManager: PaymentFormContract,
    inputStyle: InputComponentStyle,
    private val resourceProvider: TranslatedStrings,
    onChangeInvocation: () -> Unit,
) : BaseCardInputViewModel(
    stylingMapper = styleMapper,
    stateMapper = stateMapper,
    style = inputStyle,
    paymentStateManager = paymentStateManager,
    resourceProvider = resourceProvider,
    onChangeInvocation = onChangeInvocation,
) {
    init {
        // The field starts out marked valid before any text has been checked.
        isInputValid.value = true
    }

    /**
     * Any text with a non-whitespace character passes. For example, "   " fails and " Ann " passes
     * without trimming.
     */
    override fun validate(inputText: String): ValidationResult<ValidationError, Unit> = when {
        inputText.isNotBlank() -> ValidationResult.Success(Unit).also {
            paymentStateManager.isCardHolderNameValid.value = true
        }

        else -> ValidationResult.Failure(
            ValidationError(
                "ValidationError:1000",
                resourceProvider.getString(StringResource.CARD_HOLDER_NAME_VALIDATION_ERROR),
            ),
        ).also {
            // Setting the flag on both branches keeps the form-level flag matched to the most
            // recently checked text.
            paymentStateManager.isCardHolderNameValid.value = false
        }
    }

    /**
     * Every character is accepted, so rejection happens only in validate.
     */
    override fun isAcceptedChar(c: Char): Boolean = true

    override fun onValidInput(validInputText: String) {
        paymentStateManager.cardHolderName.update { validInputText }
    }

    override fun onValidationError(error: OperationsError) {
        // Nothing is cleared here, so the last accepted name stays in cardHolderName.
        resetLoading()
    }
}
