/*
 * Persists one RateAppInfo as a JSON string under a single key in NoBackupPreferences and reads it
 * back with Gson; each save replaces the stored value.
 */
package rating

import app.prefs.NoBackupPreferences
import com.renravia.labellevie.domain.entities.RateAppInfo
import com.google.gson.Gson

class RateAppStorage {

    fun getRateAppInfo(): RateAppInfo {
        val infoString = NoBackupPreferences.getString(KEY_RATE_APP_INFO, "")

        // An empty string skips Gson and returns the RateAppInfo(false, null, 0) default.
        return if (infoString.isEmpty()) {
            RateAppInfo(false, null, 0)
        } else {
            Gson().fromJson(infoString, RateAppInfo::class.java)
        }
    }

    fun saveRateAppInfo(rateAppInfo: RateAppInfo) {
        NoBackupPreferences.edit {
            it.putString(KEY_RATE_APP_INFO, gson.toJson(rateAppInfo))
        }
    }

    companion object {
        private const val KEY_RATE_APP_INFO = "rate-app-info"
        private val gson = Gson()
    }

}
