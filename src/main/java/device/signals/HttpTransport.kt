/*
 * Sends one request over HTTPS and returns the response body as a ByteArrayPayload. send
 * JSON-encodes request.headers and passes the bytes through the optional codec. It then hands them
 * to performRequest, with request.name as the URL, request.body as the method and request.params
 * as the HTTP headers. Finally it decodes the reply with the same codec. Each stage runs inside
 * runCatching and ResultNormalizer, so a failure in any of them makes send return
 * ByteArrayPayload(null) instead of throwing.
 */
package device.signals

import com.google.firebase.perf.network.FirebasePerfUrlConnection
import java.io.DataInputStream
import java.io.DataOutputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject

internal class HttpTransport(
    private val logger: Logger,
    private val crypto: ByteCodec2?,
) : Transport {

    override fun send(
        request: RequestInfo,
        connectTimeout: Int?,
        readTimeout: Int?,
        beforeRequest: () -> Unit,
        afterRequest: () -> Unit,
    ): ByteArrayPayload {
        val compressed = encodePayload(request.headers)

        var result: Outcome = compressed
        // If encoding failed, the request is skipped and neither hook runs.
        if (result is Success) {
            val payload = result.value
            beforeRequest()
            val sent = ResultNormalizer.normalize(
                runCatching {
                    performRequest(
                        request.name,
                        request.body,
                        request.params,
                        payload,
                        connectTimeout,
                        readTimeout,
                    )
                }
            )
            result = sent
            // Runs whether or not the request succeeded, because any failure is already captured
            // in sent.
            afterRequest()
        }

        var decoded: Outcome = result
        if (decoded is Success) {
            val (responseBytes, isError) = decoded.value
            val decodeResult = decodeResponse(responseBytes, isError)
            decoded = decodeResult
        }

        // A failure in encoding, transport or decoding ends here as a payload with null bytes.
        return decoded.getOrDefault(ByteArrayPayload(null))
    }

    fun performRequest(
        url: String,
        method: BaseSensor,
        headers: Map<String, String>,
        rawBody: ByteArray,
        connectTimeout: Int?,
        readTimeout: Int?,
    ): Pair<ByteArray, Boolean> {
        // A connect or read timeout of zero or less is rejected before any connection opens, while
        // null keeps the connection's default.
        if (listOfNotNull(connectTimeout, readTimeout).any { it <= 0 }) throw Exception()

        val conn = URL(url)
        // The instrumented connection must be an HttpsURLConnection, otherwise the cast throws and
        // send returns an empty payload.
        var connection = FirebasePerfUrlConnection.instrument(conn.openConnection()) as HttpsURLConnection

        connectTimeout?.let { connection.setConnectTimeout(it) }
        readTimeout?.let { connection.setReadTimeout(it) }

        for (key in headers.keys) {
            connection.setRequestProperty(key, headers[key])
        }

        // Only these two values set a method, and only DefaultErrorSingleton writes rawBody as a
        // POST body. Any other value leaves the method unset and sends no body.
        when (method) {
            GetMethod -> {
                connection.setRequestMethod(ZeroSlotSingletonM.name())
            }
            DefaultErrorSingleton -> {
                connection.setRequestMethod(PostMethod.name())
                connection.setDoOutput(true)
                val wr = DataOutputStream(connection.getOutputStream())
                wr.write(rawBody)
                wr.flush()
            }
        }

        connection.getResponseCode()

        // Any status other than 200 counts as an error response, including other 2xx codes.
        val isErrorResponse = connection.getResponseCode() != 200
        val inputStream =
            if (isErrorResponse) {
                // Error responses read the error stream and fall back to the normal input stream
                // when there is none.
                connection.getErrorStream() ?: connection.getInputStream()
            } else {
                DataInputStream(connection.getInputStream())
            }

        // The stream is closed once its bytes are read, and the error flag travels with them to
        // decodeResponse.
        inputStream.use {
            val responseBytes = it.readBytes()
            val responseBody = String(responseBytes)
            return Pair(responseBytes, isErrorResponse)
        }
    }

    private fun encodePayload(headers: Map<String, String>): Outcome {
        return ResultNormalizer.normalize(
            runCatching {
                // The map is serialized as a compact JSON object, for example {"a":"1"}, and its
                // UTF-8 bytes form the body.
                val jsonObject = JSONObject(headers)
                jsonObject.toString()
                jsonObject.toString(2)
                val rawBody = jsonObject.toString().toByteArray()
                var compressedBody = rawBody
                // Without a codec, or when encode returns null, the plain JSON bytes are sent.
                crypto?.encode(rawBody)?.let { encoded ->
                    compressedBody = encoded
                }
                compressedBody
            }
        )
    }

    // An error response that decodes to nothing is passed on as received.
    private fun decodeResponse(responseBytes: ByteArray, errorFlag: Boolean): Outcome {
        return ResultNormalizer.normalize(
            runCatching {
                // Without a codec, or when decode returns null, the raw response bytes are
                // returned. A successful response that decodes to zero bytes yields an empty
                // payload.
                val decompressed = crypto?.decode(responseBytes)
                if (decompressed == null || (decompressed.size.toLong() == 0L && errorFlag)) {
                    ByteArrayPayload(responseBytes)
                } else {
                    ByteArrayPayload(decompressed)
                }
            }
        )
    }

}
