/*
 * Shows a cutlery count with decrement and increment buttons and a disposable-cutlery checkbox.
 * Clicks never change the displayed count: each one only reports the requested quantity to
 * QuantityListener, and the owner must call setQuantity to show it. The count is read back from
 * the text view, so that text is the only record of the current quantity.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.RelativeLayout
import databinding.CartAddCutleryBinding
import app.resources2.StringResources
import app.util.formatPrice

class CartAddCutleryView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs) {
    interface QuantityListener {
        fun onQuantityChanged(quantity: Int)
    }

    private val binding = CartAddCutleryBinding.inflate(LayoutInflater.from(context), this, true)

    var listener: QuantityListener? = null

    init {
        this.bindClicks()
        this.bindCheckListener()
    }

    /**
     * Nothing is reported when no listener is assigned.
     */
    private fun notifyQuantityChanged(newQuantity: Int) {
        if (listener != null) {
            listener!!.onQuantityChanged(newQuantity)
        }
    }

    private fun bindClicks() {
        binding.decrementButton.setOnClickListener { view: View? ->
            onDecrementClick(
                this,
                view
            )
        }
        binding.incrementButton.setOnClickListener { view: View? ->
            onIncrementClick(
                this,
                view
            )
        }
    }

    /**
     * Parses the displayed text, so a click before setQuantity has written a number depends on the
     * layout's initial text; non-numeric text throws NumberFormatException.
     */
    private val quantity: Int
        get() = binding.quantityText.text.toString().toInt()

    private fun bindCheckListener() {
        binding.disposableCheckBox.setOnCheckedChangeListener { button: CompoundButton?, checked: Boolean ->
            onDisposableCheckedChanged(
                this,
                button,
                checked
            )
        }
    }

    private fun updateDecrementEnabled() {
        // Disabling the button at 0 means decrement clicks never report a negative quantity.
        binding.decrementButton.isEnabled = this.quantity > 0
    }

    /**
     * With isInitialValue, the checkbox follows the count without notifying the listener.
     */
    fun setQuantity(quantity: Int, isInitialValue: Boolean) {
        binding.quantityText.text = quantity.toString()
        this.updateDecrementEnabled()
        if (isInitialValue) {
            // Without detaching the listener first, setting isChecked below would run
            // onDisposableCheckedChanged and report 1 or 0 back to the listener.
            binding.disposableCheckBox.setOnCheckedChangeListener(null)
            // Only initial values sync the checkbox; after a later setQuantity(0, false), the
            // checkbox stays checked.
            binding.disposableCheckBox.isChecked = quantity > 0
            binding.disposableCutleryGroup.visibility = if (quantity > 0) VISIBLE else GONE
            this.bindCheckListener()
        }
    }

    fun setDisposableCutleryPrice(price: Double) {
        binding.disposablePriceText.text = context.getString(
            StringResources.cutleryPriceFormat,
            price.formatPrice()
        )
    }

    companion object {
        /**
         * With 2 displayed, this reports 1, and the text stays at 2 until setQuantity is called.
         */
        private fun onDecrementClick(view: CartAddCutleryView, v: View?) {
            view.notifyQuantityChanged(view.quantity - 1)
        }

        private fun onIncrementClick(view: CartAddCutleryView, v: View?) {
            view.notifyQuantityChanged(view.quantity + 1)
        }

        private fun onDisposableCheckedChanged(
            view: CartAddCutleryView,
            button: CompoundButton?,
            isChecked: Boolean
        ) {
            // Checking reports 1 and unchecking reports 0, whatever the count is; for example,
            // unchecking with 3 shown reports 0.
            view.binding.disposableCutleryGroup.visibility = if (isChecked) VISIBLE else GONE
            if (isChecked) view.notifyQuantityChanged(1)
            else view.notifyQuantityChanged(0)
        }
    }
}
