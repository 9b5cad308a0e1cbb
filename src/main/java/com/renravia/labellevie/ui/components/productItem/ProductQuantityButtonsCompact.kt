/*
 * A compact stepper whose buttons never change the quantity themselves: they only notify the
 * listener. The shown value changes only when the owner assigns quantity. The background switches
 * between an empty style at zero and a filled style otherwise. In init, optional XML attributes
 * set the starting quantity, the text sizes and a fixed height or width; a value of 0 means the
 * attribute is not applied.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import com.renravia.labellevie.ui.components.productItem.ProductQuantityButtons.ProductQuantityButtonsListener
import app.ui.binding.LinearButtonsBinding
import app.resources2.DrawableRes as Drawables
import app.resources2.StyleableRes as Styleables
import app.util.setVisible
import app.util.withStyledAttributes

class ProductQuantityButtonsCompact(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), ProductQuantityButton {

    override var quantity: Int
        get() : Int =
            binding.textView.text
                .takeIf { it.isNotBlank() }
                ?.toString()
                ?.toInt() ?: 0
        set(quantity) {
            // At zero the minus button and the label are hidden, leaving only plus.
            binding.firstButton.setVisible(quantity > 0)
            binding.textView.setVisible(quantity > 0)
            binding.textView.text = quantity.toString()
            updateBackground(quantity)
        }

    private val binding = LinearButtonsBinding.inflate(LayoutInflater.from(context), this, true)
    private var listener: ProductQuantityButtonsListener? = null

    override val view: View
        get() = this

    override val rootChildView: View
        get() = binding.root

    init {
        // Unlike ProductQuantityButtons, the displayed quantity is not touched here; the owner
        // must assign it after handling the event.
        binding.firstButton.setOnClickListener { listener?.onDecrement() }
        binding.secondButton.setOnClickListener { listener?.onIncrement() }

        context.withStyledAttributes(attrs, Styleables.ProductQuantityButtonsCompact) {
            setQuantityFromXml(it)
            setQuantityFontSizeFromXml(it)
            setButtonFontSizeFromXml(it)
            setFixedHeightFromXml(it)
            setFixedWidthFromXml(it)
        }

        // Applies the background that matches the quantity read back from the label once the XML
        // attributes are processed.
        updateBackground(quantity)
    }

    override fun setListener(listener: ProductQuantityButtonsListener?) {
        this.listener = listener
    }

    override fun setSmaller(productQuantityButtonsSmaller: Boolean) {
    }

    private fun updateBackground(quantity: Int) {
        // Distinct background while the quantity is zero
        if(quantity == 0) {
            binding.contentLayout.setBackgroundResource(Drawables.quantity_buttons_background_empty)
        } else {
            binding.contentLayout.setBackgroundResource(Drawables.quantity_buttons_background)
        }
    }

    private fun setQuantityFromXml(attributes: TypedArray) {
        quantity = attributes.getInteger(Styleables.ProductQuantityButtonsCompact_quantity, 0)
    }

    private fun setQuantityFontSizeFromXml(attributes: TypedArray) {
        val quantityFontSize = attributes.getDimension(Styleables.ProductQuantityButtonsCompact_quantityFontSize, 0f)

        // 0 is the default and means the attribute was not set, so the layout's text size stays.
        if (quantityFontSize == 0f) return

        // Pixel units are used because getDimension already returns pixels.
        binding.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, quantityFontSize)
    }

    private fun setButtonFontSizeFromXml(attributes: TypedArray) {
        val buttonFontSize = attributes.getDimension(Styleables.ProductQuantityButtonsCompact_buttonFontSize, 0f)

        if (buttonFontSize == 0f) return

        binding.firstButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize)
        binding.secondButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonFontSize)
    }

    private fun setFixedHeightFromXml(attributes: TypedArray) {
        val height = attributes.getDimensionPixelSize(Styleables.ProductQuantityButtonsCompact_fixedHeight, 0)

        // A height of 0 is treated as unset and keeps the layout's own height.
        if(height == 0) return

        val layoutParams = binding.contentLayout.layoutParams
        layoutParams.height = height
        // Assigning the params back requests a new layout pass with the fixed size.
        binding.contentLayout.layoutParams = layoutParams
    }

    private fun setFixedWidthFromXml(attributes: TypedArray) {
        val width = attributes.getDimensionPixelSize(Styleables.ProductQuantityButtonsCompact_fixedWidth, 0)

        // A width of 0 is treated as unset, just like the height above.
        if(width == 0) return

        val layoutParams = binding.contentLayout.layoutParams
        layoutParams.width = width
        binding.contentLayout.layoutParams = layoutParams
    }
}
