/*
 * Parses JSON from a String or an InputStream with the given Gson. It returns null for any other
 * input type and for any parse or read error.
 */
package app.util

import com.google.gson.Gson
import java.io.InputStream
import java.io.InputStreamReader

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

/** The JSON helpers for callers that name them as members of JsonUtils. */
object JsonUtils {
    fun parseJson(gson: Gson, input: Any, clazz: Class<*>): Any? = app.util.parseJson(gson, input, clazz)

    /**
     * The cast is unchecked, so a wrong T is not caught here and fails only where the caller uses
     * the value.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> parse(gson: Gson, input: Any, clazz: Class<*>): T? = app.util.parseJson(gson, input, clazz) as T?
}
