/*
 * Decides whether to show a notification-permission explanation page, and keeps the dialog's flags
 * in no-backup preferences. shouldBePresented is true only when PermissionManager reports the
 * permission as not granted and the show flag is still true; an unset show flag counts as true.
 * showCustomExplanationPage navigates only when that check passes and returns whether it did.
 * markDialogDisabled and clearDialogPending write the flags these checks read.
 */
package app.notification

import android.content.SharedPreferences
import androidx.fragment.app.FragmentActivity
import app.permission.PermissionManager
import app.prefs.NoBackupPreferences
import app.resources2.NavigationActions
import app.util.NavigationUtils
import timber.log.Timber

object PermissionDialogHelper {

    /**
     * Reads true until markDialogDisabled stores false.
     */
    fun isDialogSkippable(): Boolean {
        return NoBackupPreferences.getBoolean(
            "PREF_IS_NOTIFICATION_PERMISSION_DIALOG_SKIPPABLE",
            true
        )
    }

    fun isPresentationNeeded(): Boolean {
        return shouldBePresented()
    }

    fun showCustomExplanationPage(activity: FragmentActivity): Boolean {
        Timber.d("====> showCustomExplanationPage")
        if (!shouldBePresented()) {
            Timber.d("====> showCustomExplanationPage not needed")
            return false
        } else {
            Timber.d("====> showCustomExplanationPage needed")
            val directions = NavigationActions.secondArgumentlessAction()
            NavigationUtils.navigateWithDirections(activity, directions)
            return true
        }
    }

    /**
     * Writes only once. After the disabled flag is true, later calls do nothing. The first call
     * also sets the show flag back to true, so presentation can become needed again.
     */
    fun markDialogDisabled() {
        if (!NoBackupPreferences.getBoolean(
                "PREF_NOTIFICATION_PERMISSION_DIALOG_IS_DISABLED",
                false
            )
        ) {
            NoBackupPreferences.edit { editor -> setDialogPendingPrefs(editor) }
        }
    }

    /**
     * Stops later presentation. markDialogDisabled can set the show flag again only if it has not
     * already run.
     */
    fun clearDialogPending() {
        NoBackupPreferences.edit { editor -> clearDialogPendingPrefs(editor) }
    }

    private fun shouldBePresented(): Boolean {
        Timber.d("====> shouldBePresented")
        // A granted permission wins over any stored flag.
        if (PermissionManager.getInstance().permission) {
            Timber.d("====> should NOT BePresented permission is already accepted")
            return false
        } else if (!NoBackupPreferences.getBoolean(
                "PREF_SHOULD_SHOW_NOTIFICATION_PERMISSION_DIALOG",
                true
            )
        ) {
            Timber.d("====> should NOT BePresented dialog was already shown")
            return false
        } else {
            Timber.d("====> should BePresented")
            return true
        }
    }

    private fun setDialogPendingPrefs(editor: SharedPreferences.Editor) {
        editor.putBoolean("PREF_IS_NOTIFICATION_PERMISSION_DIALOG_SKIPPABLE", false)
        editor.putBoolean("PREF_SHOULD_SHOW_NOTIFICATION_PERMISSION_DIALOG", true)
        editor.putBoolean("PREF_NOTIFICATION_PERMISSION_DIALOG_IS_DISABLED", true)
    }

    private fun clearDialogPendingPrefs(editor: SharedPreferences.Editor) {
        editor.putBoolean("PREF_SHOULD_SHOW_NOTIFICATION_PERMISSION_DIALOG", false)
    }
}
