/*
 * Draws the text as usual, then overlays a diagonal stroke from low on the left to high on the
 * right, so the text looks crossed out.
 */
package com.renravia.labellevie.ui.common

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import app.resources2.ColorRes

class PromoTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = resources.getColor(ColorRes.promoLine)
        strokeWidth = 3f
        isStrikeThruText = true
        style = Paint.Style.FILL
        isFakeBoldText = true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val canvasWidth = width.toFloat()
        val canvasHeight = height.toFloat()
        // A fifth of the height keeps both ends off the top and bottom edges: at 100px tall and
        // 200px wide the line runs from (0, 80) to (180, 20).
        val padding = canvasHeight / 5
        // Diagonal line from bottom left to top right, crossing out the text
        canvas.drawLine(
            0f,
            canvasHeight - padding,
            canvasWidth - canvasWidth / 10,
            padding,
            linePaint
        )
    }
}
