/*
 * Builds a Compose vector pencil icon on the first call and caches it for later calls. Two filled
 * subpaths on a 24 by 24 viewport form the pencil body and a separate top cap, with no stroke.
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
 * Filled edit (pencil) icon, built on first use and cached
 */
object EditIcon {
    /**
     * Null until the first call builds the vector.
     */
    private var editCache: ImageVector? = null

    @JvmStatic
    fun getEditIcon(filled: Icons.Filled): ImageVector {
        if (editCache != null) {
            return editCache!!
        }
        editCache = ImageVector.Builder(
            name = "Filled.Edit",
            defaultWidth = Dp(24.0f),
            defaultHeight = Dp(24.0f),
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
            autoMirror = false
        ).addPath(
            pathData = PathBuilder().apply {
                // Body: from (3,17.25) down to (3,21), right 3.75 to (6.75,21), up-right to
                // (17.81,9.94), back 3.75 on each axis to (14.06,6.19), then closed.
                moveTo(3.0f, 17.25f)
                verticalLineTo(21.0f)
                horizontalLineToRelative(3.75f)
                lineTo(17.81f, 9.94f)
                lineToRelative(-3.75f, -3.75f)
                lineTo(3.0f, 17.25f)
                close()
                // Cap: its edge from (15.13,5.12) to (18.88,8.87) runs parallel to the body's end
                // about 1.5 units away, leaving a gap, and the two relative curves round its outer
                // corners.
                moveTo(20.71f, 7.04f)
                curveToRelative(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                lineToRelative(-2.34f, -2.34f)
                curveToRelative(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                lineToRelative(-1.83f, 1.83f)
                lineToRelative(3.75f, 3.75f)
                lineToRelative(1.83f, -1.83f)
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
        return editCache!!
    }
}
