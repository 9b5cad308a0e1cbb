package app.paymentmethod

import android.content.Context
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garvatro.components.interfaces.api.PaymentMethodComponent
import com.garvatro.components.interfaces.model.ComponentName
import com.garvatro.components.interfaces.model.PaymentMethodName
import compose.style.ComposeStyle
import wc.DefaultColors

/**
 * A composable function for displaying a payment method selector with multiple payment options.
 *
 * It also provides appearance customization through the [style] parameter.
 *
 * The selection state is kept in a [PaymentMethodViewModel].
 *
 * @param defaultPaymentMethod The default selected payment method.
 * @param components A list of payment method components to be displayed in the selector.
 * @param style An optional [ComposeStyle] that applies custom visual styling to the components.
 *              If `null`, the default styling is used.
 * @param context An Android [Context] that is used for any internal operations that may require it.
 * @param layoutDirection The layout direction of the component, indicating whether it is left-to-right
 *                        or right-to-left.
 * @param logDetails A map containing extra logging or debugging details related to the component's usage.
 * @param onMethodSelected A callback function to be invoked when the user selects a different payment method.
 *                         It should accept a [ComponentName] to reflect the selected method.
 */

@Composable
fun PaymentMethodSelector(
    defaultPaymentMethod: ComponentName,
    components: List<PaymentMethodComponent>,
    style: ComposeStyle? = null,
    context: Context,
    layoutDirection: LayoutDirection,
    logDetails: Map<String, Any>?,
    onMethodSelected: (ComponentName) -> Unit,
) {
    // Get ViewModel from the LocalViewModelStoreOwner
    val owner = LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
    // There is no key, so each owner gets one PaymentMethodViewModel. The factory runs only on
    // first creation, so a different defaultPaymentMethod on a later call does not change the
    // existing selection.
    val paymentMethodViewModel: PaymentMethodViewModel = viewModel(
        viewModelStoreOwner = owner,
        factory = PaymentMethodViewModelFactory(defaultPaymentMethod)
    )

    PaymentMethodContent(
        methods = components,
        style = style,
        viewModel = paymentMethodViewModel,
        context = context,
        layoutDirection = layoutDirection,
        logDetails = logDetails,
        onMethodSelected = onMethodSelected,
    )
}

/**
 * Reads the current selection, resolves style fallbacks and applies the given layout direction to
 * the tabs.
 */
@Composable
private fun PaymentMethodContent(
    methods: List<PaymentMethodComponent>,
    style: ComposeStyle? = null,
    viewModel: PaymentMethodViewModel,
    context: Context,
    layoutDirection: LayoutDirection,
    logDetails: Map<String, Any>?,
    onMethodSelected: (ComponentName) -> Unit,
) {
    // Recomposes whenever the selected method changes.
    val selectedMethod by viewModel.selectedMethod.collectAsState()

    // Each style part falls back to a default on its own, so a style with only some colours set
    // still renders.
    val backgroundColor = style?.componentColors?.background ?: Color(DefaultColors.backgroundColor)
    val borderColor = style?.componentColors?.border ?: Color(DefaultColors.borderColor)
    // With no style, corners are square.
    val cornerShape = style?.roundedCornerShape ?: RoundedCornerShape(0.dp)

    // Overrides layout direction for this subtree only, so the tabs follow layoutDirection rather
    // than the surrounding screen.
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        // Receives two callbacks: the caller's onMethodSelected and the view model's selectMethod.
        PaymentMethodTabs(
            methods = methods,
            style = style,
            context = context,
            logDetails = logDetails,
            selectedMethod = selectedMethod,
            onMethodSelected = onMethodSelected,
            onSelectionChanged = viewModel::selectMethod,
            cornerShape = cornerShape,
            backgroundColor = backgroundColor,
            borderColor = borderColor,
        )
    }
}

/**
 * Maps a method to its UI test tag. Any other name, or null, gets no tag.
 */
internal fun getButtonTestTag(componentName: ComponentName?): String? {
    return when (componentName) {
        PaymentMethodName.GooglePay -> "google_apple_pay_button"
        PaymentMethodName.Card -> "card_button"
        else -> null
    }
}
