/*
 * Navigates from onCreate straight to a fixed target, popping the back stack through a given
 * destination.
 */
package com.renravia.labellevie.ui.fragments

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import app.resources2.ResourceIds

class StartDestinationFragment : Fragment() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    navigateToStart()
  }

  private fun navigateToStart() {
    // Because inclusive is true, the popUpTo destination itself is removed, so back does not
    // return to it.
    findNavController().navigate(
      ResourceIds.navigationTarget,
      null,
      NavOptions.Builder()
        .setPopUpTo(ResourceIds.popUpToDestination, true)
        .build()
    )
  }
}
