package com.renravia.labellevie.ui.fragments

import androidx.viewbinding.ViewBinding

/**
 * Base Fragment avec support ViewBinding réutilisable
 *
 * @param VB Le type du ViewBinding généré par le layout XML
 */
open class BaseFragment2<VB : ViewBinding> : BaseFragment() {

  // Backing property nullable pour la sécurité
  protected var _binding: VB? = null

    /**
     * Null before onCreateView assigns _binding and after onDestroyView.
     */
    open val binding: VB?
        get() = _binding

  override fun onDestroyView() {
    super.onDestroyView()
      // The fragment outlives its view, so the binding is released here.
      _binding = null
  }

}
