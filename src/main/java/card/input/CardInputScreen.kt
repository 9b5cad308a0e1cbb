/*
 * Draws one card input field: a keyed view model is fetched through a factory built from the
 * injector, its runtime type chooses a test tag, and it is rendered either by CardNumberInput or
 * by the generic InputField with callback references.
 */
package card.input

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.card.input.BaseCardInputViewModel
import app.card.input.CardInputViewModelFactory
import app.card.input.CardNumberInput
import app.card.input.OnFocusChangedReference
import app.card.input.OnInputTextChangedReference
import app.cardholder.CardHolderNameInput
import card.number.ui.CardNumberViewModel
import di.providers.ExpiryDatePicker
import va.Injector
import app.checkout.ui.InputField

/**
 * Renders the CVV card field
 * @param injector card field injector
 * @param key suffix of the view model key
 */
@Composable
internal fun CardField(
    injector: Injector,
    key: String
) {
    // The key gives each distinct suffix its own instance; for example key "main" is stored under
    // "CVVViewModel-main", and later recompositions get that same instance back.
    val inputViewModel: BaseCardInputViewModel = viewModel<CardInputViewModel>(
        key = "CVVViewModel-$key",
        factory = CardInputViewModelFactory(injector)
    )

    // Branches are checked in order and the first matching type wins; a type matching none of them
    // gives a null tag.
    val testTag = when (inputViewModel) {
        is CardNumberViewModel -> "card_number_input"
        is CardHolderNameInput -> "card_holder_name_input"
        is ExpiryDatePicker -> "expiry_date_input"
        is CardInputViewModel -> "cvv_input"
        else -> null
    }

    if (inputViewModel is CardNumberViewModel) {
        CardNumberInput(inputViewModel)
    } else {
        InputField(
            inputViewModel.styleState,
            inputViewModel.viewState,
            OnInputTextChangedReference(inputViewModel),
            OnFocusChangedReference(inputViewModel),
            testTag
        )
    }
}
