/*
 * Composable function value that shows the card image whose style image equals the selected
 * scheme's image.
 */
package app.card.input

import androidx.compose.runtime.Composable
import app.checkout.ui.ImageBlock
import app.ui.style.ImageStyle
import db.CardScheme

internal class SchemeSelectionComposable(
    private val schemes: List<ImageStyle>,
    private val selectedScheme: CardScheme
) : @Composable (() -> Unit) {

    /**
     * The first matching style wins, so later duplicates are ignored; with no match, showCard
     * receives null.
     */
    @Composable
    override fun invoke() {
        // Shown with null when no style matches the selected scheme
        ImageBlock.showCard(
            schemes.firstOrNull { style ->
                style.image == selectedScheme.image
            }
        )
    }
}
