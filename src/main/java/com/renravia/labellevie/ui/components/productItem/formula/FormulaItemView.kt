/*
 * Shows one product as a formula choice: picture, name, optional extra price and a hot or cold
 * chip. setProduct fills the views, then updateAdditionalInfo derives the info row and name line
 * count from what ended up visible, so that call has to stay last.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import app.ui.binding.FormulaItemBinding
import app.util.PriceAndDisplayUtils
import app.util.loadImage
import app.util.setTextOrHide
import com.renravia.labellevie.domain.entities.Product

class FormulaItemView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    private val binding: FormulaItemBinding =
        FormulaItemBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Example: extra price hidden and isHotChoice null leave all three hidden, so the container
     * goes and the name may use two lines.
     */
    private fun updateAdditionalInfo() {
        val container = binding.additionalInfosContainer
        val shouldShowAdditionalInfoSection =
            binding.extraPrice.isVisible ||
                binding.coldChip.isVisible ||
                binding.hotChip.isVisible

        container.isVisible = shouldShowAdditionalInfoSection
        binding.productName.maxLines = if (!container.isVisible) 2 else 1
    }

    fun setProduct(product: Product) {
        binding.imageView.loadImage(product.pictureUrl)
        binding.productName.text = product.name
        binding.extraPrice.setTextOrHide(product.formulaExtraPrice?.let {
            PriceAndDisplayUtils.formatPriceValue(it)
        })
        // Compared with false and true, so a null isHotChoice shows neither chip.
        binding.coldChip.isVisible = product.isHotChoice == false
        binding.hotChip.isVisible = product.isHotChoice == true

        updateAdditionalInfo()
    }
}
