/*
 * Displays a closed-canteen notice in the shared empty-state layout; setData fills its title and
 * message and, when the layout has an action button, makes it open a store listing.
 */
package com.renravia.labellevie.ui.pages.canteen

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.EmptyStateBinding
import app.util.openPlayStore
import com.renravia.labellevie.data.entities.CanteenClosedInfo

class CanteenClosedInfoView(context: Context, attrs: AttributeSet?)
    : RelativeLayout(context, attrs) {

    /**
     * Attaches the inflated layout to this view at construction.
     */
    private val binding = EmptyStateBinding.inflate(LayoutInflater.from(context), this, true)

    fun setData(canteenClosedInfo: CanteenClosedInfo) {
        binding.titleView.text = canteenClosedInfo.title
        binding.messageView.text = canteenClosedInfo.message
        binding.actionButton?.setOnClickListener {
            context?.openPlayStore("market://details?id=com.example.canteen")
        }
    }
}
