/*
 * Exposes binding as non-null; reading it while _binding is null throws.
 */
package com.renravia.labellevie.ui.fragments

import androidx.viewbinding.ViewBinding

open class BaseFragment3<VB : ViewBinding> : BaseFragment2<VB>() {

  override val binding: VB
    get() = _binding!!
}
