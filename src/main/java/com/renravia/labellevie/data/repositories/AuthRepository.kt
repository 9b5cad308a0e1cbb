/*
 * Handles sign-in state by delegating the token to SessionRepository; the companion gives static
 * access to it. login and register run through flowRequest and save the returned token only when
 * it is non-empty. logout clears the session, then the member and address caches, whenever the
 * request completes, on success or error. resetPassword only reports the response's success flag.
 */
package com.renravia.labellevie.data.repositories

import api.ApiClient
import app.operation.Resource
import com.renravia.labellevie.data.models.request.EmailBody
import com.renravia.labellevie.data.models.request.LoginBody
import com.renravia.labellevie.data.models.request.RegisterBody
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

/**
 * Sign-in, sign-up, sign-out and the forgotten-password mail. The token lives in SessionRepository.
 */
class AuthRepository : BaseRepository() {

    /**
     * Pure forwarders: getToken and token return the same value, and clearToken and clearSession
     * both end the whole session.
     */
    companion object {
        fun isLoggedIn(): Boolean = SessionRepository.isLoggedIn()

        fun getToken(): String = SessionRepository.token

        fun token(): String = SessionRepository.token

        fun clearToken() = SessionRepository.clearSession()

        fun clearSession() = SessionRepository.clearSession()
    }

    /**
     * Emits the token once signed in.
     */
    fun login(email: String, password: String): Flow<Resource<String>> =
        flowRequest { ApiClient.api.login(LoginBody(email, password)).token.orEmpty() }
            .onEach { resource -> resource.data?.takeIf { it.isNotEmpty() }?.let { SessionRepository.setToken(it) } }

    fun register(email: String, password: String, birthdate: String?, referral: String?, acceptsMarketing: Boolean?): Flow<Resource<String>> =
        flowRequest {
            // A blank referral is sent as null ("  " gives null). An empty token is emitted as
            // data but not saved, so the member stays signed out.
            ApiClient.api.register(RegisterBody(email, password, birthdate, referral?.takeIf { it.isNotBlank() }, acceptsMarketing)).token.orEmpty()
        }.onEach { resource -> resource.data?.takeIf { it.isNotEmpty() }?.let { SessionRepository.setToken(it) } }

    /**
     * The session ends here whatever the server answers.
     */
    fun logout(): Flow<Resource<Boolean>> =
        flowRequest { ApiClient.api.logout().isSuccessful }
            .onEach { resource ->
                if (resource.isComplete) {
                    // flowRequest sets isComplete on both success and error results, so this block
                    // runs after either.
                    Timber.d("=====> logout clear session")
                    SessionRepository.clearSession()
                    MemberRepository.clearCache()
                    // The next member starts from their own default address.
                    AddressRepository.clearCache()
                }
            }

    /**
     * Emits the response's success flag; nothing is cached or cleared.
     */
    fun resetPassword(email: String): Flow<Resource<Boolean>> =
        flowRequest { ApiClient.api.forgotPassword(EmailBody(email)).isSuccessful }
}
