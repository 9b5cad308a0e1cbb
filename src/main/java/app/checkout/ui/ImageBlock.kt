/*
 * Renders an optional drawable from an ImageStyle and draws nothing when the style or its image
 * resource is null. The style's optional opacity, padding, height and width are added one by one
 * to a single modifier chain. The result goes to showImage, directly or inside an IconButton when
 * onClick is set.
 */
package app.checkout.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.renravia.labellevie.R
import app.ui.style.ImageStyle

@Composable
fun ImageBlockView(
    viewStyle: ImageStyle?,
) {
    viewStyle?.image?.let {
        var painter = painterResource(id = it)
        var imageModifier: Modifier = viewStyle.modifier.wrapContentSize()

        // Each present value is appended in this order, so padding sits outside height and width.
        // For example, padding 8 with height 40 gives 40dp of image inside 56dp of total height.
        viewStyle.opacity?.let {
            imageModifier = imageModifier.alpha(it)
        }

        viewStyle.padding?.let {
            imageModifier = imageModifier.padding(start = it.start.dp, top = it.top.dp, end = it.end.dp, bottom = it.bottom.dp)
        }

        viewStyle.height?.let {
            imageModifier = imageModifier.height(it.dp)
        }

        viewStyle.width?.let {
            imageModifier = imageModifier.width(it.dp)
        }

        // A click handler wraps the image in an icon button
        viewStyle.onClick?.let {
            IconButton(
                onClick = it,
            ) {
                // Both branches call the same helper, so the image looks the same with or without
                // the button.
                showImage(imageModifier, painter, viewStyle)
            }
        } ?: showImage(imageModifier, painter, viewStyle)
    }
}

@Composable
private fun showImage(
    imageModifier: Modifier,
    painter: Painter,
    viewStyle: ImageStyle
) {
    Image(
        contentDescription = stringResource(id = R.string.image_block_desc),
        modifier = imageModifier,
        painter = painter,
        colorFilter = viewStyle.tintColor?.run {
            ColorFilter.tint(Color(this))
        }
    )
}
