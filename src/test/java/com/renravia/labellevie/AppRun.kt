package com.renravia.labellevie

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renravia.labellevie.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import shop.server.ShopServer

/**
 * Runs the app as it starts: the shop-server stand-in on a free loopback port (its URL handed to the
 * app through the `shop.api.url` setting), then the launcher activity.
 */
object AppRun {

    /** One server for the whole test JVM; call before the app is created (from @BeforeClass). */
    val server: ShopServer by lazy {
        // A crash of the app shows its cause here rather than ending the test JVM unexplained.
        Thread.setDefaultUncaughtExceptionHandler { t, e -> println("Uncaught in $t"); e.printStackTrace(System.out) }
        ShopServer.start(0).also { System.setProperty("shop.api.url", it.baseUrl()) }
    }

    fun launch(): ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()

    /** Lets the main looper and the app's background work run until [done] holds. */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** The page the navigation host shows. */
    fun screen(activity: MainActivity): String =
        activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)
            ?.childFragmentManager?.primaryNavigationFragment?.javaClass?.simpleName ?: "none"

    /** The texts the screen shows: every visible TextView with text, in layout order. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(activity.window.decorView)
        return texts
    }
}
