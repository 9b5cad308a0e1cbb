/*
 * A text view that, when the outline width is positive, draws its text twice: first a filled pass
 * with an optional shadow, then a stroked pass in the outline colour. Afterwards it restores the
 * paint and the text colour. The attributes are read once, in init. The width accepts a dimension,
 * a float or an int, and the last two are taken as dp. The `drawingOutline` flag blocks the
 * invalidations that `setTextColor` triggers during `onDraw`, so redrawing does not loop.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import app.resources2.StyleableRes

class OutlineTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
  AppCompatTextView(context, attrs, defStyleAttr) {

  /**
   * Defaults to the text colour at construction. Init uses the same value as the fallback when the
   * attribute is absent.
   */
  private var outlineColor: Int = this.currentTextColor
  private var outlineWidth: Float = 0f
  private var shadowColor: Int = 0
  private var shadowDx: Float = 0f
  private var shadowDy: Float = 0f
  private var shadowRadius: Float = 0f
  private var drawingOutline = false

  init {
    if (attrs != null) {
      val typedArray = context.obtainStyledAttributes(
        attrs,
        StyleableRes.OutlineTextView,
        defStyleAttr,
        0
      )

      outlineColor = typedArray.getColor(StyleableRes.OutlineTextView_outlineColor, this.currentTextColor)
      
      val typedValue = typedArray.peekValue(StyleableRes.OutlineTextView_outlineWidth)
      // Examples: "4dp" is resolved by `getDimension` to pixels; an int 2 or a float 2.0 both
      // become 2dp, which at density 3 is 6px. Any other type, or a missing attribute, gives 0,
      // which turns the outline off.
      outlineWidth = if (typedValue == null) {
        0f
      } else {
        when (typedValue.type) {
          TypedValue.TYPE_DIMENSION -> {
            typedArray.getDimension(StyleableRes.OutlineTextView_outlineWidth, 0f)
          }
          TypedValue.TYPE_FLOAT -> {
            // Treat float as dp
            TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              typedValue.float,
              typedArray.resources.displayMetrics
            )
          }
          TypedValue.TYPE_INT_DEC, TypedValue.TYPE_INT_HEX -> {
            // Treat int as dp
            TypedValue.applyDimension(
              TypedValue.COMPLEX_UNIT_DIP,
              typedValue.data.toFloat(),
              typedArray.resources.displayMetrics
            )
          }
          else -> {
            0f
          }
        }
      }

      // With these defaults, color 0 is transparent and the offsets and radius are 0, so there is
      // no visible shadow unless the attributes are set.
      shadowColor = typedArray.getColor(StyleableRes.OutlineTextView_shadowColor, 0)
      shadowDx = typedArray.getFloat(StyleableRes.OutlineTextView_shadowDx, 0f)
      shadowDy = typedArray.getFloat(StyleableRes.OutlineTextView_shadowDy, 0f)
      shadowRadius = typedArray.getFloat(StyleableRes.OutlineTextView_shadowRadius, 0f)

      typedArray.recycle()
    }
  }
  /**
   * `setTextColor` invalidates the view. Without this guard, the two colour changes inside
   * `onDraw` would schedule another draw after every frame.
   */
  override fun invalidate() {
    if (!drawingOutline) super.invalidate()
  }

  override fun onDraw(canvas: Canvas) {
    // A zero or negative width draws plain text, and the shadow attributes are not used at all.
    if (outlineWidth <= 0f) {
      super.onDraw(canvas)
      return
    }

    // Prevent recursive invalidation
    drawingOutline = true

    val paint = this.paint
    val originalStyle = paint.style
    val originalColor = this.currentTextColor
    val originalStroke = paint.strokeWidth

    // --- Draw text fill ---
    paint.style = Paint.Style.FILL
    // The shadow is set only for the fill pass, so the stroke does not cast a second shadow.
    paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    super.onDraw(canvas)

    // --- Draw text outline ---
    paint.clearShadowLayer()
    // The stroke is centred on the glyph edges, so half of `outlineWidth` falls outside the
    // letters; drawing it after the fill puts the outline on top.
    paint.style = Paint.Style.STROKE
    paint.strokeWidth = outlineWidth
    paint.strokeJoin = Paint.Join.ROUND
    setTextColor(outlineColor)
    super.onDraw(canvas)

    // --- Restore paint and color ---
    setTextColor(originalColor)
    paint.style = originalStyle
    paint.strokeWidth = originalStroke
    // The shadow is restored to the configured values, not to whatever shadow the paint had before
    // this draw.
    paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)

    drawingOutline = false
  }
}
