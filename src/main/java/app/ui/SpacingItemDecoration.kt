/*
 * Pads every item on all four sides with one spacing given in dp, turned into whole pixels.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [spacingDp] dp around every item of a list. */
class SpacingItemDecoration(private val spacingDp: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Example: 3 dp at density 2.625 is 7.875, truncated to 7 px.
        val spacing = (spacingDp * view.resources.displayMetrics.density).toInt()
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
