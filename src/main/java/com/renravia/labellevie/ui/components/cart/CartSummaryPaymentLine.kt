/*
 * A horizontal summary row made of an icon, a label and an optional action button, inflated into
 * itself. XML attributes are read once during construction and pushed through the same public
 * setters that callers use later, so both paths share one behaviour. Setting action button text
 * always makes the button visible, and the visibility attribute is only consulted when no text is
 * given.
 */
package com.renravia.labellevie.ui.components.cart

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.core.view.isVisible
import app.ui.binding.UnderlinedRowBinding
import app.resources2.ColorRes
import app.resources2.StyleableRes
import app.util.withStyledAttributes

class CartSummaryPaymentLine @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(context, attrs) {

    /**
     * Must stay above init: the property initializer has to run before applyXmlAttributes reaches
     * the binding through the setters.
     */
    private val binding = UnderlinedRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        orientation = HORIZONTAL
        // Truncates toward zero: at density 1.5 this gives 6px, and at 2.0 it gives 8px.
        val padding = dpToPx(4)
        setPadding(padding, padding, padding, padding)

        context.withStyledAttributes(attrs, StyleableRes.CartSummaryPaymentLine) {
            applyXmlAttributes(it)
        }
    }

    private fun dpToPx(dp: Int): Int =
        (dp * resources.displayMetrics.density).toInt()

    private fun applyXmlAttributes(values: TypedArray) {
        values.setIconFromXml()
        values.setLabelFromXml()
        values.setActionButtonFromXml()
        values.setLabelTextColorFromXml()
        values.setLabelTextSizeFromXml()
    }

    private fun TypedArray.setIconFromXml() {
        // getResourceId returns the default 0 when the attribute is absent, so the icon is left
        // untouched.
        getResourceId(StyleableRes.icon, 0)
            .takeIf { it != 0 }
            ?.let { setIcon(it) }
    }

    private fun TypedArray.setLabelFromXml() {
        // A missing or empty label attribute keeps whatever text the inflated layout already has.
        getString(StyleableRes.label)
            ?.takeIf { it.isNotEmpty() }
            ?.let { setLabel(it) }
    }

    /**
     * Non-empty text shows the button and returns early, so text beats actionButtonVisible=false;
     * with no text, visibility follows the attribute, which defaults to hidden.
     */
    private fun TypedArray.setActionButtonFromXml() {
        getString(StyleableRes.actionButtonText)
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                setActionButtonText(it)
                return
            }

        setActionButtonVisible(
            getBoolean(StyleableRes.actionButtonVisible, false)
        )
    }

    private fun TypedArray.setLabelTextColorFromXml() {
        // The value must be a color resource id, not a color value, because setLabelTextColor
        // resolves it with context.getColor.
        val resId = getResourceId(
            StyleableRes.labelTextColor,
            ColorRes.defaultTextColor
        )
        setLabelTextColor(resId)
    }

    private fun TypedArray.setLabelTextSizeFromXml() {
        // The attribute comes in pixels and is turned back into sp; 14sp is used when it is absent.
        val scale = resources.displayMetrics.scaledDensity
        // With scaledDensity 3, a 42px attribute gives 42/3 = 14sp, and a missing one gives 14*3/3
        // = 14sp.
        val sizeSp = getDimension(StyleableRes.labelTextSize, 14f * scale) / scale
        setLabelTextSize(sizeSp)
    }

    /** Public API **/

    fun getLabelText(): String = binding.labelText.text.toString()

    /** Click listener */
    fun setActionButtonClickListener(listener: View.OnClickListener?) {
        binding.actionButton.setOnClickListener(listener)
    }

    /** Texts dynamiques String or Int **/

    fun setActionButtonText(textRes: Int) {
        // Setting text always reveals the button, even if it was hidden before.
        binding.actionButton.setText(textRes)
        binding.actionButton.isVisible = true
    }

    fun setActionButtonText(text: String) {
        binding.actionButton.text = text
        binding.actionButton.isVisible = true
    }

    fun setActionButtonVisible(visible: Boolean) {
        binding.actionButton.isVisible = visible
    }

    /** Icons**/

    fun setIcon(iconRes: Int) {
        binding.iconImage.setImageResource(iconRes)
    }

    /** Labels **/

    fun setLabel(labelRes: Int) {
        binding.labelText.setText(labelRes)
    }

    fun setLabel(label: String) {
        binding.labelText.text = label
    }

    /** Colors **/

    fun setLabelTextColor(colorRes: Int) {
        binding.labelText.setTextColor(context.getColor(colorRes))
    }

    /** Sizes **/

    fun setLabelTextSize(sizeSp: Float) {
        // TextView.textSize is interpreted in sp, which is why the XML value is converted back
        // from pixels.
        binding.labelText.textSize = sizeSp
    }
}
