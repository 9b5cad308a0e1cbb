/*
 * Builds a Compose vector right-pointing chevron on the first call and caches it for later calls.
 * The outline is filled on a 24 by 24 viewport, 24 dp by default, with no stroke.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.Dp

/**
 * Filled right arrow icon, built on first use and cached
 */
object KeyboardArrowRightIcon {
    /**
     * Null until the first call builds the vector.
     */
    private var arrowRightCache: ImageVector? = null

    @JvmStatic
    fun getKeyboardArrowRightIcon(filled: Icons.Filled): ImageVector {
        if (arrowRightCache != null) {
            return arrowRightCache!!
        }
        arrowRightCache = ImageVector.Builder(
            name = "Filled.KeyboardArrowRight",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        ).addPath(
            pathData = PathBuilder().apply {
                // Traces the chevron: the inner edge goes from (8.59,16.59) in to the notch
                // (13.17,12) and out to (8.59,7.41), then across to (10,6). From there it runs 6
                // units diagonally to the tip (16,12), 6 back down to (10,18) and 1.41 back to the
                // start, giving arms about 2 units thick.
                moveTo(8.59f, 16.59f)
                lineTo(13.17f, 12.0f)
                lineTo(8.59f, 7.41f)
                lineTo(10.0f, 6.0f)
                lineToRelative(6.0f, 6.0f)
                lineToRelative(-6.0f, 6.0f)
                lineToRelative(-1.41f, -1.41f)
                close()
            }.nodes,
            pathFillType = DefaultFillType,
            name = "",
            fill = SolidColor(Color.a()),
            fillAlpha = 1.0f,
            stroke = null,
            strokeAlpha = 1.0f,
            strokeLineWidth = 1.0f,
            strokeLineCap = StrokeCap.a(),
            strokeLineJoin = StrokeJoin.a(),
            strokeLineMiter = 1.0f
        ).build()
        return arrowRightCache!!
    }
}
