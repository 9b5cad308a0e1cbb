package com.renravia.labellevie

import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the README's start command. Starts the app under Robolectric with the shop-server
 * stand-in and prints what the screen shows, once at the splash and once home is up.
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
        println("== screen at start: " + AppRun.visibleTexts(activity))
        AppRun.waitUntil(20_000) { false }
        println("== screen after 20 s: " + AppRun.visibleTexts(activity))
    }
}
