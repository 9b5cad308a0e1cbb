/*
 * A centred horizontal row that shows a date label and a time label. The time label can come from
 * the `timeLabel` XML attribute at inflation and be replaced later by `setTimeLabel`.
 * `setDateLabel` adds a separator so the two labels read as one line.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.resources2.StyleableRes
import app.ui.binding.PendingOrderEstimatedArrivalBinding
import app.util.toPx
import app.util.withStyledAttributes

class PendingOrderEstimatedArrival(
  context: Context,
  attrs: AttributeSet?
) : LinearLayout(context, attrs) {

  private val binding = PendingOrderEstimatedArrivalBinding.inflate(LayoutInflater.from(context), this)

  init {
    gravity = Gravity.CENTER
    orientation = HORIZONTAL
    // The dp amounts are converted with `toPx` and truncated by `toInt`, so fractional pixels are
    // dropped.
    val horizontalPadding = 17f.toPx(context).toInt()
    val verticalPadding = 14f.toPx(context).toInt()
    setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

    context.withStyledAttributes(
      attrs,
      StyleableRes.PendingOrderEstimatedArrival
    ) { attrsValues ->
      setTimeLabelFromXml(attrsValues)
    }
  }

  private fun setTimeLabelFromXml(attrsValues: TypedArray) {
    // When the attribute is absent, `getString` returns null and the time text is cleared.
    val timeLabel = attrsValues.getString(StyleableRes.PendingOrderEstimatedArrival_timeLabel)
    binding.timeLabelText.text = timeLabel
  }

  fun setDateLabel(dateLabel: String?) {
    // Null clears the date text; "Mardi" becomes "Mardi - ", placed before the time label.
    binding.dateLabelText.text = dateLabel?.let { "$it - " }
  }

  fun setTimeLabel(timeLabel: String) {
    binding.timeLabelText.text = timeLabel
  }
}
