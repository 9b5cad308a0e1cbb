/*
 * Maps each app HorizontalAlignment case one-to-one to the Compose TextAlign of the same name.
 */
package checkout.ui.style

import androidx.compose.ui.text.style.TextAlign

import app.style.HorizontalAlignment

internal fun HorizontalAlignment.alignment(): TextAlign =
    when (this) {
        HorizontalAlignment.Start -> TextAlign.Start
        HorizontalAlignment.Center -> TextAlign.Center
        HorizontalAlignment.End -> TextAlign.End
    }
