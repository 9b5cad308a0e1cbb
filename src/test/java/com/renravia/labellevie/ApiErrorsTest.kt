/*
 * Checks how safeApiCall wraps the member request against the test server. A refused token must
 * come back as a Result2.Error flagged invalid with status 401, and a token the server issued must
 * come back as a Success carrying that member's e-mail.
 */
package com.renravia.labellevie

import api.ApiClient
import app.util.Result2
import app.util.safeApiCall
import com.renravia.labellevie.data.repositories.SessionRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApiErrorsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            AppRun.server
        }
    }

    @Test
    fun aTokenTheServerRefusesIsFlaggedInvalid() = runBlocking {
        // Not a token the server issued, so the request is expected to be refused.
        SessionRepository.setToken("not-a-token")
        val result = safeApiCall(Dispatchers.IO) { ApiClient.api.getMember() }
        assertTrue("$result", result is Result2.Error && result.isInvalidToken && result.code == 401)
    }

    @Test
    fun aSignedInMemberIsFetched() = runBlocking {
        // signIn returns a token the server issued, so the request carries a valid session.
        SessionRepository.setToken(AppRun.server.signIn("demo@example.com"))
        val result = safeApiCall(Dispatchers.IO) { ApiClient.api.getMember() }
        assertEquals("demo@example.com", (result as Result2.Success).data.email)
    }
}
