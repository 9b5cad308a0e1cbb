/*
 * A step row built from one inflated layout with a message, a progress bar and an image, whose
 * look is set by a whole-number state. init reads the XML state first and then the text. setState
 * can be called again later to move the row to another state. Each call sets every view it
 * touches, so states can be applied in any order.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat as ColorResolver
import app.ui.binding.LoadingBinding
import app.resources2.ColorRes
import app.resources2.StyleableRes
import app.util.withStyledAttributes

class PendingOrderStep @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs) {

    companion object

    /**
     * Inflated while the fields are set up, before init runs, so the XML readers below can already
     * use it.
     */
    private val binding = LoadingBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = VERTICAL

        context.withStyledAttributes(attrs, StyleableRes.PendingOrderStep) { attrsValues ->
            setStateFromXml(attrsValues)
            setTextFromXml(attrsValues)
        }
    }

    private fun setStateFromXml(attrsValues: TypedArray) {
        // With no state attribute the row starts in state 1. Any value outside 1–4, for example 0,
        // hides the image, gives an empty determinate bar and uses the normal text color.
        setState(attrsValues.getInteger(StyleableRes.PendingOrderStep_state, 1))
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        binding.messageView.text = attrsValues.getString(StyleableRes.PendingOrderStep_text)
    }

    // State 1 uses the alternate text color, 2 an indeterminate bar, 3 a full bar, 4 shows the image
    fun setState(state: Int) {
        binding.apply {
            imageView.isVisible = state == 4
            val loadingProgress = if (state == 3) 100 else 0
            val messageColor = if (state == 1) ColorRes.pendingStepText else ColorRes.stepText
            // Every state except 3 resets progress to 0, so leaving state 3 empties the bar.
            progressIndicator.progress = loadingProgress
            messageView.setTextColor(ColorResolver.getColor(context, messageColor))
            progressIndicator.isIndeterminate = state == 2
        }
    }

}
