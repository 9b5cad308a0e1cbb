package com.renravia.labellevie.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.deeplink.AppsFlyerDeeplinkIntegration
import app.deeplink.FirebaseDeeplinkIntegration
import app.cart.CartManager
import app.home.AnnouncementViewModel
import app.resources2.ResourceIds
import app.ui3.PendingOrderBannerFeature
import app.util.findTopLevelMenuId
import app.util.popToHome
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import com.renravia.labellevie.ui.pages.cmp.CmpReassuranceDialogFragment
import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.data.repositories.PendingOrderRepository
import com.renravia.labellevie.ui.components.AnnouncementBanner
import com.renravia.labellevie.ui.components.ToolbarLbv
import common.LinkNavigator
import common.SharedViewModel
import kotlinx.coroutines.launch
import store.DeeplinkStore
import toolbar.ToolbarType

/**
 * The launcher activity: hosts the navigation graph (start -> splash -> home), the toolbar and the
 * bottom navigation of the top-level sections.
 */
class MainActivity : BaseActivity() {

    private lateinit var navController: NavController
    private lateinit var bottomNav: BottomNavigationView
    private var toolbar: ToolbarLbv? = null
    private var toolbarType = ToolbarType.NONE
    private lateinit var announcementBanner: AnnouncementBanner
    private val announcementViewModel: AnnouncementViewModel by viewModels()
    /** The cart's actions, shared by the screens of this activity. */
    val cartViewModel: app.cart.CartViewModel by viewModels()
    private val sharedViewModel: SharedViewModel by viewModels()
    /** The toolbar that has the action bar: a page (search) may take it for its own. */
    private var actionBarToolbar: Toolbar? = null
    private val appsFlyerDeeplinkIntegration = AppsFlyerDeeplinkIntegration()
    private val firebaseDeeplinkIntegration = FirebaseDeeplinkIntegration()
    /**
     * The deep link waiting to be opened, set from the store's flow.
     */
    private var pendingDeeplink: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar)
        setUpActionBar()
        toolbar?.listener = object : ToolbarLbv.ToolbarListener {
            override fun onCartClicked() {
                navController.navigate(if (MemberRepository.isLoggedIn()) ResourceIds.checkoutFragment else R.id.cartNotLoggedDestination)
            }

            override fun onSearchTapped() {
                navController.navigate(ResourceIds.searchDestination)
            }
        }
        announcementBanner = requireViewById(R.id.announcementBanner)
        announcementBanner.listener = object : AnnouncementBanner.AnnouncementListener {
            override fun onAnnouncementClosed() {
                announcementViewModel.saveLastAnnouncementHash()
            }
        }
        bottomNav = requireViewById(R.id.bottomNavigation)
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController

        bottomNav.setOnItemSelectedListener { item -> openSection(item.itemId) }
        navController.addOnDestinationChangedListener { controller, destination, _ ->
            findTopLevelMenuId(controller.currentBackStack.value)?.let { bottomNav.menu.findItem(it)?.isChecked = true }
            // The order just placed is pending: home's banner shows it without waiting for the fetch interval.
            if (destination.id == ResourceIds.orderSuccessFragment) PendingOrderRepository.fetchPendingOrders(true)
        }

        // The pending order's banner above the bottom navigation, on the screens it belongs to.
        PendingOrderBannerFeature(requireViewById(R.id.pendingOrderStateBanner), this)

        // The badge follows the cart's changes, as the category pager's does; the cart left from an earlier session is fetched first.
        sharedViewModel.cartEvents.observe(this) { updateVisibleCartInfo() }
        cartViewModel.fetchCartInMainActivity()
        appsFlyerDeeplinkIntegration.setup(this)
        handleDeeplinkIntent(intent)
        lifecycleScope.launch { launchDeeplinkFlow() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleDeeplinkIntent(intent)
    }

    /**
     * OneLink intents are resolved by AppsFlyer's listener; any other intent goes through the
     * dynamic link lookup, which falls back to the intent's own URI.
     */
    private fun handleDeeplinkIntent(intent: Intent) {
        if (!appsFlyerDeeplinkIntegration.isOneLinkIntent(this, intent)) {
            firebaseDeeplinkIntegration.handleIntent(this, intent)
        }
    }

    fun setPendingDeeplink(uri: Uri) {
        pendingDeeplink = uri
    }

    /**
     * Opens the pending deep link once; the store forgets it, so it is not opened again.
     */
    fun processDeeplinkFromCallback() {
        val uri = pendingDeeplink ?: return
        pendingDeeplink = null
        DeeplinkStore.clear()
        LinkNavigator.open(this, uri.toString(), false)
    }

    /**
     * Called by the splash once bootstrap, connectivity and the member are ready: opens home in place
     * of the splash. Home is the category list (homeSectionDestination), the page the start-time code
     * names (the consent notice in its onResume, the pending orders' fetch on its resume).
     */
    fun initAfterSplashScreen() {
        navController.navigate(R.id.homeSectionDestination, null, NavOptions.Builder()
            .setPopUpTo(R.id.splashDestination, true)
            .build())
        toolbar?.visibility = View.VISIBLE
        setBottomNavVisible(true)
        DeeplinkStore.setActive(true)
    }

    /**
     * Opens the first screen of a bottom navigation section on top of home.
     */
    private fun openSection(menuItemId: Int): Boolean {
        val destinationId = when (menuItemId) {
            ResourceIds.homeMenuItem -> ResourceIds.homeSectionDestination
            ResourceIds.secondMenuItem -> ResourceIds.secondSectionFirstDestination
            ResourceIds.thirdMenuItem -> ResourceIds.thirdSectionDestination
            ResourceIds.fourthMenuItem -> ResourceIds.fourthSectionDestination
            ResourceIds.fifthMenuItem -> ResourceIds.fifthSectionDestination
            else -> return false
        }
        // Home is the first page of the stack (a category list opens further lists above it).
        popToHome()
        if (destinationId != ResourceIds.homeSectionDestination) navController.navigate(destinationId)
        return true
    }

    fun getToolbar(): Toolbar? = toolbar

    override fun setSupportActionBar(toolbar: Toolbar?) {
        super.setSupportActionBar(toolbar)
        actionBarToolbar = toolbar
    }

    /** The pages' titles (supportActionBar, setTitle) go to the activity's toolbar; set before its navigation listener, which it would replace. */
    private fun setUpActionBar() {
        setSupportActionBar(toolbar)
        toolbar?.setNavigationOnClickListener {
            if (toolbarType == ToolbarType.TOOLBAR_BACK) onBackPressedDispatcher.onBackPressed()
        }
    }

    /** Shows the consent notice when the member's choices are still to be collected. */
    fun showCmpIfNeeded() {
        if (!isReassuranceShown) App.getInstance()?.consentManager?.showBannerUiIfNeeded(this)
    }

    /** Shown once a sign-in has re-initialised the consent platform with the member's own choices. */
    fun showCmpReassurance() {
        CmpReassuranceDialogFragment().show(supportFragmentManager, CmpReassuranceDialogFragment::class.java.simpleName)
    }

    /**
     * The cart is a screen of the graph here, not a drawer: the screen it opens is stacked on it, so
     * there is no drawer to close, and back returns to the cart by itself.
     */
    fun closeCartDrawer() {}

    fun enableReopenCartDrawerOnBack() {}

    override fun getToolbarLbv(): ToolbarLbv? = toolbar

    /**
     * NONE hides the activity's toolbar (the screen draws its own); TOOLBAR_BACK makes its
     * navigation icon go back. The page sets its own title afterwards, so the last page's is cleared.
     */
    fun setToolbarType(type: ToolbarType) {
        toolbarType = type
        if (type != ToolbarType.NONE && actionBarToolbar !== toolbar) setUpActionBar()
        supportActionBar?.title = null
        toolbar?.visibility = if (type == ToolbarType.NONE) View.GONE else View.VISIBLE
    }

    /**
     * The toolbar's cart badge shows the cart's product count.
     */
    fun updateVisibleCartInfo() {
        toolbar?.setCartProductsCount(CartManager.getProductsCount())
    }

    fun resetToolbar() {
        toolbar?.title = null
        toolbar?.setCartVisible(false)
        toolbar?.setSearchVisible(false)
    }

    /**
     * The announcement banner belongs to home; every other screen hides it.
     */
    fun updateAnnouncementBanner(@Suppress("UNUSED_PARAMETER") fragment: Fragment) {
        if (navController.currentDestination?.id != ResourceIds.homeSectionDestination) {
            announcementBanner.visibility = View.GONE
        }
    }

    fun setBottomNavVisible(visible: Boolean) {
        bottomNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /** Called by pages that open over a content dialog; this activity shows none, so none is left open. */
    fun hideContentDialog() {}

    /** Called by the profile tab; the push permission is asked by the push SDK at its start, so no prompt is pending here. */
    fun pushPromptPending() {}

}
