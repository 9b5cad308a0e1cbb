/*
 * A three-state toggle view. It starts NEUTRAL, and each tap on the root advances the state. The
 * `state` setter restyles the thumb (`imageView`) and the track (root) through tints and layout
 * params. Tapping can never return the switch to NEUTRAL. The NEUTRAL branch changes nothing, so
 * the layout's own styling stays until the first switch to ON or OFF. Assigning NEUTRAL later
 * keeps whatever ON or OFF visuals were last applied.
 */
package com.renravia.labellevie.ui.components

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.resources2.ColorRes
import app.resources2.DimenRes
import app.ui.binding.ImageOverlayBinding
import androidx.core.content.ContextCompat

class NeutralSwitch(
  context: Context?, attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

  enum class SwitchState {
    NEUTRAL, OFF, ON;

    /**
     * The cycle runs NEUTRAL → ON → OFF → ON → OFF, so NEUTRAL is only an initial state.
     */
    fun next(): SwitchState = when (this) {
      NEUTRAL -> ON
      ON -> OFF
      OFF -> ON
    }
  }

  private val binding = ImageOverlayBinding.inflate(LayoutInflater.from(context), this, true)

  /**
   * The initializer writes the backing field directly, so the custom setter, and with it
   * `applyStateVisuals`, does not run during construction.
   */
  var state: SwitchState = SwitchState.NEUTRAL
    set(value) {
      field = value
      applyStateVisuals()
    }

  init {
    this.setupClickListener()
  }

  private fun setupClickListener() {
    binding.root.setOnClickListener { toggle() }
  }

  private fun toggle() {
    state = state.next()
  }

  private fun applyStateVisuals() {
    when (state) {
      SwitchState.OFF -> {
        setThumbColor(android.R.color.white)
        setThumbLayoutGravity(Gravity.START)
        setThumbSize(DimenRes.switch_thumb_size)
        setTrackColor(ColorRes.switch_track_off)
      }

      SwitchState.ON -> {
        setThumbColor(android.R.color.white)
        setThumbLayoutGravity(Gravity.END)
        setThumbSize(DimenRes.switch_thumb_size)
        setTrackColor(ColorRes.switch_track_on)
      }

      SwitchState.NEUTRAL -> {}
    }
  }

  private fun setThumbColor(color: Int) {
    binding.imageView.backgroundTintList = ContextCompat.getColorStateList(context, color)
  }

  private fun setThumbLayoutGravity(gravity: Int) {
    val imageView = binding.imageView
    // The cast requires the thumb's parent to be a FrameLayout; any other parent throws
    // ClassCastException here.
    val params = imageView.layoutParams as FrameLayout.LayoutParams

    // START or END chooses the side, and OR-ing in CENTER_VERTICAL keeps the thumb vertically
    // centred on either side.
    params.gravity = gravity or Gravity.CENTER_VERTICAL
    imageView.layoutParams = params
  }

  private fun setThumbSize(size: Int) {
    // `size` may be MATCH_PARENT or WRAP_CONTENT, which pass through unchanged; any other value is
    // resolved as a dimension resource id.
    val finalSize = when (size) {
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.WRAP_CONTENT -> size

      else -> resources.getDimensionPixelSize(size)
    }

    val imageView = binding.imageView
    val layoutParams = imageView.layoutParams
    layoutParams.height = finalSize
    layoutParams.width = finalSize
    imageView.layoutParams = layoutParams
  }

  private fun setTrackColor(color: Int) {
    // The track colour is applied as a tint on the root view, which is also the click target.
    binding.root.backgroundTintList = ContextCompat.getColorStateList(context, color)
  }
}
