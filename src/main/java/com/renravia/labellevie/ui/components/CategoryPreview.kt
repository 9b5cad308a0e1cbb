/*
 * Shows a titled, horizontally scrolling list of products and recipes for one category, and
 * forwards item taps and action-button clicks to an optional listener. Scroll position is saved to
 * and restored from a shared map keyed by the title text. Because of that key, setData must run
 * before either scroll-state call, and two previews with the same title share one entry.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources2.ResourceIds
import app.ui.binding.ListScreenBinding2
import adapters.ProductRecipeAdapter
import com.renravia.labellevie.domain.entities.Category
import pages.PageKindChecker

class CategoryPreview(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    interface CategoryPreviewListener {
        fun onItemSelected(item: Any)
        fun onActionButtonClick()
    }

    /**
     * Assigned in setupAdapter during init, so it is set before any caller can read it.
     */
    lateinit var listAdapter: ProductRecipeAdapter
        private set

    val binding = ListScreenBinding2.inflate(LayoutInflater.from(context), this, true)
    var listener: CategoryPreviewListener? = null

    /**
     * Read at each call, so if the title changes between save and restore, the restore finds no
     * entry.
     */
    private val scrollStateKey: String get() = binding.titleText.text.toString()

    init {
        setupAdapter()
        setupClickListeners()
    }

    private fun setupAdapter() {
        listAdapter = ProductRecipeAdapter(object : ProductRecipeAdapter.OnItemClickListener {
            override fun onItemClicked(item: Any) {
                listener?.onItemSelected(item)
            }
        })

        binding.recyclerView.adapter = listAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    private fun setupClickListeners() {
        val preview = this
        binding.actionButton.setOnClickListener {
            preview.listener?.onActionButtonClick()
        }
    }

    fun setData(category: Category) {
        binding.titleText.text = category.name
    }

    fun restoreScrollState() {
        // Restores at most once: the entry is removed after use. A missing entry leaves the list as
        // it is.
        val state = PageKindChecker.scrollStates()[scrollStateKey] ?: return
        binding.recyclerView.layoutManager?.onRestoreInstanceState(state)
        PageKindChecker.scrollStates().remove(scrollStateKey)
    }

    fun saveScrollState() {
        // Nothing is stored when the list has no layout manager; an existing entry for the same
        // title is overwritten.
        val state = binding.recyclerView.layoutManager?.onSaveInstanceState() ?: return
        PageKindChecker.scrollStates()[scrollStateKey] = state
    }
}
