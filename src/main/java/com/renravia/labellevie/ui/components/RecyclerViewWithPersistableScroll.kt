/*
 * A RecyclerView that tells its visible CategoryPreview children to save their scroll state and
 * later to restore it. refreshPreviews saves right away. scheduleUpdatePreviews posts the restore
 * to the view's message queue, so it runs after the work already queued there.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewWithPersistableScroll @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RecyclerView(context, attrs) {

    fun scheduleUpdatePreviews() {
        post { this.updatePreviews(this) }
    }

    fun refreshPreviews() {
        for (indexChild in 0..childCount) { // берём child
            // getChildAt returns null for an index with no child, and that index is skipped.
            val child = getChildAt(indexChild) ?: continue

            if (child is CategoryPreview) {
                child.saveScrollState()
            }
        }
    }

    private fun updatePreviews(categoryGroups: RecyclerViewWithPersistableScroll) {
        for (indexChild in 0..categoryGroups.childCount) {
            // Children that are not a CategoryPreview, and null results, fail the type check and
            // are left alone.
            val categoryPreview = categoryGroups.getChildAt(indexChild)

            if (categoryPreview is CategoryPreview) {
                categoryPreview.restoreScrollState()
            }
        }
    }

}
