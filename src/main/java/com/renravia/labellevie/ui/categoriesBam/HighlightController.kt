/*
 * Positions a highlight over one list item. moveTo stores the target position and calls
 * positionHighlight. That call either snaps the highlight into place or runs a 300 ms
 * ValueAnimator that re-reads the target's bounds on every frame, so it follows the item while the
 * list scrolls. Once attach has registered them, the scroll listener and the detach listener
 * re-run positioning with the stored animate flag. During an animation, the item under the
 * highlight's centre is reported through onPositionSelected, and onHighlightDone fires when the
 * animation ends and on detach.
 */
package com.renravia.labellevie.ui.categoriesBam

import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import timber.log.Timber
import kotlin.math.roundToInt

/**
 * Moves a highlight view over the selected item of a RecyclerView, animating between items
 * and keeping it aligned with the item while the list scrolls.
 */
class HighlightController(
    private val highlightView: View,
    private val recyclerView: RecyclerView
) {
    interface HighlightListener {
        fun onHighlightDone()
        fun onPositionSelected(position: Int)
    }

    /**
     * The cast runs at construction, so the highlight view must already have a ViewGroup parent;
     * all bounds are measured relative to this parent.
     */
    private val parentView = highlightView.parent as ViewGroup
    /**
     * A value of -1 means nothing is selected, and every positioning path checks for it first.
     */
    private var position: Int = -1
    /**
     * Holds the animate choice from the last moveTo that changed the target, so later refreshes
     * and scroll-idle realignments reuse it.
     */
    private var animate = false
    private var animator: ValueAnimator? = null
    private var listener: HighlightListener? = null
    private val interpolator = DecelerateInterpolator()

    /**
     * Keeping a single Runnable instance lets removeCallbacks drop a pending refresh before a new
     * one is posted, so at most one stays queued.
     */
    private val updateRunnable = Runnable { refresh() }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Only horizontal scrolling matters. A finger drag cancels any animation and snaps the
            // highlight, while settling snaps only when no animation runs, because an animation
            // already tracks its target's moving bounds.
            if (dx != 0) {
                when (recyclerView.scrollState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        animator?.cancel()
                        positionHighlight(false, false)
                    }
                    RecyclerView.SCROLL_STATE_SETTLING -> {
                        if (animator == null) {
                            positionHighlight(false, false)
                        }
                    }
                }
            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            // When scrolling stops, the highlight is realigned, animated or not according to the
            // stored flag.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                positionHighlight(animate, false)
            }
        }
    }

    private val attachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {}

        // When the selected item's view is detached, the refresh is posted so the item is looked
        // up again after the current layout pass.
        override fun onChildViewDetachedFromWindow(view: View) {
            if (position != -1) {
                val vh = recyclerView.getChildViewHolder(view)
                if (vh.bindingAdapterPosition == position) {
                    recyclerView.removeCallbacks(updateRunnable)
                    recyclerView.post(updateRunnable)
                }
            }
        }
    }

    fun attach() {
        recyclerView.addOnScrollListener(scrollListener)
        recyclerView.addOnChildAttachStateChangeListener(attachListener)
    }

    /**
     * Besides unregistering the listeners, this clears the selection and hides the view, and it
     * calls onHighlightDone even when nothing was animating.
     */
    fun detach() {
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.removeOnChildAttachStateChangeListener(attachListener)
        recyclerView.removeCallbacks(updateRunnable)
        animator?.cancel()
        animator = null
        animate = false
        position = -1
        highlightView.visibility = View.INVISIBLE
        listener?.onHighlightDone()
    }

    fun moveTo(pos: Int, animate: Boolean) {
        Timber.d("===> moveTo position=%d animate=%b current=%d", pos, animate, position)
        // Clearing the selection hides the highlight without notifying the listener.
        if (pos == -1) {
            position = -1
            highlightView.visibility = View.INVISIBLE
            animator?.cancel()
            animator = null
            return
        }

        // A category whose id is "sort-by" can never be highlighted, so the call returns and the
        // previous position stays. The itemCount check keeps getCategory in range.
        val adapter = recyclerView.adapter as? SubCategoryAdapter
        if (adapter != null && pos < adapter.itemCount && adapter.getCategory(pos).id == "sort-by") {
            return
        }

        // If the same position is already visible, a call only acts when animate is true, so
        // calling moveTo(3, false) twice does nothing the second time; that branch doesn't store
        // the flag.
        if (position != pos || highlightView.visibility != View.VISIBLE) {
            position = pos
            this.animate = animate
            positionHighlight(animate, true)
        } else if (animate) {
            positionHighlight(true, true)
        }
    }

    fun setListener(listener: HighlightListener?) {
        this.listener = listener
    }

    private fun refresh() {
        if (position != -1) {
            positionHighlight(animate, false)
        }
    }

    /**
     * Only moveTo passes retry = true, so a missing item view gets one delayed attempt and not an
     * endless loop.
     */
    private fun positionHighlight(animate: Boolean, retry: Boolean) {
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        if (position == -1) {
            highlightView.visibility = View.INVISIBLE
            return
        }
        // The item has no laid-out view. Any animation is cancelled, and with retry set, refresh
        // runs after 16 ms; that refresh calls with retry = false, so it won't post again.
        val target = layoutManager.findViewByPosition(position) ?: run {
            animator?.cancel()
            if (retry) {
                // Target not laid out yet: try again on the next frame
                recyclerView.removeCallbacks(updateRunnable)
                recyclerView.postDelayed(updateRunnable, 16)
            }
            return
        }
        val bounds = computeBounds(target)
        var dirty = false
        val lp = highlightView.layoutParams as ViewGroup.MarginLayoutParams
        // The height is applied at once. The width is deferred while animating, because the
        // animation interpolates it frame by frame.
        if (lp.height != bounds.height) {
            lp.height = bounds.height
            dirty = true
        }
        if (lp.width != bounds.width && !animate) {
            lp.width = bounds.width
            dirty = true
        }
        if (dirty) {
            highlightView.layoutParams = lp
        }

        // These start values are read before the cancel below, so a new animation begins from
        // wherever the highlight currently is.
        val currentX = highlightView.x
        val currentY = highlightView.y
        val currentWidth = highlightView.width
        animator?.cancel()

        // A hidden highlight always snaps, so the first appearance, or one after moveTo(-1), is
        // never animated.
        if (!animate || highlightView.visibility != View.VISIBLE) {
            lp.width = bounds.width
            highlightView.layoutParams = lp
            highlightView.x = bounds.left
            highlightView.y = bounds.top
            highlightView.visibility = View.VISIBLE
        } else {
            val newAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
                duration = 300L
                interpolator = this@HighlightController.interpolator
                addUpdateListener { valueAnimator ->
                    applyAnimationFrame(target, currentX, currentY, currentWidth, valueAnimator)
                }
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: android.animation.Animator) {
                        highlightView.visibility = View.VISIBLE
                    }

                    override fun onAnimationCancel(animation: android.animation.Animator) {
                        animator = null
                    }

                    override fun onAnimationEnd(animation: android.animation.Animator) {
                        // The final bounds are recomputed so the highlight lands exactly on the
                        // item, without the rounding left by the last frame.
                        val computed = computeBounds(target)
                        val layoutParams = highlightView.layoutParams
                        if (layoutParams.width != computed.width) {
                            layoutParams.width = computed.width
                            highlightView.layoutParams = layoutParams
                        }
                        highlightView.x = computed.left
                        highlightView.y = computed.top
                        animator = null
                        listener?.onHighlightDone()
                    }
                })
            }
            animator = newAnimator
            newAnimator.start()
        }
    }

    private fun applyAnimationFrame(
        target: View,
        startX: Float,
        startY: Float,
        startWidth: Int,
        valueAnimator: ValueAnimator
    ) {
        // Each frame blends from the captured start towards the target's current bounds. For
        // example, x going from 100 to 300 at t = 0.5 gives 200, and width going from 80 to 120
        // gives 100.
        val t = valueAnimator.animatedFraction
        val bounds = computeBounds(target)
        val endX = bounds.left
        val endY = bounds.top
        val endWidth = bounds.width.toFloat()

        val currentLeft = lerp(startX, endX, t)
        val currentTop = lerp(startY, endY, t)
        val currentWidth = lerp(startWidth.toFloat(), endWidth, t)

        val layoutParams = highlightView.layoutParams
        if (layoutParams.width != currentWidth.roundToInt()) {
            layoutParams.width = currentWidth.roundToInt()
            highlightView.layoutParams = layoutParams
        }
        highlightView.x = currentLeft
        highlightView.y = currentTop

        // The listener can receive the same position on many consecutive frames as the highlight
        // passes over an item.
        val centerAtPos = findPositionAt(currentLeft + currentWidth / 2f)
        if (centerAtPos != -1) {
            listener?.onPositionSelected(centerAtPos)
        }
    }

    private fun findPositionAt(x: Float): Int {
        // Only attached children are scanned, and "sort-by" items are skipped. The span test is
        // inclusive at both ends, so a shared edge matches whichever child comes first in child
        // order.
        if (recyclerView.layoutManager !is LinearLayoutManager) return -1
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i) ?: continue
            val pos = recyclerView.getChildAdapterPosition(child)
            if (pos == -1) continue

            val adapter = recyclerView.adapter as? SubCategoryAdapter
            if (adapter != null && pos < adapter.itemCount && adapter.getCategory(pos).id == "sort-by") {
                continue
            }

            val bounds = computeBounds(child)
            if (x >= bounds.left && x <= bounds.left + bounds.width) {
                return pos
            }
        }
        return -1
    }

    private fun computeBounds(view: View): TargetBounds {
        // The difference of screen locations gives coordinates in the parent's space. For example,
        // an item at screen x 250 inside a parent at 50 gives left = 200.
        val currentPos = IntArray(2).also { view.getLocationOnScreen(it) }
        val parentPos = IntArray(2).also { parentView.getLocationOnScreen(it) }
        return TargetBounds(
            left = (currentPos[0] - parentPos[0]).toFloat(),
            top = (currentPos[1] - parentPos[1]).toFloat(),
            width = view.width,
            height = view.height
        )
    }

    private fun lerp(start: Float, end: Float, t: Float): Float = start + (end - start) * t

    private data class TargetBounds(
        val left: Float,
        val top: Float,
        val width: Int,
        val height: Int
    )
}
