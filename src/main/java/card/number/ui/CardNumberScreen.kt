/*
 * Gets a card-input view model for a caller-supplied key and renders it. A card-number view model
 * gets its dedicated input; any other type is drawn as banner content, with a test tag chosen from
 * the view model's runtime type.
 */
package card.number.ui

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.card.input.BaseCardInputViewModel
import app.card.input.CardNumberInput
import app.card.input.CardNumberViewModelFactory
import app.cardholder.CardHolderNameInput
import app.checkout.ui.BannerContent
import card.input.CardInputViewModel
import app.theme.Injector
import di.providers.ExpiryDateInputViewModel

@Composable
fun CardNumberScreen(
    injector: Injector,
    key: String,
) {
    val viewModel: BaseCardInputViewModel =
        viewModel<CardNumberViewModel>(
            factory = CardNumberViewModelFactory(injector),
            key = "CardNumberViewModel-$key",
        )

    val isCardNumberInput = viewModel is CardNumberViewModel
    val testTag =
        if (isCardNumberInput) {
            "card_number_input"
        } else if (viewModel is CardHolderNameInput) {
            "card_holder_name_input"
        } else if (viewModel is ExpiryDateInputViewModel) {
            "expiry_date_input"
        } else if (viewModel is CardInputViewModel) {
            "cvv_input"
        } else {
            // No known type leaves the tag null, and BannerContent receives that null.
            null
        }

    // The banner branch passes the bound validation and focus callbacks, so input handling stays
    // in the view model.
    if (viewModel is CardNumberViewModel) {
        CardNumberInput(viewModel)
    } else {
        BannerContent(
            viewModel.styleState,
            viewModel.viewState,
            viewModel::onValidInput,
            viewModel::onFocusChanged,
            testTag,
        )
    }
}
