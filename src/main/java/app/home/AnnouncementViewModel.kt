/*
 * Saves the hash of the latest announcement in no-backup preferences. The save is skipped when
 * there is no announcement or it has no hash.
 */
package app.home

import android.content.SharedPreferences
import androidx.lifecycle.ViewModel
import app.prefs.NoBackupPreferences
import com.renravia.labellevie.domain.entities.Announcement

class AnnouncementViewModel : ViewModel() {

    val savedHash: String? = null
    private var latestAnnouncement: Announcement? = null

    fun saveLastAnnouncementHash() {
        latestAnnouncement?.hash?.let {
            NoBackupPreferences.edit { editor -> writeHash(it, editor) }
        }
    }

    companion object {
        private const val PREF_LAST_ANNOUNCEMENT_HASH = "PREF_LAST_ANNOUNCEMENT_HASH"

        /**
         * Writes under one fixed key, so each save replaces the previous hash.
         */
        private fun writeHash(hash: String, editor: SharedPreferences.Editor) {
            editor.putString(PREF_LAST_ANNOUNCEMENT_HASH, hash)
        }
    }
}
