/*
 * Builds fixed Stripe PaymentSheet settings for France and euros: billing details, Google Pay in
 * the production environment, and an appearance taken from the app's color, dimension and font
 * resources. They are extensions on PaymentSheet but never read the receiver, so any instance
 * gives the same result.
 */
package app.util

import android.content.Context
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.resources2.FontRes
import com.stripe.android.paymentsheet.PaymentSheet

fun PaymentSheet.defaultBillingDetails(): PaymentSheet.BillingDetails {
    return PaymentSheet.BillingDetails(address = PaymentSheet.Address(country = "FR"))
}

fun PaymentSheet.defaultGooglePayConfiguration(): PaymentSheet.GooglePayConfiguration {
    return PaymentSheet.GooglePayConfiguration(
        environment = PaymentSheet.GooglePayConfiguration.Environment.Production,
        countryCode = "FR",
        currencyCode = "EUR"
    )
}

fun PaymentSheet.defaultAppearance(context: Context): PaymentSheet.Appearance {
    // Stripe takes the button radius in dp and the font size in sp, but getDimension returns
    // pixels, so both are divided by density: a 12dp radius on a density-2 screen is 24px, and 24
    // / 2 = 12. The button text is opaque white, written as a Long literal and converted with
    // toInt.
    return PaymentSheet.Appearance(
        colorsLight = PaymentSheet.Colors.defaultLight.copy(),
        typography = PaymentSheet.Typography.default.copy(
            sizeScaleFactor = 1.0f,
            fontResId = FontRes.typographyFont
        ),
        primaryButton = PaymentSheet.PrimaryButton(
            colorsLight = PaymentSheet.PrimaryButtonColors.defaultLight.copy(
                background = context.resources.getColor(ColorRes.primaryButtonBackground),
                onBackground = 0xFFFFFFFF.toInt(),
            ),
            shape = PaymentSheet.PrimaryButtonShape(
                cornerRadiusDp = context.resources.getDimension(DimenRes.primaryButtonRadius) / context.resources.displayMetrics.density,
                borderStrokeWidthDp = 0.0f,
            ),
            typography = PaymentSheet.PrimaryButtonTypography(
                fontResId = FontRes.primaryButtonFont,
                fontSizeSp = context.resources.getDimension(DimenRes.primaryButtonFontSize) / context.resources.displayMetrics.density
            ),
        ),
    )
}
