/*
 * Inside a row, shows a clickable top-app-bar icon that calls onDismiss. When icon is null nothing
 * is drawn, and title and style are used only by TopAppBarIcon.
 */
package app.address.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import com.garvatro.address.model.TopAppBarViewStyle

@Composable
fun RowScope.TopAppBarContent(
    icon: ImageVector?,
    onDismiss: () -> Unit,
    title: String,
    style: TopAppBarViewStyle,
) {
    icon?.let {
        IconButton(onClick = onDismiss) {
            TopAppBarIcon(title, style, it)
        }
    }
}
