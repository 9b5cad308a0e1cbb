/*
 * Checks that a non-blank value matches Android's Patterns.PHONE over the whole string. Blank
 * values pass, so only the required check decides on empty input.
 */
package app.address.validation

import android.util.Patterns
import com.garvatro.address.model.validation.FieldValidationRequest
import com.garvatro.address.model.validation.OperationsError
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.FieldValidator
import localisation.TranslatedStrings

class PhoneFormatValidator(resourceProvider: TranslatedStrings) : FieldValidator(resourceProvider) {
    override fun validate(request: FieldValidationRequest): ValidationResult<Unit> {
        if (request.inputValue.isBlank()) return ValidationResult.Success(Unit)

        // In the phone chain this runs after the length check, so only values of 6 to 25
        // characters reach this pattern.
        if (!Patterns.PHONE.matcher(request.inputValue).matches()) {
            return ValidationResult.Failure(
                OperationsError.InvalidFormatEmailError(
                    resourceProvider = resourceProvider,
                )
            )
        }

        return ValidationResult.Success(Unit)
    }
}
