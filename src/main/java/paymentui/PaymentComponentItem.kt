/*
 * Stacks a payment component's selectable card above its own UI in a column. The enabled flag
 * drives both the card's button and whether paymentComponentUi is composed inside its container,
 * so a component that is not enabled shows only its card.
 */
package paymentui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import compose.style.ComposeStyle

@Composable
fun showPaymentComponent(
    paymentComponentName: String,
    enabled: Boolean,
    onSelectPaymentComponent: () -> Unit,
    paymentComponentUi: @Composable () -> Unit,
    imageRes: Int,
    style: ComposeStyle?,
    testTag: String? = null
) {

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Card Display
        showPaymentCard(
            paymentComponentName = paymentComponentName,
            enabled = enabled,
            onSelectPaymentComponent = onSelectPaymentComponent,
            imageRes = imageRes,
            style = style,
            testTag = testTag
        )

        // The payment component's own UI, shown only while it is selected
        if (enabled) {
            // When enabled turns false, this leaves composition, and any state remembered inside
            // paymentComponentUi is dropped.
            showContainer(paymentComponentUi)
        }

    }

}
