/*
 * Draws a tinted drawable beside a label and spins it without stopping. An infinite transition
 * moves an angle from 0 to 360 degrees, and the image's graphics layer reads that angle as its Z
 * rotation.
 */
package app.checkout.ui

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.keyframes
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun LoadingIndicatorContent(drawable: Int, tintColor: Color) {
    val infiniteTransition = rememberInfiniteTransition(label = "")

    // Full turn every second, repeated forever
    val angle by infiniteTransition.animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(
            keyframes {
                // With no keyframe entries, the angle moves at a steady rate from 0 to 360 over
                // 1000 ms and then restarts at 0. The jump is invisible because 0 and 360 degrees
                // give the same orientation.
                durationMillis = 1000
            }
        ),
        label = ""
    )

    Image(
        painter = painterResource(drawable),
        contentDescription = "",
        modifier = Modifier
            .padding(start = 8.dp)
            .graphicsLayer {
                // The angle is read inside the graphicsLayer block, so each animation frame
                // updates the layer's rotation and does not recompose the Image.
                rotationZ = angle
            },
        colorFilter = ColorFilter.tint(tintColor)
    )
}
