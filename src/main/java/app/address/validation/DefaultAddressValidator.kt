/*
 * Validates one address form field by building a request with limits derived from the field and
 * running that field's chain of validators. Each chain starts with the required check, then the
 * length check, then an email or phone format check where one applies. A field class with no chain
 * passes.
 */
package app.address.validation

import com.garvatro.address.model.validation.FieldValidationRequest
import com.garvatro.address.model.validation.ValidationResult
import com.garvatro.address.model.validation.contract.AddressValidator
import com.garvatro.components.interfaces.model.AddressField

class DefaultAddressValidator(
    requiredValidator : RequiredFieldValidator,
    lengthValidator: LengthValidator,
    emailFormatValidator: EmailFormatValidator,
    phoneFormatValidator: PhoneFormatValidator,
) : AddressValidator {
    /**
     * Keyed by exact runtime class, so validateField finds a chain only for the classes registered
     * in init, not for their supertypes.
     */
    private val validatorsByField: MutableMap<Class<*>, FieldValidatorChain>

    init {
        validatorsByField = mutableMapOf()

        // Shared prefix puts the required check first in every chain, so a blank non-optional
        // value fails before any length or format check runs.
        val validators = listOf(requiredValidator)
        validatorsByField[AddressField.Email::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator, emailFormatValidator))
        validatorsByField[AddressField.Phone::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator, phoneFormatValidator))
        validatorsByField[AddressField.AddressLine1::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
        validatorsByField[AddressField.AddressLine2::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
        validatorsByField[AddressField.City::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
        validatorsByField[AddressField.State::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
        validatorsByField[AddressField.Zip::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
        validatorsByField[AddressField.FirstName::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
        validatorsByField[AddressField.LastName::class.java] =
            FieldValidatorChain(validators + listOf(lengthValidator))
    }

    override fun validateField(
        field: AddressField,
        inputValue: String,
    ): ValidationResult<Unit> {
        // A missing chain gives null here, which the elvis at the end turns into Success.
        return validatorsByField[field::class.java]?.validate2(
            FieldValidationRequest(
                inputValue = inputValue,
                field = field,
                maxLength = when (field) {
                    is AddressField.AddressLine1, is AddressField.AddressLine2 -> 200
                    is AddressField.City, is AddressField.State -> 50
                    is AddressField.Zip -> if (field.isNumberOnly) 9 else 50
                    is AddressField.FirstName, is AddressField.LastName -> 300
                    is AddressField.Email -> 255
                    is AddressField.Phone -> 25
                    else -> null // no limit
                },
                minLength = when (field) {
                    is AddressField.Phone -> 6
                    is AddressField.Zip -> when {
                        // Only number-only zips get a minimum; other zips have none but keep a
                        // maximum of 50.
                        !field.isNumberOnly -> null
                        // Lengths below 6 or from 10 up get a minimum of 5, and lengths 6 to 9
                        // need 9. For example, "12345" gets 5 and passes, "1234567" gets 9 and
                        // fails, and a 10-digit value gets 5 but then exceeds the maximum of 9.
                        inputValue.length < 5 || inputValue.length >= 10 || inputValue.length < 6 -> 5
                        else -> 9
                    }
                    else -> null
                },
                isOptional = field.isOptional
            )
        ) ?: ValidationResult.Success(Unit)
    }
}
