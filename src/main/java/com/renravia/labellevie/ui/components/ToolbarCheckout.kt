/*
 * Shows a title row whose text comes from an XML attribute read at construction, and forwards taps
 * on its close button to whichever CheckoutListener is set at that moment.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.CloseRowBinding
import app.resources2.StyleableRes
import app.util.withStyledAttributes

class ToolbarCheckout(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    
    private val binding: CloseRowBinding = CloseRowBinding
        .inflate(LayoutInflater.from(context), this, true)
    
    /**
     * Read at click time, so it can be set or replaced after inflation; while it is null, taps are
     * ignored.
     */
    var listener: CheckoutListener? = null
    
    interface CheckoutListener {
        fun onCheckoutClick()
    }
    
    init {
        context.withStyledAttributes(attrs, StyleableRes.ToolbarCheckout) { attrsValues ->
            setTextFromXml(attrsValues)
        }
        
        setupClickListener()
    }

    private fun setupClickListener() {
        binding.closeButton.setOnClickListener {
            listener?.onCheckoutClick()
        }
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        // A missing attribute gives null, which leaves the title empty.
        val text = attrsValues.getString(StyleableRes.text)
        binding.titleText.text = text
    }
}
