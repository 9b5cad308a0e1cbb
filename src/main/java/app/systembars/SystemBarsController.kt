/*
 * Applies colors and light or dark icon appearance to the window's status and navigation bars.
 * Each color setter first sends the light flag to the insets controller, then reads it back to
 * decide whether the caller's transform must adjust the color before it is written to the window
 * as ARGB. With a null window the controller is null too, so appearance calls do nothing and no
 * color is written.
 */
package app.systembars

import android.os.Build
import android.view.View
import android.view.Window
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Sets status/navigation bar colors and their light appearance through
 * [WindowCompat.getInsetsController].
 *
 * When light appearance is requested but the insets controller does not report it
 * as applied, the color is first passed through `transformColorForLightContent`.
 */
class SystemBarsController(
    private val view: View,
    private val window: Window?,
) : SystemBars {

    /**
     * Null whenever window is null; every appearance setter below then returns at once.
     */
    private val insetsController: WindowInsetsControllerCompat? =
        window?.let { WindowCompat.getInsetsController(it, view) }

    override fun setStatusBarColor(
        color: Color,
        lightContent: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        setLightStatusBars(lightContent)
        val win = window ?: return
        var resolved = color
        // This runs after setLightStatusBars, so a controller that accepted the flag skips the
        // transform. A null controller gives null != true, so the transform still runs, but the
        // color is then never written because win would also be null.
        if (lightContent && insetsController?.isAppearanceLightStatusBars != true) {
            resolved = transformColorForLightContent(resolved)
        }
        win.statusBarColor = resolved.toArgb()
    }

    override fun setNavigationBarColor(
        color: Color,
        lightContent: Boolean,
        enforceContrast: Boolean,
        transformColorForLightContent: (Color) -> Color,
    ) {
        setLightNavigationBars(lightContent)
        // Called before the null-window return, but setNavigationBarContrastEnforced itself does
        // nothing when window is null.
        setNavigationBarContrastEnforced(enforceContrast)
        val win = window ?: return
        var resolved = color
        if (lightContent &&
            insetsController?.isAppearanceLightNavigationBars != true
        ) {
            resolved = transformColorForLightContent(resolved)
        }
        win.navigationBarColor = resolved.toArgb()
    }

    fun setNavigationBarContrastEnforced(enforce: Boolean) {
        // isNavigationBarContrastEnforced exists only from API 29 (Q); on older devices the
        // request is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            window?.isNavigationBarContrastEnforced = enforce
        }
    }

    fun setLightNavigationBars(lightContent: Boolean) {
        val controller = insetsController ?: return
        controller.isAppearanceLightNavigationBars = lightContent
    }

    fun setLightStatusBars(lightContent: Boolean) {
        val controller = insetsController ?: return
        controller.isAppearanceLightStatusBars = lightContent
    }
}
