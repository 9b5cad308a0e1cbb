/*
 * A composite button with an image and a text. It is configured from XML attributes at
 * construction: icon, icon background and text are applied in turn, and setText can replace the
 * text afterwards.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import app.ui.binding.LinearImageTextBinding2
import app.resources2.StyleableRes
import app.util.withStyledAttributes

class BigNavigationButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding = LinearImageTextBinding2.inflate(LayoutInflater.from(context), this, true)

    init {
        context.withStyledAttributes(attrs, StyleableRes.BigNavigationButton) {
            applyAttributes(it)
        }
    }

    private fun applyAttributes(attrsValues: TypedArray) {
        setIconFromXml(attrsValues)
        setIconBackgroundFromXml(attrsValues)
        setTextFromXml(attrsValues)
    }

    private fun setIconFromXml(attrsValues: TypedArray) {
        binding.imageView.setImageDrawable(
            attrsValues.getDrawable(StyleableRes.BigNavigationButton_icon)
        )
    }

    private fun setIconBackgroundFromXml(attrsValues: TypedArray) {
        // A missing attribute yields a null drawable, which clears the image's background.
        binding.imageView.background = attrsValues.getDrawable(StyleableRes.BigNavigationButton_iconBackground)
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        // getString returns null when the attribute is absent, which leaves the text empty.
        binding.textView.text = attrsValues.getString(StyleableRes.BigNavigationButton_text)
    }

    fun setText(text: String) {
        binding.textView.text = text
    }
}
