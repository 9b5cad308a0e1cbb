/*
 * A selectable row with a start icon and a label, where the selected state decides which of two
 * indicator icons shows. init reads the start icon and then the text from XML. It then sets
 * isSelected to false, so the indicators start in the unselected pattern. Every later setSelected
 * call shows exactly one of the two.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.ui.binding.IconRowBinding2
import app.resources2.DimenRes
import app.resources2.StyleableRes
import app.util.withStyledAttributes

class SelectableButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private var iconSize: Int? = null

    private val binding = IconRowBinding2.inflate(
        LayoutInflater.from(context),
        this,
        /* attachToRoot = */ true
    )

    init {
        context.withStyledAttributes(attrs, StyleableRes.SelectableButton) {
            setStartIconFromXml(attrsValues = it)
            setTextFromXml(attrsValues = it)
        }

        // Goes through the setSelected override, so from the start the second icon shows and the
        // first is hidden.
        isSelected = false
    }

    private fun setStartIconFromXml(attrsValues: TypedArray) {
        val startIconResId = attrsValues.getResourceId(StyleableRes.SelectableButton_startIcon, 0)
        if (startIconResId != 0) {
            setStartIcon(imageResId = startIconResId)
        }

        // setStartIcon does not touch the size, so this value alone sizes the third icon. When the
        // attribute is absent, the default icon dimension is used.
        iconSize = attrsValues.getDimensionPixelSize(
            StyleableRes.SelectableButton_startIconSize,
            resources.getDimensionPixelSize(DimenRes.defaultIconSize)
        )
        binding.thirdIcon.layoutParams.width = iconSize ?: 0
        binding.thirdIcon.layoutParams.height = iconSize ?: 0
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        val text = attrsValues.getString(StyleableRes.SelectableButton_text)
        binding.labelText.setText(text)
    }

    fun setStartIcon(imageResId: Int) {
        binding.thirdIcon.setImageResource(imageResId)
        binding.thirdIcon.isVisible = true
    }

    fun setText(string: String) {
        binding.labelText.text = string
    }

    fun setText(stringId: Int) {
        binding.labelText.setText(stringId)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    override fun setSelected(selected: Boolean) {
        // super keeps the View's own selected state, and the drawable states that depend on it, in
        // step with the two icons.
        super.setSelected(selected)

        binding.firstIcon.isVisible = selected
        binding.secondIcon.isVisible = !selected
    }

    fun getText(): String = binding.labelText.text.toString()

}
