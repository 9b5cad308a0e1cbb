/*
 * Turns an app CornerShape into a Compose Shape and takes the per-corner sizes from the given
 * BorderRadius; any other shape falls back to a plain rectangle.
 */
package checkout.ui.style

import com.garvatro.components.interfaces.uicustomisation.BorderRadius

import app.style.CornerShape

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.CutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

internal fun CornerShape.borderRadiusShape(borderRadius: BorderRadius): Shape =
    when (this) {
        // Circle ignores borderRadius entirely.
        CornerShape.Circle -> CircleShape
        // Corner values become dp in start/end order, so they mirror in right-to-left layouts;
        // e.g. topStart 8 gives 8.dp on the leading top corner.
        CornerShape.RoundCorner -> RoundedCornerShape(
            borderRadius.topStart.dp,
            borderRadius.topEnd.dp,
            borderRadius.bottomEnd.dp,
            borderRadius.bottomStart.dp
        )
        // Uses the same corner order as RoundCorner, but the corners are cut diagonally.
        CornerShape.CutCorner -> CutCornerShape(
            borderRadius.topStart.dp,
            borderRadius.topEnd.dp,
            borderRadius.bottomEnd.dp,
            borderRadius.bottomStart.dp
        )
        else -> RectangleShape
    }
