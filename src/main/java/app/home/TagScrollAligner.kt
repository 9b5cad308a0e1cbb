package app.home

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class TagScrollAligner(
	private val viewTag: String,
	private val offset: Int
) : RecyclerView.OnScrollListener() {
	private var isScrolling: Boolean = false
	private var tagPosition: Int = 0
	private var isAligned: Boolean = false
	private var pendingScroll: Int = -1

	override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
		super.onScrollStateChanged(recyclerView, newState)

		// Aligns at most once: the first idle state removes this listener even if the tagged view
		// was not found.
		if (!isAligned) {
			isScrolling = true
			// The tag must parse as an Int, or this throws.
			tagPosition = viewTag.toInt()
			val rect = Rect()
			if (newState == RecyclerView.SCROLL_STATE_IDLE) {
				isScrolling = false
				var targetView = recyclerView.findViewWithTag<View>(viewTag)
				targetView?.getGlobalVisibleRect(rect)
				recyclerView.removeOnScrollListener(this)
				isAligned = true

				// Align the found view with the offset
				if (targetView != null) {
					val yPosition = rect.top

					// rect.top is in window coordinates; e.g. top 250 with offset 100 scrolls by
					// 150.
					val dropOffset = if (yPosition > offset) {
						// Outside page on bottom relative to offset
						yPosition - offset
					} else if (yPosition < offset){
						// Outside page on top relative to offset
						yPosition - offset
					} else -1

					if (dropOffset != -1) {
						// Outside page and needs to be scrolled into view and aligned w/ offset
						pendingScroll = dropOffset
						recyclerView.scrollBy(0, dropOffset)
					} else {
						// View is in view and is properly aligned w/ offset
						pendingScroll = offset
					}
				}
			}
		}
	}
}
