/*
 * Shows the user's sponsorship counts and their gift codes, split into used and unused lists. Once
 * the view exists, it fills the sponsor text from ConfigRepository. It then observes the view
 * model's items and asks it to load them. Each emission rebuilds both lists: two GiftCodeAdapter
 * instances produce the rows, and each row is added directly to its container view.
 */
package com.renravia.labellevie.ui.pages.giftcodes

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.viewModels

import app.ui.binding.FragmentGiftCodesBinding

import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.GiftCode
import com.renravia.labellevie.ui.fragments.BaseFragment3

import app.resources2.StringResources

import toolbar.ToolbarType

import app.viewmodel.RecipeViewModel

class GiftCodesFragment : BaseFragment3<FragmentGiftCodesBinding>() {
    private val viewModel: RecipeViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentGiftCodesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        updateSponsorText()
        observeGiftCodes()
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.NONE)
    }

    private fun updateSponsorText() {
        val text = resources.getString(StringResources.sponsorshipCounts)
        // The string resource is a format pattern with two arguments: the godson count, then the
        // godparent count. Either one is 0 when no sponsor config is loaded.
        binding.sponsorText.text = String.format(
            text,
            ConfigRepository.sponsorConfigValue?.godson ?: 0,
            ConfigRepository.sponsorConfigValue?.godparent ?: 0
        )
    }

    private fun observeGiftCodes() {
        // A null emission is treated as an empty list, which clears both containers.
        viewModel.items.observe(viewLifecycleOwner) { items ->
            showGiftCodes(items ?: emptyList())
        }

        viewModel.loadItems()
    }

    private fun showGiftCodes(codes: List<GiftCode>) {
        val usedCodesAdapter = GiftCodeAdapter.create(
            requireContext(),
            codes.filter { it.isCodeUsed() },
            false
        )

        val newCodesAdapter = GiftCodeAdapter.create(
            requireContext(),
            codes.filter { !it.isCodeUsed() },
            true
        )

        // Gives each row a 20-pixel bottom margin. The same params object is assigned to every row
        // in both lists.
        val lastMarginBottomLayoutParam = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        ).apply { setMargins(0, 0, 0, 20) }

        // Both containers are emptied first, so a repeated emission replaces the rows instead of
        // adding to them.
        binding.codesUsed.removeAllViews()
        binding.codesNew.removeAllViews()

        // Add used codes to their layout
        for (i in 0 until usedCodesAdapter.count) {
            // Passing null as the convert view makes the adapter inflate a new row for each item.
            val item = usedCodesAdapter.getView(i, null, binding.codesUsed)
            item.layoutParams = lastMarginBottomLayoutParam
            binding.codesUsed.addView(item)
        }

        // Add new codes to their layout
        for (i in 0 until newCodesAdapter.count) {
            val item = newCodesAdapter.getView(i, null, binding.codesNew)
            item.layoutParams = lastMarginBottomLayoutParam
            binding.codesNew.addView(item)
        }
    }
}
