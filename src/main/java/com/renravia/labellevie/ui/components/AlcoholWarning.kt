/*
 * A row inflated from a price-row layout that shows one tappable web link and starts hidden;
 * adjustMargins lets it reach past its parent's horizontal margin.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.text.Html
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.PriceRowBinding
import app.resources2.DimenRes
import app.util.removeUrlUnderlines
import app.util.setMargins2

class AlcoholWarning(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private val binding = PriceRowBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.labelView.text =
            Html.fromHtml("<a href=\"https://www.mangerbouger.fr\">www.mangerbouger.fr</a>")
        // LinkMovementMethod makes the link span react to taps instead of showing as inert text.
        binding.labelView.movementMethod = LinkMovementMethod()
        (binding.labelView.text as SpannableString).removeUrlUnderlines()

        // Stays hidden until another caller makes it visible.
        visibility = View.GONE
    }

    fun adjustMargins() {
        // Negated so that both side margins pull the view outward by one horizontal margin, e.g. a
        // 16px dimension gives -16 left and right; top and bottom keep their current values, or 0
        // when the layout params carry no margins.
        val margin = -context.resources.getDimensionPixelSize(DimenRes.horizontalMargin)
        val topMargin = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
        val bottomMargin = (layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0

        setMargins2(
            margin,
            topMargin,
            margin,
            bottomMargin,
        )
    }
}
