/*
 * Keeps a digits-only card-number field in step with the shared payment form contract and builds
 * the style for an info bottom sheet. Typed text goes through onValidInput, which may call
 * autofillCardNumber with eight digits and then stores the number. validate checks the text
 * against the scheme from the card metadata and writes validity and scheme flags back. The init
 * block installs the spacing transformation and starts three observer coroutines.
 */
package card.number.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.viewModelScope
import app.card.input.BaseCardInputViewModel
import app.ui.style.ImageStyle
import app.ui.style2.InputComponentViewStyle
import app.ui.style2.InputFieldViewStyle
import app.ui.style2.TextLabelViewStyle
import checkout.cardform.PaymentFormContract
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import localisation.TranslatedStrings
import mapper.AddressFieldMapper
import model.CardScheme
import model.ValidationResult
import repository.CardMetaDataRepository
import ui.infosheet.InfoBottomSheetState
import ui.infosheet.InfoBottomSheetViewStyle
import ui.infosheet.InfoBottomSheetViewStyleState
import ui.state.InputComponentState
import ui.state.InputFieldViewState
import ui.state.TextLabelState
import usecase.SchemeChoiceUiVisibilityUseCase
import validation.CardNumberValidatorRules

/**
 * The label mappers are applied to the same description styles, and their results are cast to
 * TextLabelState or Modifier, so a mapper returning another type makes construction throw.
 */
