/*
 * Presents a draggable bottom sheet that lists provider choices and turns a tap into a payment
 * method selection. The providers come from TrProviderSelectionViewModel: whatever is already
 * loaded seeds the ProviderAdapter, and a coroutine collecting trProviders then replaces the rows
 * or closes the sheet when the list is empty. The PaymentViewModel is taken from the host
 * activity, so the selection is shared beyond this sheet. A tap either records a method and
 * dismisses, or, when the choice carries a URL, marks the cart offline and opens a web view.
 */
package com.renravia.labellevie.ui.pages.paymentmethod.tr_selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import androidx.recyclerview.widget.LinearLayoutManager
import app.cart.CartManager
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.fragments.BaseBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import databinding.TrProviderSelectionBinding
import domain.TrProvider
import payment.PaymentViewModel
import payment.UiPaymentMethod
import app.resources2.AppStyles
import app.resources2.NavigationActions
import timber.log.Timber
import trprovider.TrProviderChoice
import trprovider.TrProviderSelectionViewModel
import app.util.NavigationUtils
import java.util.Locale

class TrProviderSelectionBottomSheet :
    BaseBottomSheetDialogFragment<TrProviderSelectionBinding>(),
    ProviderAdapter.OnItemClickListener {
    /**
     * The sheet opens half expanded. Because isFitToContents is false, the half-expanded height is
     * a ratio of the parent rather than the height of the content.
     */
    override val initialState = BottomSheetBehavior.STATE_HALF_EXPANDED
    override val customTheme = AppStyles.customTheme

    override val skipCollapsed = false
    override val isDraggable = true
    override val isFitToContents = false
    override val isHideable = true


    /**
     * Scoped to this fragment, unlike paymentViewModel, which is taken from the activity.
     */
    private val viewModel by viewModels<TrProviderSelectionViewModel>()
    /**
     * Assigned in onViewCreated only when the host is a BaseActivity. The click branches that
     * select a payment method read it and need that assignment to have happened.
     */
    private lateinit var paymentViewModel: PaymentViewModel

    // Returns the providers already loaded, otherwise triggers a fetch and returns an empty list
    private fun providersOrEmpty(): List<*> =
        if (viewModel.trProviders.value.isNullOrEmpty()) {
            // The fetch result is not returned here; it reaches the adapter later through the
            // trProviders collector.
            viewModel.fetchTrProviders()
            mutableListOf<Any?>()
        } else viewModel.trProviders.value?.toMutableList() ?: mutableListOf<Any?>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("====> TrProviderSelectionBottomSheet onCreateView")
        // _binding is kept by the base class. binding is read as nullable afterwards, so each use
        // below goes through ?.
        _binding = TrProviderSelectionBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * It is null until onViewCreated builds it, which is why the collector reaches it with ?.
     */
    var adapter: ProviderAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("====> TrProviderSelectionBottomSheet onViewCreated")


        (activity as? BaseActivity)?.run {
            // ViewModelProvider on the activity returns the instance shared with other screens of
            // that activity, so a selection made here is seen there.
            paymentViewModel = ViewModelProvider(this).get(PaymentViewModel::class.java)
        }


        binding?.recyclerView?.layoutManager =
            LinearLayoutManager(context)
        // Starts with whatever is loaded, possibly nothing. Providers that arrive later are
        // applied through the collector below.
        adapter = ProviderAdapter(providersOrEmpty(), this)
        binding?.recyclerView?.adapter = adapter
            // A non-empty list replaces the adapter items, an empty list closes the sheet, and
            // null is ignored. It starts once the adapter exists: the providers may have been
            // loaded at once, while the adapter was being built, and come as the current value.
            lifecycleScope.launch {
                // Runs in the fragment's lifecycleScope, so the collection lasts until the
                // fragment is destroyed, not just its view.
                viewModel.trProviders.collect {
                    Timber.d("====> trProviders.collect: it=$it")
                    if (!it.isNullOrEmpty()) adapter?.submitItems(it)
                    else if (it != null && it.isEmpty()) {
                        Timber.d("====> trProviders.collect: it.isEmpty()")
                        dismiss()
                    }
                }
            }


        binding?.closeButton?.setOnClickListener {
            Timber.d("====> TrProviderSelectionBottomSheet close button clicked")
            this.dismiss()
        }
    }

    override fun onItemClicked(choice: TrProviderChoice) {
        Timber.d("=====> onItemClicked: choice=$choice")
        // Names are compared exactly, so their case must match the codes. The first five branches
        // select a method, dismiss and return, which skips the URL handling at the end.
        when {
            choice.name == TrProvider.BIMPLY.code -> {
                paymentViewModel.selectPaymentMethod(UiPaymentMethod.TR_DIGITAL_PAYGREEN_BIMPLY)
                this.dismiss()
                return
            }
            choice.name == TrProvider.RESTOFLASH.code -> {
                paymentViewModel.selectPaymentMethod(UiPaymentMethod.TR_DIGITAL_PAYGREEN_RESTOFLASH)
                this.dismiss()
                return
            }
            choice.name == TrProvider.UP.code -> {
                paymentViewModel.selectPaymentMethod(UiPaymentMethod.TR_DIGITAL_PAYGREEN_UP)
                this.dismiss()
                return
            }
            choice.name == TrProvider.SWILE.code -> {
                paymentViewModel.selectPaymentMethod(UiPaymentMethod.TR_DIGITAL_PAYGREEN_SWILE)
                this.dismiss()
                return
            }
            choice.name == TrProvider.SODEXO.code -> {
                paymentViewModel.selectPaymentMethod(UiPaymentMethod.TR_DIGITAL_PAYGREEN_SODEXO)
                this.dismiss()
                return
            }
            // This branch compares against the lowercase form of the enum's toString instead of a
            // code, and it has no return. With a URL, it sets intendedTrdProvider, selects the
            // method, then falls through to the web view navigation below. Without a URL, it marks
            // the cart offline and dismisses.
            choice.name == TrProvider.EDENRED.toString().lowercase(
                Locale.ROOT
            ) -> {
                if (choice.url ==null){
                    Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 11")
                    CartManager.setOffline(true)
                    dismiss()
                }else {
                    paymentViewModel.intendedTrdProvider = TrProvider.EDENRED
                    paymentViewModel.selectPaymentMethod(UiPaymentMethod.TR_DIGITAL_EDENRED)
                }
            }
        }
        // Reached from the last branch and by any name that matched no branch. A choice that
        // matched nothing and has no URL leaves the sheet open and does nothing.
        choice.url?.let {
            Timber.d("=====> LocalCart.isPaymentTransactionInProgress = true 12")
            CartManager.setOffline(true)
            val action = NavigationActions.webView(it, null, true)
            NavigationUtils.navigateWithDirections(this@TrProviderSelectionBottomSheet.requireActivity(), action)
        }
    }

}
