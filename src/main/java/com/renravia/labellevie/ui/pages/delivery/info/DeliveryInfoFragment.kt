/*
 * Lets the user type a postal code and see its delivery terms. Submitting hides the result group,
 * closes the keyboard and asks the CatalogueViewModel to search. Two observed states then drive
 * the screen: messageState fills the helper text. statusState either hides the results when it is
 * null or shows and fills them. onViewCreated wires the input and button first and subscribes
 * second.
 */
package com.renravia.labellevie.ui.pages.delivery.info

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.resources2.StringResources
import app.ui.binding.LoadingFormBinding
import app.util.PriceAndDisplayUtils
import app.util.formatDuration
import app.util.hideKeyboard
import app.util.showKeyboard
import com.renravia.labellevie.domain.entities.PostalCodeInfo
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.fragments.BaseFragment3
import toolbar.ToolbarType
import ui.catalogue.CatalogueViewModel

class DeliveryInfoFragment : BaseFragment3<LoadingFormBinding>() {

    /**
     * viewModels() scopes this view model to the fragment, so search results are not shared with
     * other screens.
     */
    private val viewModel: CatalogueViewModel by viewModels()

    private fun bindDeliveryInfo(code: PostalCodeInfo) {

        val deliveryDelay = code.deliveryDelay
        // A null field sets the text to null, which clears any value from an earlier search rather
        // than leaving it stale.
        binding.line5Text.text = deliveryDelay?.let(::formatDuration)
        binding.line3Text.text = code.paidShippingFrom?.let { PriceAndDisplayUtils.formatPrice(it) }
        binding.titleText.text = code.shippingFee?.let { PriceAndDisplayUtils.formatPrice(it) }
        binding.line1Text.text = code.freeShippingFrom?.let { PriceAndDisplayUtils.formatPrice(it) }
    }

    private fun setGroupVisible(visible: Boolean) {
        binding.group.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun setupInputs() {
        binding.submitButton.setOnClickListener(::onSearchClicked)
        binding.input.requestFocus()
        showKeyboard(binding.input)
    }

    private fun onSearchClicked(view: View) {
        // Old results are hidden first, so they do not stay on screen while a new search is
        // pending.
        setGroupVisible(false)
        hideKeyboard(requireActivity())
        // A null text skips the search. An empty string is still sent to the view model.
        binding.input.text?.toString()?.let { code ->
            viewModel.searchPostalCode(code)
        }
    }

    private fun observeViewModel() {
        // Observing with viewLifecycleOwner ties both subscriptions to the view, so they stop when
        // the binding is gone.
        viewModel.messageState.observe(viewLifecycleOwner, ::showPostalCode)
        viewModel.statusState.observe(viewLifecycleOwner, ::handlePostalCodeInfo)
    }

    private fun showPostalCode(text: String?) {
        binding.helperText.text = text
    }

    private fun handlePostalCodeInfo(code: PostalCodeInfo?) {
        // The group's visibility follows nullness: null hides it, and any PostalCodeInfo shows it
        // and fills its four fields.
        setGroupVisible(code != null)
        code?.let {
            bindDeliveryInfo(it)
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        val actionBar = requireAppCompatActivity().supportActionBar
        actionBar?.run {
            // The up arrow is enabled unless the inherited toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.deliveryInfoTitle)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = LoadingFormBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupInputs()
        observeViewModel()
    }
}
