/*
 * Fails a blank value, meaning empty or whitespace only, unless the request marks the field
 * optional. Any non-blank value passes, leaving its content to the later validators in the chain.
 */
package app.address.validation

import com.garvatro.address.model.validation.FieldValidationRequest
import com.garvatro.address.model.validation.OperationsError
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.FieldValidator
import localisation.TranslatedStrings

class RequiredFieldValidator(resourceProvider: TranslatedStrings) :
    FieldValidator(resourceProvider) {

    override fun validate(request: FieldValidationRequest): ValidationResult<Unit> {
        if (request.inputValue.isBlank() && !request.isOptional) {
            return ValidationResult.Failure(OperationsError.RequiredFieldError(resourceProvider))
        }
        return ValidationResult.Success(Unit)
    }
}
