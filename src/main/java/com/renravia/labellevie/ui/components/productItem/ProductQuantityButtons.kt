/*
 * A stepper made of a minus button, a quantity label and a plus button. The quantity has no field
 * of its own: it lives in the label's text and is parsed back by the getter. A click updates the
 * label first and then notifies the listener, so the listener sees the new value. In init, the XML
 * attributes set the starting quantity and the always-visible flag. setSmaller switches between
 * two size-and-font presets.
 */
package com.renravia.labellevie.ui.components.productItem

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import app.ui.binding.LinearImageButtonsBinding
import app.resources2.DimenRes as Dimens
import app.resources2.FontRes as Fonts
import app.resources2.StyleableRes as Styleables
import app.util.getResourceFloat
import app.util.withStyledAttributes

class ProductQuantityButtons(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), ProductQuantityButton {

    enum class QuantityButtonsVariant(
        @DimenRes val sizeRes: Int,
        @FontRes val fontRes: Int,
        @DimenRes val textSizeRes: Int
    ) {
        NORMAL(Dimens.quantity_buttons_normal_size, Fonts.quantity_buttons_normal, Dimens.quantity_buttons_normal_text_size),
        SMALL(Dimens.quantity_buttons_small_size, Fonts.quantity_buttons_small, Dimens.quantity_buttons_small_text_size)
    }

    override var quantity: Int
        get() {
            // A blank label reads as 0.
            return binding.textView.text.takeIf { it.isNotBlank() }?.toString()?.toInt() ?: 0
        }
        set(quantity) {
            // At zero the minus button and the label are hidden, unless quantityAlwaysVisible
            // keeps them shown.
            binding.firstImageButton.isVisible = quantityAlwaysVisible || quantity > 0
            binding.textView.isVisible = quantityAlwaysVisible || quantity > 0
            binding.textView.text = quantity.toString()
        }

    interface ProductQuantityButtonsListener {
        fun onDecrement()
        fun onIncrement()
        fun onQuantityCleared()
    }

    private val binding = LinearImageButtonsBinding.inflate(LayoutInflater.from(context), this, true)
    private var quantityAlwaysVisible = false
    private var listener: ProductQuantityButtonsListener? = null

    init {
        binding.firstImageButton.setOnClickListener {
            // Minus is ignored at zero, so clicks never push the quantity below 0 and no
            // onDecrement fires then.
            if (quantity != 0) {
                quantity -= 1
                listener?.onDecrement()
            }
        }
        binding.secondImageButton.setOnClickListener {
            // Plus has no upper bound here; each click adds 1 and then fires onIncrement.
            quantity += 1
            listener?.onIncrement()
        }

        // The quantity is applied first, then the flag. Setting the flag re-runs the quantity
        // setter, so visibility reflects both attributes.
        context.withStyledAttributes(attrs, Styleables.ProductQuantityButtons2) {
            setQuantityFromXml(it)
            setQuantityAlwaysVisibleFromXml(it)
        }
    }

    override val view: View
        get() = this

    private fun setQuantityAlwaysVisible(visible: Boolean) {
        quantityAlwaysVisible = visible
        // Assigning the quantity to itself re-runs the setter so visibility picks up the new flag.
        quantity = quantity
    }

    override fun setListener(listener: ProductQuantityButtonsListener?) {
        this.listener = listener
    }

    override fun setSmaller(productQuantityButtonsSmaller: Boolean) {
        setVariant(
            if (productQuantityButtonsSmaller) QuantityButtonsVariant.SMALL
            else QuantityButtonsVariant.NORMAL
        )
    }

    private fun setQuantityFromXml(attributes: TypedArray) {
        quantity = attributes.getInteger(Styleables.ProductQuantityButtons2_quantity, 0)
    }

    private fun setQuantityAlwaysVisibleFromXml(attributes: TypedArray) {
        // Defaults to the current flag, which is false at construction.
        setQuantityAlwaysVisible(attributes.getBoolean(Styleables.ProductQuantityButtons2_quantityAlwaysVisible, quantityAlwaysVisible))
    }

    private fun setVariant(variant: QuantityButtonsVariant) {
        // Converted to whole pixels and applied to both buttons as a square.
        val buttonSize = resources.getDimensionPixelSize(variant.sizeRes)

        binding.firstImageButton.updateLayoutParams {
            height = buttonSize
            width = buttonSize
        }
        binding.secondImageButton.updateLayoutParams {
            height = buttonSize
            width = buttonSize
        }
        binding.textView.typeface = loadTypeface(context, variant.fontRes)
        binding.textView.textSize = resources.getResourceFloat(variant.textSizeRes)
    }

    companion object {
        /**
         * Shared by every instance and keyed by font resource id. Each font is loaded once, and
         * later calls reuse it.
         */
        private val typefaceCache = mutableMapOf<Int, Typeface>()

        fun loadTypeface(context: Context, @FontRes fontRes: Int): Typeface {
            if (!typefaceCache.containsKey(fontRes)) {
                // The non-null assertion throws if getFont returns null.
                typefaceCache[fontRes] = ResourcesCompat.getFont(context, fontRes)!!
            }

            return typefaceCache[fontRes]!!
        }
    }

    override val rootChildView: LinearLayout
        get() = binding.root
}
