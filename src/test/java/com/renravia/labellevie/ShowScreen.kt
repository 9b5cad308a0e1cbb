package com.renravia.labellevie

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's start command. Starts the app under Robolectric with the shop-server
 * stand-in and prints what the screen shows (the current page and its visible texts): at the splash, then on home.
 */
@RunWith(RobolectricTestRunner::class)
class ShowScreen {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    @Test
    fun show() {
        val activity = AppRun.launch().get()
        println("== ${AppRun.screen(activity)}: ${AppRun.visibleTexts(activity)}")
        AppRun.waitUntil { AppRun.screen(activity) != "SplashScreenFragment" && AppRun.visibleTexts(activity).isNotEmpty() }
        AppRun.waitUntil(3_000) { false }
        println("== ${AppRun.screen(activity)}: ${AppRun.visibleTexts(activity)}")
    }
}
