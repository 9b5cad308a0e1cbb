/*
 * Shows a header with its category tabs hidden and, when its top divider is tapped, opens a fixed
 * destination if the view sits in a FragmentActivity. It meets the ToolbarView contract by
 * returning itself and the hidden tab layout, reporting no back arrow and ignoring home icon
 * calls.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import app.ui.binding.TabHeaderBinding
import app.resources2.ResourceIds
import app.ui2.ToolbarView
import app.util.NavigationUtils

class ToolbarCategoriesFrichtiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ToolbarView {

    private val binding: TabHeaderBinding = TabHeaderBinding
        .inflate(LayoutInflater.from(context), this, true)

    init {
        // Hide the tab layout and show the space below the search bar
        binding.categoriesTabLayout.visibility = View.GONE
        binding.spaceBelowSearchbar.visibility = View.VISIBLE

        // Set up click listeners
        binding.topDivider.setOnClickListener {
            it.onButtonClick(context, it)
        }
    }

    private fun View.onButtonClick(context: Context, it: View) {
        (context as? FragmentActivity)?.let {
            NavigationUtils.navigateById(it, ResourceIds.frichtiToolbarDestination)
        }
    }

    override fun getCustomView(): View = this

    override fun getTabLayout(): TabLayout = binding.categoriesTabLayout

    /**
     * Returning null tells callers this header has no back arrow to show or wire up.
     */
    override fun getBackArrowButton(): View? = null

    override fun getBackArrowContainer(): View? = null

    override fun setHomeIconVisibility(visibility: Int) {
        // Intentionally does nothing
    }

    override fun setHomeIconOnClickListener(listener: OnClickListener) {
        // Intentionally does nothing
    }

    fun getTransparentMaskView(): View = binding.transparentMask
}
