/*
 * Persists one Didomi CurrentUserStatus as Gson JSON under a single key in private shared
 * preferences, so DidomiCmp can restore it after a restart. Calling save with null clears the
 * entry, and load removes any entry it cannot parse.
 */
package app.consent

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import io.didomi.sdk.models.CurrentUserStatus
import timber.log.Timber

class DidomiStatusStorage(context: Context) {
    private val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("didomi_cmp_status", Context.MODE_PRIVATE)
    private val gson: Gson = Gson()

    /**
     * Errors while serializing or writing are logged and swallowed, and any earlier entry is left
     * in place.
     */
    fun save(status: CurrentUserStatus?) {
        if (status == null) {
            Timber.d("====> DidomiStatusStorage.save(null) -> clearing persisted status")
            clear()
            return
        }
        runCatching {
            val json = gson.toJson(status)
            // apply() updates the in-memory preferences at once and writes them to disk in the
            // background.
            prefs.edit()
                .putString(KEY_CURRENT_USER_STATUS, json)
                .apply()
            Timber.d(
                "====> DidomiStatusStorage.save() success userId=${status.userId} consent=${status.consentString.take(16)}..."
            )
        }.onFailure {
            Timber.e(it, "Failed to persist Didomi current user status")
        }
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed; in the second case the
     * entry is removed, so later loads return null without trying to parse it again.
     */
    fun load(): CurrentUserStatus? {
        val rawJson = prefs.getString(KEY_CURRENT_USER_STATUS, null) ?: run {
            Timber.d("====> DidomiStatusStorage.load() -> nothing stored")
            return null
        }
        return runCatching {
            gson.fromJson(rawJson, CurrentUserStatus::class.java).also {
                Timber.d(
                    "====> DidomiStatusStorage.load() success userId=${it.userId} consent=${it.consentString.take(16)}..."
                )
            }
        }.onFailure {
            Timber.e(it, "Failed to restore Didomi current user status, clearing corrupted entry")
            clear()
        }.getOrNull()
    }

    fun clear() {
        Timber.d("====> DidomiStatusStorage.clear()")
        prefs.edit()
            .remove(KEY_CURRENT_USER_STATUS)
            .apply()
    }

    private companion object {
        private const val KEY_CURRENT_USER_STATUS = "current_user_status"
    }
}
