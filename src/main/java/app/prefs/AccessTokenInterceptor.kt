package app.prefs

import app.operation.CatalogueHolder
import app.util.instanceId
import com.renravia.labellevie.AppState
import com.renravia.labellevie.data.repositories.AuthRepository
import nv.b0_2
import nv.d0_2
import nv.v_2
import nv.w_2
import timber.log.Timber

/**
 * Each request gets an X-API-Key, then optionally Authorization, then the fixed user id, release
 * and client version values.
 */
class AccessTokenInterceptor : w_2 {
	override fun a(chain: w_2.a_2): d0_2 {
		val builder: b0_2.a_2 = chain.d().h()
		val origRequest : v_2 = chain.d().j()
		val host: String = origRequest.i()
		val path: String = origRequest.u().getPath()

		Timber.d( "====> AccessTokenInterceptor: host: $host")
		Timber.d("====> AccessTokenInterceptor: path: $path")

		// Postal-code lookups prefer the CatalogueHolder catalogue and extra-categories prefer the
		// active catalogue. Both fall back to AppState.currentCatalogue, which every other path
		// uses.
		if(path.contains("postal_codes/find")){
			val apiKey = CatalogueHolder.currentCatalogue?.apiKey ?: AppState.currentCatalogue.apiKey

			builder.a("X-API-Key", apiKey)
		}
		else if(path.contains("extra-categories")) {
			val apiKey = AppState.activeCatalogue?.apiKey ?: AppState.currentCatalogue.apiKey

			builder.a("X-API-Key", apiKey)
		}
		else {
			builder.a("X-API-Key", AppState.currentCatalogue.apiKey)
		}

		val token: String = AuthRepository.getToken()

		// Authorization is skipped for an empty token and for bootstrap, password reset, login and
		// register. Matching is by substring, so any path containing these words is excluded.
		if (token.isNotEmpty() && !path.contains("bootstrap") && !path.contains("auth/password/reset")) {
			if(!path.contains("auth/login") && !path.contains("auth/register")) {
				builder.a("Authorization", "token $token")
			}
		}

		builder.a("X-user-id", instanceId)
		builder.a("X-Release-Build", "188")
		builder.a("X-Client-Version", "1.7.18")

		val request: b0_2 = builder.b()
		return chain.a(request)
	}
}
