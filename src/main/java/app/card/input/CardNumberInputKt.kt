/*
 * Renders the card number entry field with scheme feedback, driven by flows collected from
 * CardNumberViewModel. The scheme map and scheme list are reduced by deriveCardState into three
 * flags. Those flags pick the input's trailing icon, decide whether the info row and its bottom
 * sheet appear, and decide whether the scheme logo list is shown below the field. Text and focus
 * events go back to the view model, but focus events are dropped while the info sheet is visible.
 * The sheet closes by hiding it in a coroutine and only then clearing the visibility flag.
 */
package app.card.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.card.components.ImageComponent
import app.card.components.InputFieldComponent
import app.card.components.TextComponent
import app.card.model.CardSchemeUiState
import app.card.scheme.CardScheme
import card.number.ui.CardInfoBottomSheet
import card.number.ui.CardNumberViewModel
import card.number.ui.SchemeLogoList
import kotlinx.coroutines.launch

/**
 * Computes the three display flags from the current state values; reading .value inside lets
 * derivedStateOf track both sources. Example: a map of two entries makes matched and multiple both
 * true, and an empty map makes both false. A list of four logos makes shouldShowFallbackLogos
 * false, while three or fewer, including an empty list, makes it true.
 */
private fun deriveCardState(
        schemeMap: State<Map<*, *>>,
        fallbackLogos: State<List<*>>
    ): CardSchemeUiState
{
    return CardSchemeUiState(
        hasMatchedScheme = schemeMap.value.isNotEmpty(),
        hasMultipleMatchedSchemes = if(schemeMap.value.isNotEmpty())
        {
            schemeMap.value.count() > 1
        } else false,
        shouldShowFallbackLogos = fallbackLogos.value.count() <= 3
    )
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CardNumberInput(cardNumberViewModel: CardNumberViewModel)
{
    val configuration = LocalConfiguration.current
    // Minimum sheet height in dp: 295 on screens narrower than 360 dp, otherwise 342; it is read
    // only by the info sheet's sizeIn.
    val width = if (configuration.screenWidthDp < 360) 295 else 342
    // Kept across recompositions for the info row's clickable, which draws no indication.
    val interactionSource = remember { MutableInteractionSource() }

    val schemeList = cardNumberViewModel.schemeList.collectAsState()
    val schemeMap = cardNumberViewModel.schemeMap.collectAsState()
    val detectedScheme = cardNumberViewModel.cardSchemeState.detectedScheme.collectAsState()
    val selectedScheme = cardNumberViewModel.cardSchemeState.selectedScheme.collectAsState()

    // Visibility of the info bottom sheet; it also gates focus forwarding further down.
    val isInfoVisible = remember { mutableStateOf(value = false) }
    // skipPartiallyExpanded makes the sheet open fully rather than stopping at a half-expanded
    // state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    val scope = rememberCoroutineScope()

    // Remembered once; derivedStateOf recomputes the flags only when the collected map or list
    // values change.
    val cardState = remember { derivedStateOf { deriveCardState(schemeMap, schemeList) } }
    val hasMultipleMatchedSchemes = cardState.value.hasMultipleMatchedSchemes
    val hasMatchedScheme = cardState.value.hasMatchedScheme
    val shouldShowFallbackLogos = cardState.value.shouldShowFallbackLogos

    // Rebuilt only when the map or the selected scheme changes, so the lambda stays the same
    // object otherwise and the trailing icon below is not rebuilt needlessly.
    val schemeSelector: @Composable () -> Unit = remember(schemeMap.value, selectedScheme.value) {
        @Composable {
            CardSchemeSelector(cardNumberViewModel, schemeMap.value, selectedScheme.value)
        }
    }

    val schemeIcon: (@Composable () -> Unit)? =
        remember<(@Composable () -> Unit)?>(hasMatchedScheme, detectedScheme.value, schemeList.value) {
            if (hasMatchedScheme)
            {
                val scheme = detectedScheme.value
                val schemes = schemeList.value
                // An UNKNOWN detected scheme shows the whole scheme list instead of a single
                // matched icon.
                if (scheme == CardScheme.UNKNOWN)
                {
                    @Composable { AllSchemesIcon(schemes) }
                }
                else
                {
                    @Composable { MatchedSchemeIcon(schemes, scheme) }
                }
            }
            else
            {
                // No match means no trailing icon; the logo list below the field is shown instead.
                null
            }
        }

    // Several matched schemes get a selector, otherwise the single scheme's icon is shown
    val trailingIcon: (@Composable () -> Unit)? =
        remember(hasMultipleMatchedSchemes, schemeSelector, schemeIcon) {
            if (hasMultipleMatchedSchemes) schemeSelector else schemeIcon
        }

    Column(modifier = cardNumberViewModel.style.modifier.wrapContentHeight())
    {
        if (shouldShowFallbackLogos)
        {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 6.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = { isInfoVisible.value = true }
                    )
                    .semantics { m2.u_2.a(this, true) }
                    .testTag("info_view")
            )
            {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                )
                {
                    ImageComponent(cardNumberViewModel.style.infoIcon)
                    TextComponent(cardNumberViewModel.style.infoText, cardNumberViewModel.style.infoTextStyle)
                }
            }

            if (isInfoVisible.value)
            {
                // Awaits the sheet's hide animation first and then clears the flag, so the sheet
                // leaves the composition only after it is hidden.
                val onDismiss: () -> Unit = {
                    scope.launch {
                        sheetState.hide()
                        isInfoVisible.value = false
                    }
                }
                CardInfoBottomSheet(
                    onDismiss,
                    sheetState,
                    cardNumberViewModel.style.infoSheet,
                    Modifier
                        .fillMaxWidth()
                        .sizeIn(minHeight = width.dp)
                )
            }
        }

        // Focus changes are ignored while the info sheet is open
        val onFocusChanged = { isFocused: Boolean ->
            if (!isInfoVisible.value) { cardNumberViewModel.onFocusChanged(isFocused) }
        }

        // The trailing icon is injected through copies of the view model's input style, leaving
        // the stored style untouched.
        InputFieldComponent(
            cardNumberViewModel.inputContent,
            cardNumberViewModel.inputStyle.copy(
                fieldStyle = cardNumberViewModel.inputStyle.fieldStyle.copy(trailingIcon = trailingIcon)
            ),
            cardNumberViewModel::onInputTextChanged,
            onFocusChanged,
            "card_number_input"
        )

        // Shown only when no scheme matched, taking the place of a trailing icon.
        if (!hasMatchedScheme)
        {
            SchemeLogoList(
                schemeList.value,
                Modifier
                    .padding(top = 10.dp)
                    .wrapContentHeight()
                    .testTag("scheme_component_below_card_number")
            )
        }
    }
}
