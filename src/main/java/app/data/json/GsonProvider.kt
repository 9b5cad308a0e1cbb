/*
 * Builds one shared Gson instance for JSON conversion, with custom adapters for three API error
 * types, Date and ZonedDateTime.
 */
package app.data.json

import com.renravia.labellevie.data.models.response.ApiAddressError
import com.renravia.labellevie.data.models.response.ApiAuthError
import com.renravia.labellevie.data.models.response.ApiGeneralError
import com.renravia.labellevie.data.utils.json.adapters.ApiAddressErrorAdapter
import com.renravia.labellevie.data.utils.json.adapters.ApiAuthErrorAdapter
import com.renravia.labellevie.data.utils.json.adapters.ApiGeneralErrorAdapter
import com.renravia.labellevie.data.utils.json.adapters.DateAdapter
import com.renravia.labellevie.data.utils.json.adapters.ZonedDateTimeAdapter
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.Strictness
import java.time.ZonedDateTime
import java.util.Date

val gson: Gson = GsonBuilder()
    .registerTypeAdapter(ApiAddressError::class.java, ApiAddressErrorAdapter())
    .registerTypeAdapter(ApiAuthError::class.java, ApiAuthErrorAdapter())
    .registerTypeAdapter(ApiGeneralError::class.java, ApiGeneralErrorAdapter())
    .registerTypeAdapter(Date::class.java, DateAdapter())
    .registerTypeAdapter(ZonedDateTime::class.java, ZonedDateTimeAdapter())
    .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
    .setStrictness(Strictness.LENIENT)
    .create()
