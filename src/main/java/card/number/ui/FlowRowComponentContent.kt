package card.number.ui

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import app.checkout.ui.ImageBlock
import app.ui.style.ImageStyle

// Content of a FlowRow: shows every component in the list
internal class FlowRowComponentContent(val components: List<ImageStyle>) {

    @Composable
    operator fun FlowRowScope.invoke() {
        // Components are drawn in list order, and an empty list leaves the row empty.
        components.forEach { component: ImageStyle ->
            ImageBlock.showCard(component)
        }
    }
}
