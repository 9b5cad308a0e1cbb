package com.renravia.labellevie.ui

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.renravia.labellevie.R

/**
 * The launcher activity: hosts the navigation graph (start -> splash -> home), the toolbar and the
 * bottom navigation of the top-level sections.
 */
class MainActivity : BaseActivity() {

    private lateinit var navController: NavController
    private lateinit var bottomNav: BottomNavigationView
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        toolbar = findViewById(R.id.toolbar)
        bottomNav = requireViewById(R.id.bottomNavigation)
        navController = (supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment).navController
    }

    /**
     * Called by the splash once bootstrap, connectivity and the member are ready: opens home in place
     * of the splash.
     */
    fun initAfterSplashScreen() {
        navController.navigate(R.id.homeDestination, null, NavOptions.Builder()
            .setPopUpTo(R.id.splashDestination, true)
            .build())
        toolbar?.visibility = View.VISIBLE
        setBottomNavVisible(true)
    }

    fun getToolbar(): Toolbar? = toolbar

    fun setBottomNavVisible(visible: Boolean) {
        bottomNav.visibility = if (visible) View.VISIBLE else View.GONE
    }

}
