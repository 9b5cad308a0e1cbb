package checkout.ui.style

import android.view.ViewTreeObserver
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView

/**
 * While the element is focused, watches the view state from [rememberWindowFocusState].
 * Once that state has been true and turns false again, focus is cleared.
 */
internal fun Modifier.withFocusTracking(): Modifier =
    composed {
        // Whether the modified element is currently focused. Changes only in onFocusChanged.
        val trackedValue = remember { mutableStateOf(false) }
        // Set once the watched state was true while the element was focused.
        val clearValue = remember { mutableStateOf(false) }

        // Window state is only watched while the element is focused. Losing focus drops these
        // calls, and that removes the layout listener.
        if (trackedValue.value) {
            val windowHasFocus = rememberWindowFocusState()
            val focusManager = LocalFocusManager.current

            // Restarts on each change. Focus is cleared only after the window was seen focused, so
            // a window that starts unfocused does not clear it at once.
            LaunchedEffect(windowHasFocus.value) {
                if (windowHasFocus.value) {
                    clearValue.value = true
                } else if (clearValue.value) {
                    // Clearing focus fires onFocusChanged with false, and that ends the tracking.
                    focusManager.clearFocus()
                }
            }
        }

        // Only react when the focus is actually changing.
        onFocusChanged { focusState ->
            if (trackedValue.value != focusState.isFocused) {
                trackedValue.value = focusState.isFocused
                // A new focus gain starts without a pending clear.
                if (trackedValue.value) {
                    // Resets any flag left from an earlier focus, so a stale true cannot clear the
                    // new focus.
                    clearValue.value = false
                }
            }
        }
    }

/**
 * Keeps [isWindowFocused] of the current view up to date on every global layout pass.
 */
@Composable
private fun rememberWindowFocusState(): State<Boolean> {
    val view = LocalView.current
    // The first value is read directly, so it is correct before the first layout pass.
    return produceState(isWindowFocused(view)) {
        val listener =
            ViewTreeObserver.OnGlobalLayoutListener {
                // The value only refreshes on a global layout pass, not on a window focus event.
                value = isWindowFocused(view)
            }
        view.viewTreeObserver.addOnGlobalLayoutListener(listener)
        awaitDispose {
            // Removes the listener when leaving composition, so it does not outlive the
            // composable.
            view.viewTreeObserver.removeOnGlobalLayoutListener(listener)
        }
    }
}
