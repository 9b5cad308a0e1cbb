package com.renravia.labellevie

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.renravia.labellevie.data.repositories.SessionRepository
import com.renravia.labellevie.ui.MainActivity
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit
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

    /** The app launched last in this JVM: it ends when the next one starts, as one app runs at a time on a device. */
    private var running: ActivityController<MainActivity>? = null

    fun launch(intent: Intent? = null): ActivityController<MainActivity> {
        running?.let { runCatching { it.pause().stop().destroy() } }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().also { running = it }
    }

    /** Launches the app with [email] signed in (a token the server issued), and waits until the splash has passed. */
    fun launchSignedIn(email: String = "demo@example.com"): MainActivity {
        SessionRepository.setToken(server.signIn(email))
        return launch().get().also { activity -> waitUntil { screen(activity) !in listOf("SplashScreenFragment", "StartDestinationFragment", "none") } }
    }

    /** Opens [destination] of the nav graph, as the app's own navigation would. */
    fun navigate(activity: MainActivity, destination: Int, args: Bundle? = null) {
        (activity.supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment)
            .navController.navigate(destination, args)
        ShadowLooper.idleMainLooper()
    }

    fun click(activity: Activity, text: String) = click(activity.window.decorView, text)

    /** Clicks the first shown view under [root] (a screen's or a dialog's window) whose text is [text] (or its nearest clickable parent). */
    fun click(root: View, text: String) {
        fun find(view: View): View? {
            if (!view.isShown) return null
            if (view is TextView && view.text?.toString() == text) return view
            if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i))?.let { return it }
            return null
        }
        var view: View? = find(root) ?: throw AssertionError("no '$text' on screen: ${visibleTexts(root)}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Lets the main looper and the app's background work run until [done] holds. The app's clock moves
     * on by the time that passes, as on a device: work that waits on it (the splash video's player) goes on.
     */
    fun waitUntil(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
        var last = System.currentTimeMillis()
        val end = last + timeoutMs
        while (last < end) {
            val now = System.currentTimeMillis()
            ShadowLooper.idleMainLooper(now - last, TimeUnit.MILLISECONDS)
            last = now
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
    fun visibleTexts(activity: Activity): List<String> = visibleTexts(activity.window.decorView)

    /** The texts shown under [root] (a screen's or a dialog's window). */
    fun visibleTexts(root: View): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (!view.isShown) return
            if (view is TextView && !view.text.isNullOrBlank()) texts += view.text.toString()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        return texts
    }
}
