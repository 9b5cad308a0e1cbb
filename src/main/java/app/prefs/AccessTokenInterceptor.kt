/*
 * Adds headers to each outgoing OkHttp request. It sets an X-API-Key chosen by path and an
 * Authorization token when one is stored and the call is not an auth or bootstrap call. It also
 * adds a fixed user-instance header and fixed client version headers.
 */
package app.prefs

import app.operation.CatalogueHolder
import app.util.instanceId
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import timber.log.Timber

class AccessTokenInterceptor : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		val builder: Request.Builder = chain.request().newBuilder()
		val origRequest : HttpUrl = chain.request().url
		val host: String = origRequest.host
		val path: String = origRequest.encodedPath

		Timber.d( "====> AccessTokenInterceptor: host: $host")
		Timber.d("====> AccessTokenInterceptor: path: $path")

		// Postal-code lookups prefer CatalogueHolder's catalogue key, and extra-category calls
		// prefer the active catalogue's key. Both fall back to AppState.currentCatalogue, which
		// every other path uses.
		if(path.contains("postal_codes/find")){
			val apiKey = CatalogueHolder.currentCatalogue?.getApiKey() ?: AppState.currentCatalogue.getApiKey()

			builder.addHeader("X-API-Key", apiKey)
		}
		else if(path.contains("extra-categories")) {
			val apiKey = AppState.activeCatalogue?.getApiKey() ?: AppState.currentCatalogue.getApiKey()

			builder.addHeader("X-API-Key", apiKey)
		}
		else {
			builder.addHeader("X-API-Key", AppState.currentCatalogue.getApiKey())
		}

		val token: String = AuthRepository.getToken()

		// Matching is by substring, so any path containing auth/login goes out without
		// Authorization, even when a token is stored.
		if (token.isNotEmpty() && !path.contains("bootstrap") && !path.contains("auth/password/reset")) {
			if(!path.contains("auth/login") && !path.contains("auth/register")) {
				builder.addHeader("Authorization", "token $token")
			}
		}

		builder.addHeader("X-user-id", instanceId)
		builder.addHeader("X-Release-Build", "188")
		builder.addHeader("X-Client-Version", "1.7.18")

		val request: Request = builder.build()
		return chain.proceed(request)
	}
}
