/*
 * Renders a checkout payment button that shows its label and then an icon for the current payment
 * state. While the payment is in progress the icon is the spinning loading indicator; once it is
 * completed the icon is a success mark; in any other state there is no icon. The enabled flag and
 * the label come from the button state. Colors, shape and text style come from the style, and the
 * background switches to the success color once the payment is Completed.
 */
package app.checkout.ui

import a3.h_2
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.t_2
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.garvatro.components.interfaces.model.PaymentState
import m2.u_2
import od.PaymentIcons
import ui.state.PaymentButtonState
import app.ui.style2.PaymentButtonStyle
import u0.f_2

@Composable
fun PaymentButtonContent(
    style: PaymentButtonStyle,
    state: PaymentButtonState,
    paymentState: PaymentState? = null,
    onClick: () -> Unit,
    testTag: String? = null,
) {
    val enabled = state.isEnabled.value

    val isSuccess = paymentState == PaymentState.Completed

    // Only the first color depends on the payment state. When paymentState is Completed,
    // successBackgroundColor replaces backgroundColor; the other three colors never change.
    val buttonColors = f_2.a.b(
        if (isSuccess) style.successBackgroundColor else style.backgroundColor,
        style.contentColor,
        style.disabledBackgroundColor,
        style.disabledContentColor,
    )

    Button(
        onClick = onClick,
        modifier = t_2.k(style.modifier, h_2.m(44f), 0.0f, 2, null)
            .let { modifier ->
                if (testTag != null) modifier.semantics { u_2.a(this, true) }.testTag(testTag) else modifier
            },
        enabled = enabled,
        shape = style.shape,
        colors = buttonColors
    ) {
        // The label is emitted before any icon, so the icon follows the text within the button's
        // row content.
        showTextField(style.labelStyle, state.label)

        // A null paymentState skips the icon entirely, as do the states caught by else.
        paymentState?.let { state ->
            when (state) {
                PaymentState.InProgress -> {
                    // Both state icons are tinted with the label's text color so they match the
                    // text. If the text style or its color is null, Color.h() is used instead.
                    LoadingIndicatorContent(
                        PaymentIcons.loading,
                        style.labelStyle.textStyle?.color ?: Color.h()
                    )
                }

                PaymentState.Completed -> {
                    Image(
                        painter = painterResource(id = PaymentIcons.success),
                        contentDescription = "",
                        modifier = Modifier.padding(start = 8.dp),
                        colorFilter = ColorFilter.tint(
                            style.labelStyle.textStyle?.color ?: Color.h()
                        ),
                    )
                }

                else -> Unit
            }
        }
    }
}
