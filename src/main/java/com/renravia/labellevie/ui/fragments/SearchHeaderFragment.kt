/*
 * Inflates a clickable overlay view whose click listener can be set before or after the view
 * exists.
 */
package com.renravia.labellevie.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.ImageOverlayBinding2

class SearchHeaderFragment : BaseFragment3<ImageOverlayBinding2>() {

  /**
   * Kept so that a listener set before onCreateView is attached once the view is inflated.
   */
  private var clickListener: View.OnClickListener? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    _binding = ImageOverlayBinding2.inflate(inflater, container, false)
    binding.root.setOnClickListener(clickListener)
    return binding.root
  }

  fun setOnSearchClickListener(listener: View.OnClickListener) {
    clickListener = listener
    // Before inflation, or after onDestroyView clears _binding, the listener is only stored.
    if (_binding != null) {
      binding.root.setOnClickListener(listener)
    }
  }
}
