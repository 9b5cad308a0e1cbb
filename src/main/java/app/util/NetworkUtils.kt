/*
 * Reports whether a network connection appears usable, and runs suspend API calls on a given
 * dispatcher, turning each outcome into a Result2. In safeApiCall, a returned Retrofit Response
 * with status 400 or above becomes an error and any other value becomes a success. Thrown
 * exceptions are mapped to error flags: IOException as a network error, HttpException with its
 * code and body, and anything else as unknown.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import androidx.core.content.ContextCompat
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber

fun isNetworkAvailable(context: Context?): Boolean {
    // With no context nothing can be checked, so the network counts as unavailable.
    if (context == null) return false
    // Without the permission the network state cannot be read, so a connection is assumed
    return if (ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_NETWORK_STATE
        ) != PackageManager.PERMISSION_GRANTED
    ) {
        true
    } else {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivity.activeNetworkInfo
        networkInfo != null && networkInfo.isConnectedOrConnecting
    }
}


suspend fun <T : Any> safeApiCall(
    dispatcher: CoroutineDispatcher,
    apiCall: suspend () -> T
): Result2<T> {

    return withContext(dispatcher) {

        // Stays 0 when the call returns anything other than a Response.
        var httpCode: Int = 0

        try {
            val result = apiCall()

            if (result is Response<*>) {
                httpCode = result.code()
            }

            Timber.d("=====> httpCode = $httpCode")


            if (result is Response<*> && result.code() >= 400) {
                Timber.d("=====> result.errorBody() = ${result.errorBody()}")
                Timber.d("=====> result.body() = ${result.body()}")
                // The body is read into a string once and reused for both the stream and the raw
                // copy, because an OkHttp body can be consumed only once; for example, a 404 gives
                // code 404, an empty message and its text.
                val rawError = result.errorBody()?.string()
                Result2.Error(
                    code = httpCode,
                    message = "",
                    errorBody = rawError?.byteInputStream(),
                    rawBody = rawError
                )
            } else {
                // A non-Response value, or a Response below 400 such as a 204, is wrapped whole.
                Result2.Success(data = result)
            }

        } catch (e: Throwable) {

            e.printStackTrace()

            when(e) {
                is IOException -> {
                    Result2.Error(isNetworkError = true)
                }

                is HttpException -> {
                    val rawError = e.response()?.errorBody()?.string()
                    return@withContext Result2.Error(
                        isInvalidToken = e.code() == 401,
                        code = e.code(),
                        message = e.message(),
                        errorBody = rawError?.byteInputStream(),
                        rawBody = rawError
                    )

                }
                else -> {
                    Result2.Error(isUnknownError = true)
                }
            }

        }

    }
}
