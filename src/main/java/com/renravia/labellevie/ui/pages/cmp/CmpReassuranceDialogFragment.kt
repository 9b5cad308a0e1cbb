/*
 * Shows a non-cancelable bottom sheet sized to its content, built from an action row whose button
 * dismisses it. While its view exists, the hosting BaseActivity is told about it:
 * onReassuranceDialogShown when the view is created and onReassuranceDialogClosed when it is torn
 * down. The host must be a BaseActivity, or both callbacks fail at the cast.
 */
package com.renravia.labellevie.ui.pages.cmp

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.resources2.ColorRes
import app.ui.binding.ActionRowBinding
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import timber.log.Timber

class CmpReassuranceDialogFragment : BaseBottomSheetDialogFragment<ActionRowBinding>() {

    override val isFitToContents: Boolean = true
    override val forceFullHeightOnShow: Boolean = false
    /**
     * With the dialog not cancelable, the continue button's dismiss() is the exit this class
     * itself provides.
     */
    override val dialogCancelable: Boolean = false

    private fun onContinueClicked(view: View) {
        Timber.d("====> CmpReassuranceDialogFragment continue button clicked")
        dismiss()
    }

    private fun applyTheme() {
        // Safe calls make theming a no-op if the binding is already null.
        binding?.divider?.setBackgroundColor(resources.getColor(android.R.color.white, null))
        binding?.actionButton?.backgroundTintList = ColorStateList.valueOf(resources.getColor(ColorRes.buttonBackground, null))
        binding?.actionButton?.setTextColor(resources.getColor(android.R.color.white, null))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Timber.d("====> CmpReassuranceDialogFragment onCreateView")
        _binding = ActionRowBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> CmpReassuranceDialogFragment onViewCreated")

        (activity as BaseActivity).onReassuranceDialogShown()
        applyTheme()

        // The listener takes a View, so the private function can be passed by reference.
        binding?.actionButton?.setOnClickListener(::onContinueClicked)
    }

    override fun onDestroyView() {
        Timber.d("====> CmpReassuranceDialogFragment onDestroyView")

        (activity as BaseActivity).onReassuranceDialogClosed()

        super.onDestroyView()
    }
}
