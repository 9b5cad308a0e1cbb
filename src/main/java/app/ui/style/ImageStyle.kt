/*
 * Bundles an image's size, padding, opacity, color and click settings; every field defaults to
 * null except modifier, which starts as the empty Modifier.
 */
package app.ui.style

import app.style.Padding
import androidx.compose.ui.Modifier

internal data class ImageStyle(
    val image: Int? = null,
    val tinColor: Long? = null,
    val height: Int? = null,
    val width: Int? = null,
    val padding: Padding? = null,
    val opacity: Float? = null,
    val onClick: (() -> Unit)? = null,
    val modifier: Modifier = Modifier
)
