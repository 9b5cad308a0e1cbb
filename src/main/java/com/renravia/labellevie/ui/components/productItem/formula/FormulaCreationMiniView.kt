/*
 * A variant of FormulaCreationView whose views come from the image-grid layout, inflated into this
 * view and wrapped in FormulaViews.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import app.ui.binding.ImageGridBinding

class FormulaCreationMiniView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FormulaCreationView(context, attrs, defStyle) {
    override fun inflateBinding() {
        // This assigns the parent's binding property, replacing whatever layout the parent would
        // otherwise use.
        binding = FormulaCreationView.FormulaViews(
            ImageGridBinding.inflate(LayoutInflater.from(context), this, true)
        )
    }
}
