package com.renravia.labellevie.data.repositories

import app.prefs.AppPreferences
import kotlinx.coroutines.flow.MutableStateFlow
import app.ui.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The member's session: the API token, kept in the preferences. Empty when signed out.
 */
object SessionRepository {
    private const val PREF_TOKEN = "PREF_AUTH_TOKEN"

    private val tokenState = MutableStateFlow<String?>(null)

    val token: String
        get() = tokenState.value ?: AppPreferences.getString(PREF_TOKEN, "").also { tokenState.value = it }

    fun setToken(value: String) {
        AppPreferences.edit { it.putString(PREF_TOKEN, value) }
        tokenState.value = value
    }

    fun hasToken(): Boolean = token.isNotEmpty()

    fun hasSession(): Boolean = hasToken()

    fun isLoggedIn(): Boolean = hasToken()

    fun clearSession() {
        AppPreferences.edit { it.remove(PREF_TOKEN) }
        tokenState.value = ""
    }

    /**
     * One event per change of the token.
     */
    fun getSessionTokenLiveData(): Flow<Event<String?>> = tokenState.map { Event(it) }
}
