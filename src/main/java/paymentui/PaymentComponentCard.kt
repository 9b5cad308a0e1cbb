/*
 * Draws one selectable payment row: a colored button, then an image and the component name side by
 * side. Tapping anywhere on the row and tapping the button both call onSelectPaymentComponent. The
 * enabled flag goes only to the button. Colors come from the optional style, and fixed fallbacks
 * are used when style or its component colors are null. The image gets no tint only when the name
 * equals a string resource read through the current context.
 */
package paymentui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import app.payment.session.PaymentStringRes
import app.text.CheckoutText
import app.text.ColoredButton
import app.text.ImageLabel
import compose.style.ComposeStyle
import theme.CardDimens

@Composable
internal fun showPaymentCard(
    paymentComponentName: String,
    enabled: Boolean,
    onSelectPaymentComponent: () -> Unit,
    imageRes: Int,
    style: ComposeStyle? = null,
    testTag: String? = null
) {

    // Colors to apply on card
    val actionColor = style?.componentColors?.action ?: Color(0xFF186AFF)
    // primaryColor is shared by the button and the image tint, so changing it affects both.
    val primaryColor = style?.componentColors?.primary ?: Color(0xFF000000)
    val subHeadingStyle = style?.subHeadingTextStyle

    // Label Color: one component keeps its image untinted
    val context = LocalContext.current
    // This is an exact match against the localized resource string, so a name in another language
    // or with different spelling still gets primaryColor.
    val labelColor = if (paymentComponentName == context.getString(PaymentStringRes.untinted_component_name))
        null else primaryColor

    // Top, end and bottom are padded but start is not, so the button sits at the row's leading
    // edge.
    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(
            top = CardDimens.padding,
            end = CardDimens.padding,
            bottom = CardDimens.padding
        )
        .clickable {
            onSelectPaymentComponent()
        },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Colored Button
        ColoredButton(
            enabled,
            { onSelectPaymentComponent() },
            actionColor,
            primaryColor
        )
        Row(modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(CardDimens.spacing),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Image
            ImageLabel(imageRes, paymentComponentName, labelColor)

            // testTag is set only on the name text, so tests locate the card through that text.
            CheckoutText.Text(paymentComponentName, style = subHeadingStyle, testTag = testTag)
        }
    }
}
