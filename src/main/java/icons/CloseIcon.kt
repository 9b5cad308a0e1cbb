/*
 * Builds a Compose vector X icon on the first call and caches it, so later calls return the same
 * ImageVector. The path is filled on a 24 by 24 viewport, 24 dp by default, with no stroke.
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
 * Filled close (X) icon, built on first use and cached
 */
object CloseIcon {
    /**
     * Null until the first call builds the vector.
     */
    private var closeCache: ImageVector? = null

    @JvmStatic
    fun getCloseIcon(filled: Icons.Filled): ImageVector {
        if (closeCache != null) {
            return closeCache!!
        }
        closeCache = ImageVector.Builder(
            name = "Filled.Close",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        ).addPath(
            pathData = PathBuilder().apply {
                // One twelve-corner outline forms two crossing bars about 2 units thick. Each arm
                // ends at a corner of the square between 5 and 19, and the bars meet at notch
                // points 1.41 from the centre (12,12), such as (12,10.59) and (13.41,12), so the X
                // is symmetric about both centre lines.
                moveTo(19.0f, 6.41f)
                lineTo(17.59f, 5.0f)
                lineTo(12.0f, 10.59f)
                lineTo(6.41f, 5.0f)
                lineTo(5.0f, 6.41f)
                lineTo(10.59f, 12.0f)
                lineTo(5.0f, 17.59f)
                lineTo(6.41f, 19.0f)
                lineTo(12.0f, 13.41f)
                lineTo(17.59f, 19.0f)
                lineTo(19.0f, 17.59f)
                lineTo(13.41f, 12.0f)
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
        return closeCache!!
    }
}
