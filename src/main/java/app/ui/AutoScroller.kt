package app.ui

import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.lang.ref.WeakReference

/**
 * Scrolls a horizontal banner list to its next item every [delay] milliseconds, back to the first
 * after the last. It stops once the list is gone or detached from its window.
 */
class AutoScroller(private val recyclerView: WeakReference<RecyclerView>, private val delay: Long) {

    private val handler = Handler(Looper.getMainLooper())

    private val step = object : Runnable {
        override fun run() {
            val list = recyclerView.get() ?: return
            if (!list.isAttachedToWindow) return
            val count = list.adapter?.itemCount ?: 0
            if (count > 1) {
                val current = (list.layoutManager as? LinearLayoutManager)
                    ?.findFirstVisibleItemPosition() ?: 0
                list.smoothScrollToPosition((current + 1) % count)
            }
            handler.postDelayed(this, delay)
        }
    }

    fun start() {
        // A delay of 0 or less would spin: nothing is scheduled then.
        if (delay > 0) handler.postDelayed(step, delay)
    }
}
