/*
 * Wraps a payment component's UI in a Box padded at start, end and bottom, with the content placed
 * at the top-start corner.
 */
package paymentui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import theme.ContainerDimens

@Composable
internal fun showContainer(
    componentUi: @Composable () -> Unit
) {
    Box(
        modifier = Modifier.padding(
            start = ContainerDimens.startPadding,
            end = ContainerDimens.endPadding,
            bottom = ContainerDimens.bottomPadding
        ),
        contentAlignment = Alignment.TopStart
    ) {
        // The caller decides whether this is composed at all.
        componentUi()
    }
}
