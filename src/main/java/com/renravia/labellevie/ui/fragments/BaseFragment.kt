package com.renravia.labellevie.ui.fragments

import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.renravia.labellevie.ui.BaseActivity
import com.renravia.labellevie.ui.MainActivity
import com.renravia.labellevie.ui.components.ToolbarLbv
import app.resources2.DrawableRes as Drawables
import timber.log.Timber
import toolbar.ToolbarType

/**
 * Base fragment that provides common functionality for all fragments
 */
@Suppress("unused")
open class BaseFragment : Fragment() {

    /**
     * No-op back callback used by disableSystemBackNavigation
     */
    private fun noOpBackCallback(@Suppress("UNUSED_PARAMETER") callback: OnBackPressedCallback) {
        // Do nothing - this consumes the back event without performing any action
    }

    /**
     * Override dans les fragments qui configurent la toolbar
     */
  open fun setupToolbar() {
        // Implémentation par défaut vide
    }

    /**
     * Register fragment with MainActivity
     */
    private fun registerWithMainActivity() {
        // Only a MainActivity host gets the banner update. Other hosts are ignored.
        val mainActivity = activity as? MainActivity
        mainActivity?.updateAnnouncementBanner(this)
    }

    /**
     * Access the toolbar from MainActivity
     */
    protected val toolbar: Toolbar?
        get() {
            // Null when detached or when the host is not a MainActivity.
            val mainActivity = activity as? MainActivity
            return mainActivity?.getToolbar()
        }

    /**
     * Show progress indicator
     */
    open fun showProgress() {
        // Does nothing unless the context is a BaseActivity.
        Timber.d("====> showProgress")

        (context as? BaseActivity)?.showProgress()
    }

    /**
     * Hide progress indicator
     */
    open fun hideProgress() {
        Timber.d("====> hideProgress")
        (context as? BaseActivity)?.hideProgress()
    }

    /**
     * Helper function to disable system back navigation.
     * The user must use the app's UI buttons to navigate.
     */
    protected fun disableSystemBackNavigation() {
        Timber.d("====> disableSystemBackNavigation")

        // Register a callback that consumes back presses for this fragment's lifecycle
        requireActivity().onBackPressedDispatcher.addCallback(this) {
            // The callback is tied to this fragment's lifecycle. It swallows back presses while
            // the fragment is started and is removed when the fragment is destroyed.
            noOpBackCallback(this)
        }
    }


    open fun onBackPressed() {
        Timber.d("====> onBackPressed fragment name=${this::class.java.simpleName}")

        try {
            // Throws when the fragment is detached, so the error is caught and logged. While the
            // callback from disableSystemBackNavigation is active, this press is also swallowed.
            requireActivity().onBackPressed()
        } catch (e : Exception) {
            Timber.e(e)
        }
    }

    override fun onResume() {
        Timber.d( "====> onResume")
        super.onResume()

        // Configurer la toolbar
        setupToolbar()
        // Runs on every resume, so the shared toolbar is reset each time this fragment returns to
        // the front.
        setupToolbarFromActivity()

        // Register this fragment with MainActivity
        registerWithMainActivity()
    }

  private fun setupToolbarFromActivity() {
      // Peut récupérer depuis l'activité
      val activity = activity as? BaseActivity
      activity?.getToolbarLbv()?.let { toolbarLbv ->
        setupToolbarLbv(toolbarLbv)
      }
  }

    protected open fun setupToolbarLbv(toolbarLbv: ToolbarLbv) {
         // By default cart and search are hidden. Subclasses override this to show them.
         toolbarLbv.setCartVisible(false)
         toolbarLbv.setNavigationIcon(Drawables.toolbarNavigationIcon)
        toolbarLbv.setSearchVisible(false)

    }


    /**
     * Control bottom navigation visibility
     */
    protected fun setBottomNavigationVisible(visible: Boolean) {
        val mainActivity = activity as? MainActivity
        mainActivity?.setBottomNavVisible(visible)
    }

    // -----------------------------------------------------------------------------------------------------------------
    // HELPERS
    // -----------------------------------------------------------------------------------------------------------------

    // Helper to get activity as AppCompatActivity
    protected fun requireAppCompatActivity(): AppCompatActivity {
        // Throws when detached or when the host is not an AppCompatActivity.
        return activity as AppCompatActivity
    }

    protected fun setActivityToolbar(toolbarId: ToolbarType) {
        val activity = activity as? MainActivity
        activity?.setToolbarType(toolbarId)
    }
}
