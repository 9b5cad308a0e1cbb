/*
 * A two-state select toggle that stands in for quantity buttons, with selected meaning quantity 1
 * and unselected meaning 0. A click flips the state and then reports it through listener calls.
 * Setting quantity or calling setIsSelected changes only the visuals and never notifies the
 * listener.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.ProductSelectButtonBinding

class ProductSelectButton(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs), ProductQuantityButton {

    private val binding = ProductSelectButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        // The state flips first, so selected already holds the new value. Selecting sends a clear
        // and then one increment, so the listener ends at exactly one rather than adding to an
        // older count.
        binding.root.setOnClickListener {
            setIsSelected(!selected)
            if (selected) {
                listener?.onQuantityCleared()
                listener?.onIncrement()
            } else {
                listener?.onDecrement()
            }
        }
    }

    /**
     * This toggle has no smaller variant, so the flag is ignored.
     */
    override fun setSmaller(productQuantityButtonsSmaller: Boolean) {}

    private var selected = false

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The inner root is the clickable view, so disabling only this container would still let
        // clicks through.
        binding.root.isEnabled = enabled
    }

    override val rootChildView: View
        get() = binding.root

    /**
     * Any positive value, such as 3, reads back as 1. Zero or a negative value unselects.
     */
    override var quantity: Int
        get() = if (selected) 1 else 0
        set(quantity) = setIsSelected(quantity > 0)

    override val view: View
        get() = this

    private var listener: ProductQuantityButtons.ProductQuantityButtonsListener? = null

    override fun setListener(listener: ProductQuantityButtons.ProductQuantityButtonsListener?) {
        this.listener = listener
    }

    /**
     * Icons swap with INVISIBLE rather than GONE, so both keep their space and the layout does not
     * shift between states.
     */
    fun setIsSelected(selected: Boolean) {
        this.selected = selected
        if (selected) {
            binding.selectedIcon.visibility = VISIBLE
            binding.unselectedIcon.visibility = INVISIBLE
            binding.label.text = "Choisi"
        } else {
            binding.selectedIcon.visibility = INVISIBLE
            binding.unselectedIcon.visibility = VISIBLE
            binding.label.text = "Choisir"
        }
    }

}
