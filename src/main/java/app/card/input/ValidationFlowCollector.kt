/*
 * Collects the form's validateAllFlow for a BaseCardInputViewModel, started from that view model's
 * init. Each true emission re-validates the current input text and shows an error on failure,
 * while false emissions do nothing.
 */
package app.card.input

import db.ValidationResult
import localisation.TranslatedStrings
import resources.StyleIds
import kotlinx.coroutines.flow.FlowCollector

internal class ValidationFlowCollector(
    private val viewModel: BaseCardInputViewModel,
    private val resourceProvider: TranslatedStrings
) : FlowCollector<Boolean> {

    override suspend fun emit(validationFlowAll: Boolean) {

        if (validationFlowAll) {

            val formattedText = viewModel.getViewState().inputFieldState.inputText.value

            val validationResult: ValidationResult = viewModel.validate(formattedText)

            // A Success result does not clear an error that is already shown.
            if (validationResult !is ValidationResult.Success) {

                // A blank field shows the translated empty-field message in place of the
                // validator's message; any other non-Success result is cast to Failure for its
                // message.
                val errorText = if (formattedText.isBlank()) resourceProvider.getString(
                    StyleIds.emptyFieldError
                )
                else
                    (validationResult as ValidationResult.Failure).error.message

                viewModel.showError(errorText)
            }

        }
    }
}
