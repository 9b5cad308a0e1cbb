package api

import app.data.json.gson
import app.prefs.AccessTokenInterceptor
import com.renravia.labellevie.App
import com.renravia.labellevie.R
import okhttp3.OkHttpClient
import recipes.api.RecipeApi
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The one HTTP client of the shop's API. Its base URL is a setting: the system property
 * shop.api.url, else the string resource api_base_url.
 */
object ApiClient {

    val baseUrl: String
        get() = (System.getProperty("shop.api.url")
            ?: App.getInstance()!!.getString(R.string.api_base_url)).let { if (it.endsWith("/")) it else "$it/" }

    val api: RecipeApi by lazy {
        Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(OkHttpClient.Builder().addInterceptor(AccessTokenInterceptor()).build())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
            .create(RecipeApi::class.java)
    }
}
