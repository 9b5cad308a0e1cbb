/*
 * Runs validators in list order and returns the first failure, so later validators never see a
 * request an earlier one rejected; an empty list, or one where every validator passes, gives
 * Success.
 */
package app.address.validation

import com.garvatro.address.model.validation.FieldValidationRequest
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.FieldValidator

class FieldValidatorChain(private val validators: List<FieldValidator>) {
    fun validate2(request: FieldValidationRequest): ValidationResult<Unit> {
        for (validator in validators) {
            val result = validator.validate(request)
            if (result is ValidationResult.Failure) return result
        }

        return ValidationResult.Success(Unit)
    }
}
