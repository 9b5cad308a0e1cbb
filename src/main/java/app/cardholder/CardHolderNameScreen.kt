/*
 * Renders the cardholder name field. It gets a CardHolderNameInput view model from the nearest
 * ViewModelStoreOwner, built by a factory backed by the injector. The store key is
 * "CardHolderNameViewModel-" plus key, so each distinct key gets its own instance and a repeated
 * key reuses one. The model's style, state and callbacks are then passed to BannerContent along
 * with a test tag.
 */
package app.cardholder

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.card.input.BaseCardInputViewModel
import app.card.input.CardHolderNameInputFactory
import app.card.input.CardNumberInput
import card.number.ui.CardNumberViewModel
import card.input.CardInputViewModel
import di.providers.ExpiryDateViewModel
import va.Injector
import app.checkout.ui.BannerContent

/**
 * Input field to collect the cardholder name.
 */
@Composable
fun CardHolderNameField(
    injector: Injector,
    key: String,
) {
    // Composition throws an IllegalStateException here when no owner is provided.
    val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")

    // Get the ViewModel from a factory backed by the injector
    val styleViewModel: BaseCardInputViewModel = viewModel<CardHolderNameInput>(
        key = "CardHolderNameViewModel-$key",
        viewModelStoreOwner = owner,
        factory = CardHolderNameInputFactory(injector = injector)
    )

    // The tag follows the model's runtime type. The first matching branch wins, so a model of
    // several listed types gets the earlier tag.
    val testTag: String? = when (styleViewModel) {
        is CardNumberViewModel -> "card_number_input"
        is CardHolderNameInput -> "card_holder_name_input"
        is ExpiryDateViewModel -> "expiry_date_input"
        is CardInputViewModel -> "cvv_input"
        else -> null
    }

    // Card number models get their own composable. Any other model is drawn by BannerContent,
    // which sends focus and text changes back to that model.
    if (styleViewModel is CardNumberViewModel) {
        CardNumberInput(styleViewModel)
    } else {
        BannerContent(
            style = styleViewModel.getStyleState(),
            state = styleViewModel.getViewState(),
            onFocusChange = { styleViewModel.onFocusChanged(it) },
            onValueChange = { styleViewModel.onChange(it) },
            testTag = testTag
        )
    }
}
