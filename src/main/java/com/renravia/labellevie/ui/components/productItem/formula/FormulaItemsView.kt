/*
 * Fills a fixed row of four product slots from a list, matching list positions to slots by index.
 * Each slot is three views taken from the inflated binding: a FormulaItemView that receives the
 * product, plus two companion views that are shown and hidden together with it. Each call
 * re-applies visibility to all four slots, so it can be called again with a list of a different
 * length.
 */
package com.renravia.labellevie.ui.components.productItem.formula

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.domain.entities.Product
import app.ui.binding.FormulaItemsBinding

class FormulaItemsView(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    /**
     * Inflating with attachToParent true makes the layout's views children of this RelativeLayout.
     */
    private val binding: FormulaItemsBinding =
        FormulaItemsBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Shows one item, with its two companion views, per product (up to four)
     * and hides the remaining slots.
     */
    fun setFormulaContent(products: List<Product>) {
        // The three lists are index-aligned, so slot i uses formulaItems[i], secondaryViews[i] and
        // tertiaryViews[i]. Products after index 3 are never shown.
        val formulaItems: List<FormulaItemView> = listOf(
            binding.item1,
            binding.item2,
            binding.item3,
            binding.item4
        )
        val secondaryViews: List<View> = listOf(
            binding.secondary1,
            binding.secondary2,
            binding.secondary3,
            binding.secondary4
        )
        val tertiaryViews: List<View> = listOf(
            binding.tertiary1,
            binding.tertiary2,
            binding.tertiary3,
            binding.tertiary4
        )

        // With two products, slots 0 and 1 are shown and slots 2 and 3 are hidden. An empty list
        // hides all four slots.
        formulaItems.forEachIndexed { index, item ->
            if (index < products.size) {
                item.visibility = View.VISIBLE
                item.setProduct(products[index])
                // All three lists hold four views, so getOrNull finds a view for every index.
                secondaryViews.getOrNull(index)?.visibility = View.VISIBLE
                tertiaryViews.getOrNull(index)?.visibility = View.VISIBLE
            } else {
                item.visibility = View.GONE
                secondaryViews.getOrNull(index)?.visibility = View.GONE
                tertiaryViews.getOrNull(index)?.visibility = View.GONE
            }
        }
    }
}
