/*
 * Shows its text underlined by adding the underline flag when the view is created.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A flat clickable label, underlined. */
class UnderlinedButton(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    init {
        // The or keeps any paint flags already set rather than replacing them.
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
