/*
 * Shows an icon next to a label on a tinted background, in one of two styles: 1 for info in blue
 * and 2 for warning in orange. At construction, the color and text XML attributes are read through
 * applyAttributes. At runtime, setColor and setText change the same views.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.ui.binding.IconLabelBinding
import app.resources2.DrawableRes
import app.resources2.StyleableRes
import app.util.withStyledAttributes

class WarningInfo(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    private val binding: IconLabelBinding = IconLabelBinding.inflate(LayoutInflater.from(getContext()), this, true)

    init {
        // The lambda receives the TypedArray for the WarningInfo styleable and hands it to
        // applyAttributes.
        context.withStyledAttributes(attrs, StyleableRes.WarningInfo, { applyAttributes(this, it) })
    }

    private fun setColorFromXml(attrsValues: TypedArray) {
        // When the attribute is absent, 1 is used, so the view defaults to the info style.
        setColor(attrsValues.getInteger(StyleableRes.WarningInfo_color, 1))
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        // An absent text attribute gives null and leaves the label empty.
        binding.labelText.setText(attrsValues.getString(StyleableRes.WarningInfo_text))
    }

    fun setColor(color: Int) {
        val intColor: Int
        val statusIcon: Int

        // Only 1 and 2 are accepted; any other value, including one set in XML, throws
        // IllegalArgumentException and fails construction of the view.
        when (color) {
            1 -> {
                intColor = Color.parseColor("#2A98E9")
                statusIcon = DrawableRes.icInfo
            }
            2 -> {
                intColor = Color.parseColor("#FFA500")
                statusIcon = DrawableRes.icWarning
            }
            else -> throw IllegalArgumentException("Invalid color")
        }

        // Tints the existing background drawable of the root rather than replacing it.
        binding.root.background.setTint(intColor)
        binding.icon.setImageResource(statusIcon)
    }

    fun setText(text: String?) {
        binding.labelText.text = text
    }

    companion object {
        private fun applyAttributes(info: WarningInfo, attrsValues: TypedArray) {
            info.setColorFromXml(attrsValues)
            info.setTextFromXml(attrsValues)
        }
    }
}
