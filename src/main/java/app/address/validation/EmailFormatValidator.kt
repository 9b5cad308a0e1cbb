/*
 * Checks that a non-blank value matches an email pattern and fails with an email format error
 * otherwise. Blank values pass, so only the required check decides on empty input.
 */
package app.address.validation

import android.util.Patterns
import com.garvatro.address.model.validation.FieldValidationRequest
import com.garvatro.address.model.validation.OperationsError
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.FieldValidator
import localisation.TranslatedStrings
import java.util.regex.Pattern

class EmailFormatValidator(
    private val emailPattern : Pattern = Patterns.EMAIL_ADDRESS,
    resourceProvider: TranslatedStrings,
) : FieldValidator(resourceProvider) {
    override fun validate(request: FieldValidationRequest): ValidationResult<Unit> {
        if (request.inputValue.isBlank()) return ValidationResult.Success(Unit)
        // matches() needs the whole value to fit the pattern, not just part of it.
        if(!emailPattern.matcher(request.inputValue).matches()){
            return ValidationResult.Failure(OperationsError.InvalidFormatEmailError(resourceProvider))
        }

        return ValidationResult.Success(Unit)
    }
}
