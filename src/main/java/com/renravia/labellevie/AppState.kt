/*
 * Holds process-wide mutable app state in one singleton object: counters, search text, a shared
 * cache, connection and loading flags, catalogue selection, paging and scroll positions, and
 * pending deep links or tokens. Callers read and write the fields directly, and nothing here is
 * synchronized. reset clears only part of this state. connectionStateChanged reports and then
 * records each change in login status. isFirstLaunch and fontScale are each computed on first
 * access and then reused.
 */
package com.renravia.labellevie

import android.os.Build

import app.prefs.NoBackupPreferences

import com.renravia.labellevie.data.repositories.MemberRepository
import com.renravia.labellevie.domain.entities.Catalogue
import com.renravia.labellevie.domain.entities.CatalogueFull

import timber.log.Timber

object AppState {

    /**
     * Returns the object itself, so code that goes through instance and code that uses AppState
     * directly see the same fields.
     */
    val instance: AppState
        get() = this

    var pendingCount = 0
    var sessionCount = 0

    var ready = false
    var searchQuery = ""

    val cache = mutableMapOf<Any, Any>()

    var connected = false

    var lastConnectionState = false

    /**
     * Catalogues, page and scroll indexes, paused, pending links and tokens, lastRoute,
     * lastConnectionState and the cached first-launch result all keep their values across this
     * call.
     */
    fun reset() {
        pendingCount = 0
        sessionCount = 0
        ready = false
        searchQuery = ""
        cache.clear()
        connected = false
        loading = false
        syncing = false
    }

    // Shared state
    var pendingSearch = ""

    var currentCatalogue: Catalogue = CatalogueFull()
    /**
     * Catalogue of the request in progress when it differs from currentCatalogue (extra categories).
     */
    var activeCatalogue: Catalogue? = null
    var pendingCatalogue: Catalogue? = null

    var pageIndex: Int = -1
    var pageSize: Int = -1

    private var loading: Boolean = false
    private var syncing: Boolean = false

    fun isLoading() = loading
    fun setLoading(value: Boolean) {
        loading = value
    }

    fun isSyncing() = syncing
    fun setSyncing(value: Boolean) {
        syncing = value
    }
    var paused: Boolean = false
    var selectedIndex: Int = -1
    var scrollPosition: Int = -1
    var pendingPair: Pair<*, *>? = null

    var installTime: Long? = null

    private var _isFirstAppLaunch: Boolean? = null
    var legacyPermissions: Boolean = false

    fun connectionStateChanged(): Boolean {
        // compares with latest value [lastConnectionState]
        val currentState = MemberRepository.isLoggedIn()

        // Each call records the current login state as the new baseline. So after a login, the
        // first call returns true and a second call right after it returns false.
        val hasUserConnectionStateChangedSinceLastCheck = currentState != lastConnectionState
        lastConnectionState = currentState
        Timber.d("=====> hasUserConnectionStateChangedSinceLastCheck = $hasUserConnectionStateChangedSinceLastCheck")

        return hasUserConnectionStateChangedSinceLastCheck
    }


    val isFirstLaunch: Boolean
        get() {

            // Once set, the cached value is returned on every later access, so later changes to
            // installTime or to the preferences are not seen.
            if (_isFirstAppLaunch != null)
                return _isFirstAppLaunch!!

            // key present: not a first launch
            if (NoBackupPreferences.prefs?.contains("ea-appinstalled") ?: false)
            {
                _isFirstAppLaunch = false
                return false
            }
            val now = System.currentTimeMillis()
            // With an installTime 47 hours before now the difference is under 172800000 ms and the
            // result is true; at 49 hours it is false.
            _isFirstAppLaunch =
                if(installTime == null)  // always first launch when installTime not available
                    true
                else
                    (now - installTime!!) <= 172800000L // 48 hours
            Timber.d("====> _isFirstAppLaunch = $_isFirstAppLaunch")
            return _isFirstAppLaunch!!
        }

    /**
     * The font scale is read once, on the first access to fontScale, so later configuration
     * changes are not reflected. It falls back to 1 when the App instance, its resources or its
     * configuration is null.
     */
    private val fontScaleLazy: Lazy<Float> = lazy {
        readFontScale()
    }

    private fun readFontScale(): Float {
        return App.getInstance()?.resources?.configuration?.fontScale ?: 1f
    }

    var pendingToken: String? = null

    private var lastRoute: String? = null

    fun getLastRoute() = lastRoute
    fun setLastRoute(value: String?) {
        lastRoute = value
    }

    /**
     * A product deep link (url, product id) waiting for the catalogue to open it.
     */
    var productDetailDeeplinkPending: Pair<String, String>? = null
    val fontScale: Float get() = fontScaleLazy.value

    init {
        // on Android 13+, notifications permission is required for working local notifications
        // for older versions, the app assumes we have the permission
        if (Build.VERSION.SDK_INT < 33)
            legacyPermissions = true
    }
}
