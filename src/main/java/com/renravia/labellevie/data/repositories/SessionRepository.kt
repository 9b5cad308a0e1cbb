/*
 * Keeps the API token in the preferences and mirrors it in a StateFlow, which is filled from the
 * preferences on the first read. An empty token means signed out, and hasToken, hasSession and
 * isLoggedIn all make that same test.
 */
package com.renravia.labellevie.data.repositories

import app.prefs.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The member's session: the API token, kept in the preferences. Empty when signed out.
 */
object SessionRepository {
    private const val PREF_TOKEN = "PREF_AUTH_TOKEN"

    private val tokenState = MutableStateFlow<String?>(null)

    /**
     * A null state is read once from the preferences, defaulting to "".
     */
    val token: String
        get() = tokenState.value ?: AppPreferences.getString(PREF_TOKEN, "").also { tokenState.value = it }

    fun setToken(value: String) {
        AppPreferences.edit { it.putString(PREF_TOKEN, value) }
        tokenState.value = value
    }

    fun hasToken(): Boolean = token.isNotEmpty()

    fun hasSession(): Boolean = hasToken()

    fun isLoggedIn(): Boolean = hasToken()

    /**
     * Sets "" instead of null so the getter does not read the preferences again.
     */
    fun clearSession() {
        AppPreferences.edit { it.remove(PREF_TOKEN) }
        tokenState.value = ""
    }

    fun getSessionTokenLiveData(): StateFlow<String?> = tokenState.asStateFlow()
}