internal class CardNumberViewModel(
    styleMapper: AddressFieldMapper<InputComponentViewStyle, InputComponentState>,
    stateMapper: AddressFieldMapper<InputFieldViewStyle, InputFieldViewState>,
    private val labelStyleMapper: AddressFieldMapper<TextLabelViewStyle, TextLabelState>,
    private val labelStateMapper: AddressFieldMapper<TextLabelViewStyle, TextLabelState>,
    private val containerMapper: AddressFieldMapper<ImageStyle, Modifier>,
    private val cardValidator: CardNumberValidatorRules,
    val paymentStateManager: PaymentFormContract,
    private val cardNumberStyle: InfoBottomSheetViewStyle,
    resourceProvider: TranslatedStrings,
    val cardMetaDataRepository: CardMetaDataRepository,
    val schemeChoiceUiVisibilityUseCase: SchemeChoiceUiVisibilityUseCase,
    private val designTokens: DesignTokens?,
    onChangeInvocation: () -> Unit,
) : BaseCardInputViewModel(
        cardNumberInputViewStyleMapper = styleMapper,
        cardNumberInputViewStateMapper = stateMapper,
        inputComponentStyle = cardNumberStyle.titleState,
        paymentStateManager = paymentStateManager,
        translatedStrings = resourceProvider,
        onChangeInvocation = onChangeInvocation,
    ) {
    /**
     * The list is public and mutable, so other code can replace it; it starts empty.
     */
    val schemeList: MutableStateFlow<List<CardScheme>> = MutableStateFlow(emptyList())
    private val styleOverrides = MutableStateFlow<Map<String, Any?>>(emptyMap())

    /**
     * Writes go through the private flow, while readers get only this read-only view.
     */
    val styleOverridesState: StateFlow<Map<String, Any?>> = styleOverrides.asStateFlow()

    /**
     * Built once from the injected sheet style. The action colour falls back to a fixed constant
     * when the design tokens or their colour token are null.
     */
    private val _cardNumberStyle =
        mutableStateOf(
            InfoBottomSheetState(
                labelStyleMapper.buildMapForOne(cardNumberStyle.descriptionStyle),
                labelStateMapper.buildMapForOne(cardNumberStyle.descriptionStyle) as TextLabelState,
                cardNumberStyle.descriptionState,
                containerMapper.buildMapForOne(cardNumberStyle.closeIconImageStyle) as Modifier,
                color =
                Color(
                    designTokens?.colorTokens?.colorAction ?: 4279790335,
                ),
                InfoBottomSheetViewStyleState(
                    labelStyleMapper.buildMapForOne(cardNumberStyle.containerColor.descriptionStyle),
                    labelStateMapper.buildMapForOne(cardNumberStyle.containerColor.descriptionStyle) as TextLabelState,
                    labelStyleMapper.buildMapForOne(cardNumberStyle.containerColor.descriptionState),
                    labelStateMapper.buildMapForOne(cardNumberStyle.containerColor.descriptionState) as TextLabelState,
                    cardNumberStyle.containerColor.closeIconImageStyle,
                    Color(cardNumberStyle.containerColor.containerColor),
                ),
            ),
        )

    /**
     * The transformation keeps the shared scheme flow itself rather than a copy, so spacing
     * follows later scheme changes without rebuilding the style.
     */
    init {
        setStyleState(
            styleState.copy(
                inputFieldStyle =
                styleState.inputFieldStyle.copy(
                    visualTransformation = CardNumberVisualTransformation(paymentStateManager.cardScheme),
                ),
            ),
        )
        // Each observer gets its own coroutine so none waits on another, and all are cancelled
        // when the view model is cleared.
        viewModelScope.launch { observeCardMetadata() }
        viewModelScope.launch { observeSchemeChoice() }
        viewModelScope.launch { observeStyleOverrides() }
    }

    /**
     * Only digits are accepted, so stored numbers carry no spaces; spacing exists only in the
     * display transformation.
     */
    override fun isAcceptedChar(char: Char): Boolean = char.isDigit()

    /**
     * Branch order matters. With 8 or more digits, no metadata and an empty stored number (for
     * example a pasted 16-digit number), the first 8 digits are used. The stored number is written
     * below, after this check, so the check still sees it empty.
     */
    override fun onValidInput(validInputText: String) {
        if (validInputText.length >= 8 &&
            paymentStateManager.cardMetadata.value == null &&
            paymentStateManager.cardNumber.value.isEmpty()
        ) {
            viewModelScope.launch {
                val startOfNumber = validInputText.take(8)
                autofillCardNumber(startOfNumber)
            }
        } else if (validInputText.length == 8 && paymentStateManager.cardMetadata.value == null) {
            viewModelScope.launch {
                autofillCardNumber(validInputText)
            }
        } else if (validInputText.length < 8) {
            // Dropping below 8 digits clears the metadata, so a shorter prefix does not keep an
            // earlier lookup's result.
            paymentStateManager.cardMetadata.update { null }
        }
        viewState.inputFieldState.textState.value = validInputText
        paymentStateManager.cardNumber.update { validInputText }
    }

    /**
     * When scheme selection is active, the text is first checked against the metadata scheme. That
     * outcome only sets schemeValid and closes the selection; a failure also resets loading and
     * the error message. The value returned comes from the second check.
     */
    override fun validate(inputText: String): ValidationResult {
        if (paymentStateManager.schemeSelectionActive.value) {
            when (
                cardValidator.validateWithScheme(
                    inputText,
                    paymentStateManager.cardMetadata.value?.scheme,
                    paymentStateManager.cardMetadata.value?.schemeLocal,
                )
            ) {
                is ValidationResult.Valid -> {
                    paymentStateManager.schemeValid.update { true }
                    clearSchemeSelection()
                }

                is ValidationResult.Invalid -> {
                    paymentStateManager.schemeValid.update { false }
                    clearSchemeSelection()
                    resetLoadingAndErrorMessage()
                }
            }
        }

        // Before validation is triggered, and while the form is unlocked, the plain rules apply;
        // afterwards validateWithScheme is used. Both receive the metadata scheme, which is null
        // until metadata exists.
        val result =
            if (!validationTriggered.value &&
                !paymentStateManager.isLocked.value
            ) {
                cardValidator.validate(
                    cardNumber = inputText,
                    expectedScheme = paymentStateManager.cardMetadata.value?.scheme,
                    expectedSchemeLocal = paymentStateManager.cardMetadata.value?.schemeLocal,
                )
            } else {
                cardValidator.validateWithScheme(
                    cardNumber = inputText,
                    expectedScheme = paymentStateManager.cardMetadata.value?.scheme,
                    expectedSchemeLocal = paymentStateManager.cardMetadata.value?.schemeLocal,
                )
            }

        return when (result) {
            is ValidationResult.Invalid -> {
                paymentStateManager.isValid.update { false }
                result
            }

            is ValidationResult.Valid -> {
                // The validator's scheme replaces the shared one only without metadata or below 8
                // digits. For example, 12 digits with metadata present keep the metadata-driven
                // scheme.
                if (paymentStateManager.cardMetadata.value == null || inputText.length < 8) {
                    paymentStateManager.cardScheme.update { result.value }
                }
                // The current scheme must have at least one spacing entry, or first() throws.
                viewState.inputFieldState.cardSchemeState.value = paymentStateManager.cardScheme.value.spacing.first()
                paymentStateManager.isValid.update { true }

                // Callers get Valid(Unit), not the scheme carried in the validator's result.
                ValidationResult.Valid(Unit)
            }
        }
    }

    /**
     * This does not close scheme selection; clearSchemeSelection does that separately.
     */
    fun selectScheme(cardScheme: CardScheme) {
        paymentStateManager.selectedScheme.value = cardScheme
    }

    /**
     * The flag is only ever moved from true to false; calls while it is inactive change nothing.
     */
    fun clearSchemeSelection() {
        if (paymentStateManager.schemeSelectionActive.value) {
            paymentStateManager.schemeSelectionActive.update { false }
        }
    }

    /**
     * Reads the holder built at construction, which is never reassigned in this class.
     */
    val infoBottomSheetState: InfoBottomSheetState get() = _cardNumberStyle.value
}
