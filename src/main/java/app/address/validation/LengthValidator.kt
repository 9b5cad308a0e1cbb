/*
 * Checks a non-blank value against the request's optional maximum and minimum lengths, counted in
 * string characters; a null limit skips that check.
 */
package app.address.validation

import com.garvatro.address.model.validation.FieldValidationRequest
import com.garvatro.address.model.validation.OperationsError
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.FieldValidator
import localisation.TranslatedStrings

class LengthValidator(resourceProvider: TranslatedStrings) : FieldValidator(resourceProvider) {

    override fun validate(request: FieldValidationRequest): ValidationResult<Unit> {
        if (request.inputValue.isBlank()) return ValidationResult.Success(Unit)

        // The maximum is tested first and its error carries the limit; for example, a 26-character
        // phone with a maximum of 25 fails here.
        request.maxLength?.let { maxLength ->
            val max = maxLength.toInt()

            if (request.inputValue.length > max)
                return ValidationResult.Failure(
                    OperationsError.MaxLengthError(
                        resourceProvider = resourceProvider,
                        maxLength = max
                    )
                )
            }

        request.minLength?.let { minLength ->
            val min = minLength.toInt()

            // The minimum error carries no length. For example, a 5-character phone with a minimum
            // of 6 fails here, while a length equal to either limit passes.
            if (request.inputValue.length < min)
                return ValidationResult.Failure(
                    OperationsError.MinLengthError(
                        resourceProvider = resourceProvider,
                    )
                )
        }

        return ValidationResult.Success(Unit)
    }
}
