/*
 * Fetches a Moshi adapter for a class with no qualifier annotations and fails at once if Moshi
 * returns null.
 */
package app.payment.session

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlin.jvm.internal.Intrinsics

/** Looks up Moshi [JsonAdapter]s without qualifier annotations. */
abstract class JsonAdapters {
  companion object {
    @JvmStatic
    fun <T> adapter(moshi: Moshi, type: Class<*>, fieldName: String, expression: String): JsonAdapter<T> {
      val adapter = moshi.adapter<T>(type, emptySet(), fieldName)
      // Throws when the adapter is null, naming expression in the message.
      Intrinsics.checkNotNullExpressionValue(adapter, expression)
      return adapter
    }
  }
}
