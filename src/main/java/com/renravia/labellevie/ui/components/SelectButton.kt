/*
 * A clickable row with an optional start icon, an optional end icon and a caption, set up from XML
 * attributes and from setters. init reads the start icon, then the end icon, then the text. The
 * start icon size is kept in iconSize, and setStartIcon falls back to the default dimension while
 * it is still null. Clicks go to the inflated root.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.isVisible
import com.renravia.labellevie.R.drawable as PlaceholderIconRes
import app.ui.binding.ImagePairBinding
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.resources2.StyleableRes
import app.util.PriceAndDisplayUtils
import app.util.withStyledAttributes

class SelectButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    /**
     * Null until init reads the XML start icon size, which happens after the XML start icon has
     * already been applied.
     */
    private var iconSize: Int? = null

    private val binding = ImagePairBinding.inflate(
        LayoutInflater.from(context),
        this,
        /* attachToRoot = */ true
    )

    init {
        context.withStyledAttributes(attrs, StyleableRes.SelectButton) {
            setStartIconFromXml(attrsValues = it)
            setEndIconFromXml(attrsValues = it)
            setTextFromXml(attrsValues = it)
        }
    }

    private fun setEndIconFromXml(attrsValues: TypedArray) {
        val endIconVisible = attrsValues.getBoolean(StyleableRes.SelectButton_endIconVisible, false)
        // The flag sets visibility first. A non-zero end icon resource then shows the image
        // through setEndIcon, even when the flag is false.
        binding.rightImage.isVisible = endIconVisible

        val endIconResId = attrsValues.getResourceId(StyleableRes.SelectButton_endIcon, 0)
        if (endIconResId != 0) {
            setEndIcon(imageResId = endIconResId)
        }
    }

    private fun setStartIconFromXml(attrsValues: TypedArray) {
        val startIconResId = attrsValues.getResourceId(StyleableRes.SelectButton_startIcon, 0)
        // A resource id of 0 means the attribute is absent, so the image keeps the drawable and
        // visibility from its layout.
        if (startIconResId != 0) {
            setStartIcon(imageResId = startIconResId)
        }

        // This runs after setStartIcon above, so the size read here replaces the one that call
        // set, including the 60 dp placeholder size.
        iconSize = attrsValues.getDimensionPixelSize(
            StyleableRes.SelectButton_startIconSize,
            resources.getDimensionPixelSize(DimenRes.defaultIconSize)
        )
        binding.leftImage.layoutParams.width = iconSize ?: 0
        binding.leftImage.layoutParams.height = iconSize ?: 0
    }

    private fun setTextFromXml(attrsValues: TypedArray) {
        val text = attrsValues.getString(StyleableRes.SelectButton_text)
        binding.captionText.setText(text)
    }

    fun setStartIcon(imageResId: Int) {
        binding.leftImage.setImageResource(imageResId)
        binding.leftImage.visibility = View.VISIBLE
        // The placeholder drawable is drawn larger and with no tint. Any other icon gets iconSize
        // and the start icon tint.
        if (imageResId == PlaceholderIconRes.placeholder) {
            binding.leftImage.layoutParams.width = PriceAndDisplayUtils.dpToPx(60)
            binding.leftImage.layoutParams.height = PriceAndDisplayUtils.dpToPx(60)
            binding.leftImage.imageTintList = null
        } else {
            binding.leftImage.layoutParams.width =
                iconSize ?: resources.getDimension(DimenRes.defaultIconSize).toInt()
            binding.leftImage.layoutParams.height =
                iconSize ?: resources.getDimension(DimenRes.defaultIconSize).toInt()
            binding.leftImage.imageTintList = resources.getColorStateList(ColorRes.startIconTint, null)
        }
    }

    fun setEndIcon(imageResId: Int) {
        binding.rightImage.setImageResource(imageResId)
        binding.rightImage.isVisible = true
    }

    fun setText(string: String) {
        binding.captionText.text = string
    }

    fun setText(stringId: Int) {
        binding.captionText.setText(stringId)
    }

    fun getText() = binding.captionText.text.toString()

    /**
     * Passes the listener to the binding root instead of registering it on this view through
     * super.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

}
