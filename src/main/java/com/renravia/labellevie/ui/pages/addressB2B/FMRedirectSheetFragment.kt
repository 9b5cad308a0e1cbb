/*
 * Shows a bottom sheet with two card slots: the first tries to open a store page for another app,
 * and the second just closes the sheet. The hosting activity, which must be a BaseActivity, is
 * told the sheet is shown in onViewCreated and hidden in onDestroyView, before the superclass
 * tears the view down.
 */
package com.renravia.labellevie.ui.pages.addressB2B

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.binding.CardBinding
import app.util.openPlayStore
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import timber.log.Timber

class FMRedirectSheetFragment : BaseBottomSheetDialogFragment<CardBinding>() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Timber.d("====> FMRedirectSheetFragment onCreateView")
        _binding = CardBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        (activity as BaseActivity).onBottomSheetHidden()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Timber.d("====> FMRedirectSheetFragment onViewCreated")

        (activity as BaseActivity).onBottomSheetShown()

        // The ?. calls skip attaching listeners when binding is null.
        binding?.cardSlotOne?.setOnClickListener {
            Timber.d("====> FMRedirectSheetFragment buttonRedirectFm clicked")
            // Stays open only when the store page could be opened.
            if(context?.openPlayStore("market://details?id=com.example.partnerapp") != true) dismiss()
        }

        binding?.cardSlotTwo?.setOnClickListener {
            Timber.d("====> FMRedirectSheetFragment buttonSelectCanteen clicked")
            // This slot takes no other action; it only closes the sheet.
            dismiss()
        }
    }
}
