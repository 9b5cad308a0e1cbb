/*
 * Shows the order-confirmation screen from navigation arguments and sends both the action button
 * and the system back press to the home destination. When the arguments ask for it, the Trustpilot
 * widget is filled from cached config, or from a bootstrap-config fetch when nothing is cached. On
 * the first view creation of this fragment instance, the order is counted for the rate-app feature
 * and the rating dialog may appear. viewJob holds the fetch coroutine: it is cleared when the job
 * ends and cancelled in onDestroyView.
 */
package com.renravia.labellevie.ui.pages.order.success

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import app.orders.feature.RateAppDialogController
import app.resources2.StringResources
import app.ui.binding.TrustpilotSectionBinding
import app.util.NavigationUtils
import app.util.handleTrustpilotAction
import com.renravia.labellevie.App
import com.renravia.labellevie.data.repositories.ConfigRepository
import com.renravia.labellevie.domain.entities.TrustpilotAction
import com.renravia.labellevie.ui.components.ToolbarFrichti
import com.renravia.labellevie.ui.components.Trustpilot
import com.renravia.labellevie.ui.fragments.BaseFragment3
import timing.RateAppTimer
import toolbar.ToolbarType
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import rating.RateAppStorage
import ordersuccess.OrderSuccessFragmentArgs

class OrderSuccessFragment : BaseFragment3<TrustpilotSectionBinding>() {
    /**
     * Navigation arguments supplying the title, subtitle, footer and the showTrustpilot flag read
     * in bindViews.
     */
    private val viewModelDelegate: OrderSuccessFragmentArgs by navArgs()
    private fun getViewModel() : OrderSuccessFragmentArgs { return viewModelDelegate }
    /**
     * Holds the live bootstrap-config collection, if there is one, and is null otherwise, so
     * onDestroyView only cancels a job that is still running.
     */
    private var viewJob: Job? = null
    /**
     * Lives on the fragment instance rather than the view, so together with the saved-state check
     * it keeps setupAppState to one run even when the view is recreated.
     */
    private var appStateDone = false

    private fun setupTrustpilot(listener: Trustpilot.TrustpilotListener) {
        binding.trustpilotWidget.listener = listener
        val existingData = ConfigRepository.trustpilot
        val hasBootstrapResult = ConfigRepository.getBootstrapConfig() != null
        // The widget is filled at once with whatever is cached, which may be null, before any
        // fetch starts.
        binding.trustpilotWidget.setData(existingData)
        // Nothing cached yet: load the bootstrap config and stop once it is complete
        if (!hasBootstrapResult && existingData == null) {
            // Cancels any earlier collector so repeated calls never run two fetches side by side.
            viewJob?.cancel()
            // Launched in the view's lifecycle scope, so the collection also stops when the view
            // is destroyed.
            viewJob = viewLifecycleOwner.lifecycleScope.launch {
                val repository = ConfigRepository()
                repository.fetchBootstrapConfig().collect {
                    binding.trustpilotWidget.setData(it.data?.trustpilot)
                    // Every emission, including partial ones, updates the widget, and cancel() on
                    // the launched scope ends collection after the first complete result.
                    if (it.isComplete) cancel()
                }
            }.apply {
                // Runs on normal completion and on cancellation alike, so viewJob never keeps
                // pointing at a finished job.
                invokeOnCompletion {
                    viewJob = null
                }
            }
        }
    }

    private fun navigateHome() {
        NavigationUtils.navigateBackToHome(this)
    }

    private fun setupApp() {
        val app = App.getInstance()!!
        try {
            app.rateAppDialogFeature.incrementSuccessfulOrders()
            app.rateAppDialogFeature.maybeShowRateDialog(requireActivity())
        } catch (e: UninitializedPropertyAccessException) {
            app.rateAppDialogFeature = RateAppDialogController(
                RateAppStorage(),
                RateAppTimer
            )
            app.rateAppDialogFeature.incrementSuccessfulOrders()
            app.rateAppDialogFeature.maybeShowRateDialog(requireActivity())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun registerBackHandler() {
        val activity = requireActivity()
        val dispatcher = activity.onBackPressedDispatcher
        // Enabled from the start and bound to the view lifecycle, so back goes home instead of
        // popping to the previous destination and the callback is removed with the view.
        dispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                navigateHome()
            }
        })
    }

    private fun setupAppState() {
        setupApp()
    }

    private fun bindViews(view: View) {
        binding.headerText.text = getViewModel().title
        binding.subtitleText.text = getViewModel().subtitle
        binding.footerText.text = getViewModel().footer
        binding.actionButton.setOnClickListener { navigateHome() }


        if (getViewModel().showTrustpilot) {
            setupTrustpilot(object : Trustpilot.TrustpilotListener {
                override fun onAction(action: TrustpilotAction?) {
                    action?.handleTrustpilotAction(requireActivity())
                }
            })
        } else {
            // With Trustpilot off, the widget is given null data.
            binding.trustpilotWidget.setData(null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = TrustpilotSectionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        viewJob?.cancel()
        viewJob = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        registerBackHandler()
        bindViews(view)
        // A non-null savedInstanceState means the view was restored, so the order is not counted a
        // second time.
        if (savedInstanceState == null && !appStateDone) {
            appStateDone = true
            setupAppState()
        }
    }

    override fun setupToolbar() {
        setActivityToolbar(ToolbarType.TOOLBAR_BACK)
        requireAppCompatActivity().supportActionBar?.apply {
            // The up arrow is shown unless the toolbar is a ToolbarFrichti.
            setDisplayHomeAsUpEnabled(toolbar !is ToolbarFrichti)
            setTitle(StringResources.orderSuccessTitle)
        }
    }
}
