/*
 * A selectable row with a fixed layout, where the selected state shows either a checked or an
 * unchecked end icon. It starts unselected. Clicks go to the binding root, and getText returns the
 * label text from the layout.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.ui.binding.SelectableButtonGPayBinding

class SelectableButtonGPay @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    private val binding = SelectableButtonGPayBinding.inflate(
        LayoutInflater.from(context),
        this,
        /* attachToRoot = */ true
    )

    init {
        // Runs through the override below, so exactly one end icon is visible from construction
        // on.
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        binding.endIconChecked.isVisible = selected
        binding.endIconNotChecked.isVisible = !selected
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    fun getText(): String = binding.labelText.text.toString()

}
