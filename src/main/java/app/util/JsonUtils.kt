package app.util

import com.google.gson.Gson
import java.io.InputStream
import java.io.InputStreamReader

/**
 * Accepts only InputStream or String; any other input or any parse failure yields null.
 */
fun parseJson(gson: Gson, input: Any, clazz: Class<*>): Any? {
    return try {
        when (input) {
            is InputStream -> gson.fromJson(InputStreamReader(input), clazz)
            is String -> gson.fromJson(input, clazz)
            else -> null
        }
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
