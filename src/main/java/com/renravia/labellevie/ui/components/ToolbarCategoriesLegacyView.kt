package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.renravia.labellevie.data.repositories.CategoryRepository
import com.renravia.labellevie.ui.fragments.SearchHeaderFragment
import com.google.android.material.tabs.TabLayout
import app.ui.binding.ToolbarCategoriesLegacyBinding
import app.resources2.ResourceIds
import timber.log.Timber
import app.ui2.ToolbarView

/**
 * Toolbar that shows a search header on the main screen and hides it inside a category. The tabs
 * always start hidden.
 */
class ToolbarCategoriesLegacyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ToolbarView {

    private val binding: ToolbarCategoriesLegacyBinding = ToolbarCategoriesLegacyBinding
        .inflate(LayoutInflater.from(context), this, true)

    /**
     * One fragment instance per view, so a listener set through setOnSearchClickListener reaches
     * the same fragment that gets added to the container.
     */
    private val searchHeaderFragment = SearchHeaderFragment()

    override fun getCustomView(): View = this

    override fun getTabLayout(): TabLayout = binding.categoriesTabLayout

    override fun getBackArrowButton(): View = binding.backArrowImageButton

    override fun getBackArrowContainer(): View = binding.backArrowContainer

    private fun setupViews() {
        // Show/hide based on whether we're in category view or main view
        Timber.d("====> setupViews CategoryRepository.currentCategory=${CategoryRepository.currentCategory}")
        
        // Runs on every attach, so visibility is recomputed each time the view is re-attached.
        binding.categoriesTabLayout.visibility = View.GONE // Hide tabs initially

        if (CategoryRepository.currentCategory == null) {
            // Main view - show search header fragment
            binding.viewHeaderSearch.visibility = View.VISIBLE

            // Add the search header fragment to its container once the view is posted
            this.post {
                // Deferred with post so the lookup runs after the attach pass, when the container
                // can be found in the activity.
                val currentContext = context
                if (currentContext is FragmentActivity) {
                    // The container is looked up in the whole activity, not only inside this view.
                    val container = currentContext.findViewById<FrameLayout>(ResourceIds.searchHeaderContainer)
                    // Only add the fragment once, while the container exists and this view is visible
                    if (container != null && !searchHeaderFragment.isAdded && visibility == View.VISIBLE) {
                        currentContext.supportFragmentManager.beginTransaction().apply {
                                disallowAddToBackStack()
                                add(ResourceIds.searchHeaderContainer, searchHeaderFragment)
                            }.commit()
                    }
                }
            }
        } else {
            // Category view - hide the search header
            binding.viewHeaderSearch.visibility = View.GONE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Header visibility follows CategoryRepository.currentCategory at attach time, not at
        // construction.
        setupViews()
    }

    override fun setHomeIconVisibility(visibility: Int) {
        // Intentionally does nothing
    }

    override fun setHomeIconOnClickListener(listener: OnClickListener) {
        // Intentionally does nothing
    }

    /**
     * Sets the click listener of the search header fragment.
     */
    fun setOnSearchClickListener(listener: OnClickListener) {
        // Safe to call before the fragment is added, since the instance exists from construction.
        searchHeaderFragment.setOnSearchClickListener(listener)
    }
}
