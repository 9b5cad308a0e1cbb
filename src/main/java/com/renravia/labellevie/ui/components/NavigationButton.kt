/*
 * A navigation row with an optional start icon, a text and a rotatable end icon. It is configured
 * from XML attributes at construction, and later through setText and setEndIconOrientation. Text
 * size, font and the last-item background change only when their attribute is given. Click
 * listeners go to the inflated row's root rather than to this container.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.resources2.DrawableRes
import app.resources2.StyleableRes
import app.ui.binding.IconRowBinding
import app.util.setVisible
import app.util.withStyledAttributes

class NavigationButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding = IconRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        context.withStyledAttributes(attrs, StyleableRes.NavigationButton) {
            applyAttributes(it)
        }
    }

    private fun applyAttributes(attrsValues: TypedArray) {
        setEndIconOrientationFromXml(attrsValues)
        setStartIconFromXml(attrsValues)
        setTextFromXml(attrsValues)
        setTextSizeFromXml(attrsValues)
        setFontFromXml(attrsValues)
        setIsLastItemFromXml(attrsValues)
    }

    private fun setEndIconOrientationFromXml(attrsValues: TypedArray) {
        // Without the attribute, orientation 2 is used, which gives the -90 degree rotation.
        setEndIconOrientation(
            attrsValues.getInteger(StyleableRes.NavigationButton_endIconOrientation, 2)
        )
    }

    fun setEndIconOrientation(orientation: Int) {
        // 1 leaves the icon unrotated and 3 turns it half a turn; 2 or any other value turns it a
        // quarter turn counter-clockwise.
        val rotation = when (orientation) {
            1 -> 0f
            3 -> -180f
            else -> -90f
        }
        binding.iconEnd.rotation = rotation
    }

    private fun setStartIconFromXml(attrsValues: TypedArray) {
        val icon = attrsValues.getDrawable(StyleableRes.NavigationButton_startIcon)
        binding.iconStart.setImageDrawable(icon)
        // Shown only when a drawable is given.
        binding.iconStart.setVisible(icon != null)
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        binding.textView.text = attrsValues.getString(StyleableRes.NavigationButton_text)
    }

    private fun setTextSizeFromXml(attrsValues: TypedArray) {
        // 0 marks an unset attribute, so the layout's own text size stays. A given dimension is
        // already in pixels, hence COMPLEX_UNIT_PX.
        val textSize = attrsValues.getDimension(StyleableRes.NavigationButton_textSize, 0f)
        if (textSize == 0f) return
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
    }

    private fun setFontFromXml(attrsValues: TypedArray) {
        attrsValues.getFont(StyleableRes.NavigationButton_font)?.let { font ->
            binding.textView.typeface = font
        }
    }

    private fun setIsLastItemFromXml(attrsValues: TypedArray) {
        if (!attrsValues.getBoolean(StyleableRes.NavigationButton_isLastItem, false)) return

        binding.container.setBackgroundResource(DrawableRes.lastItemBackground)
    }

    fun setText(text: String) {
        binding.textView.text = text
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // Routing the listener to the root means the inflated row receives the taps instead of
        // this container.
        binding.root.setOnClickListener(listener)
    }
}
