/*
 * Lazily provides an install ID that is cached in memory and persisted in AppPreferences, plus
 * helpers that hide or show the soft keyboard.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.renravia.labellevie.App
import app.prefs.AppPreferences
import java.util.UUID

val instanceId: String
    get() {
        // An empty cache triggers a read from preferences; a new UUID is generated and saved only
        // when the stored value is also empty.
        if (cachedInstanceId.isEmpty()) {
            cachedInstanceId = AppPreferences.getString("PREF_INSTANCE_ID", "")

            // Generate an instance ID for new installations
            if (cachedInstanceId.isEmpty()) {
                App.getInstance()?.applicationContext?.let {
                    cachedInstanceId = UUID.randomUUID().toString()
                }

                // Persists the cached value under the same key that is read above.
                AppPreferences.edit { saveInstanceId(it) }
            }
        }

        return cachedInstanceId
    }

private var cachedInstanceId = ""

private fun saveInstanceId(editor: SharedPreferences.Editor) {
    editor.putString("PREF_INSTANCE_ID", cachedInstanceId)
}

fun hideKeyboard(activity: Activity) {
    // Without a focused view there is no window token, so nothing is hidden.
    val view = activity.currentFocus ?: return

    val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    manager.hideSoftInputFromWindow(view.windowToken, 0)
}

fun showKeyboard(view: View) {
    (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
        ?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
