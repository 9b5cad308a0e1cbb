/*
 * Builds a Compose vector check mark on the first call and returns that same ImageVector from then
 * on. The 24 by 24 viewport maps one unit to one dp at the default 24 dp size, and the single
 * shape is filled with no stroke.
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
 * Filled check icon, built on first use and cached
 */
object CheckIcon {
    /**
     * Null until the first call builds the vector.
     */
    private var checkCache: ImageVector? = null

    @JvmStatic
    fun getCheckIcon(filled: Icons.Filled): ImageVector {
        if (checkCache != null) {
            return checkCache!!
        }
        checkCache = ImageVector.Builder(
            name = "Filled.Check",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        ).addPath(
            pathData = PathBuilder().apply {
                // Traces a check band about 2 units thick. It runs from (9,16.17) down-left to
                // (4.83,12), over to (3.41,13.41), to the bottom point (9,19), up to (21,7) and
                // back to (19.59,5.59), then closes to the start.
                moveTo(9.0f, 16.17f)
                lineTo(4.83f, 12.0f)
                lineToRelative(-1.42f, 1.41f)
                lineTo(9.0f, 19.0f)
                lineTo(21.0f, 7.0f)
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
        return checkCache!!
    }
}
