/*
 * Collects playback events into per-session batches and posts them as JSON to a collector.
 * startPlayback creates a BatchBuffer whose ticker flushes it periodically. addEvent feeds that
 * buffer, and the first PLAY forces an early flush. Each non-empty flush launches an HTTP send on
 * the shared scope. Session swaps, clearBatch and close stop the old ticker and flush its
 * leftovers first, and close waits for pending sends before closing the client.
 */
package analytics3

import android.util.Log

import io.ktor.client.HttpClient
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.appendPathSegments
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import java.io.Closeable
import java.net.URL

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json

import model.EventBatch
import model.PlaybackEvent

import rs.m_2

import util.ApiKeyProvider
import util.EventBuffer
import util.IdGenerator
import util.tickerFlow

/**
 * EventReporter - Sends analytics events to a collector
 *
 * Batches events and sends them on the first PLAY event and then periodically.
 */
class EventReporter private constructor(
    private val config: CollectorConfig,
    private val appId: String,
    private val sdkVersion: String,
    private val apiKey: String?
) : Closeable {

    /**
     * JSON content negotiation is what lets setBody serialize an EventBatch into the request body.
     */
    private val httpClient = HttpClient(ps.a_2) {
        install(ContentNegotiation) {
            json(Json {
                h(false)
                g(true)
            })
        }

        // The m_2 plugin is installed, and given the key, only when an API key exists.
        if (apiKey != null) {
            install(m_2) {
                b(apiKey)
            }
        }
    }

    /**
     * Ticker jobs and send coroutines are children of this scope's Job, which close joins.
     */
    private val scope = CoroutineScope(Dispatchers.a())
    /**
     * Null means no active session; it is read and replaced only under the reporter's lock, except
     * in close.
     */
    private var batchBuffer: BatchBuffer? = null

    /**
     * Flush any pending batch and start a new playback session
     */
    fun startPlayback(mediaId: String) {
        synchronized(this) {
            // Sends the old session's leftovers under its own playbackId before replacing it,
            // blocking the caller, and any addEvent waiting on the lock, meanwhile.
            batchBuffer?.awaitJobThenFlush()
            // Each session gets a fresh playbackId, and its ticker period is config.timeoutMillis,
            // 5000 ms by default.
            batchBuffer = BatchBuffer(
                mediaId = mediaId,
                playbackId = IdGenerator.generate(),
                timeout = config.timeoutMillis.toDuration(DurationUnit.MILLISECONDS),
                scope = scope,
                onNewBatch = { batch ->
                    scope.launch {
                        // Runs in its own coroutine, so flush only starts the send and does not
                        // wait for the response.
                        try {
                            // The segment is appended to the base URL's own path, so a base path
                            // /v1 plus watch gives /v1/watch.
                            val response = httpClient.request(config.collectorUrl) {
                                url { appendPathSegments(config.collectorPath) }
                                contentType(ContentType.Application.Json)
                                setBody(batch)
                                method = HttpMethod.c()
                            }
                            // Only 2xx counts as success: 204 logs at debug level, while 301 or
                            // 500 logs an error with the status text.
                            if (response.status.value in 200..299) {
                                Log.d("Agent", "Successfully reported events $batch")
                            } else {
                                Log.e("Agent", "Error: ${response.status.value}: ${response.status.description} for payload: $batch")
                            }
                        } catch (e: Exception) {
                            // A failed send is logged, and the batch is not resent.
                            Log.e("Agent", "Error sending payload: $batch", e)
                        }
                    }
                }
            )
        }
    }

    /**
     * Add event to the current batch
     * @return whether the event was added; false when no playback session is active
     */
    fun addEvent(event: PlaybackEvent): Boolean {
        synchronized(this) {
            // Returns false before startPlayback or after clearBatch.
            return batchBuffer?.addEvent(event) ?: false
        }
    }

    /**
     * Flush any pending batch and end the playback session
     */
    fun clearBatch() {
        synchronized(this) {
            batchBuffer?.awaitJobThenFlush()
            batchBuffer = null
        }
    }

    /**
     * Order matters: flush the last batch, wait for every send, then close the client, so no send
     * runs against a closed client. Cancelling the scope last stops anything left.
     */
    override fun close() {
        batchBuffer?.awaitJobThenFlush()
        runBlocking { scope.coroutineContext[Job]?.children?.forEach { it.join() } }
        httpClient.close()
        scope.coroutineContext.cancel()
    }

    /**
     * Buffer for accumulating events into batches
     */
    private inner class BatchBuffer(
        private val mediaId: String,
        private val playbackId: String,
        timeout: Duration,
        scope: CoroutineScope,
        private val onNewBatch: (EventBatch) -> Unit
    ) {
        /**
         * Set once per buffer, so later PLAY events wait for the ticker.
         */
        private var playSent = false
        private val events = EventBuffer<PlaybackEvent>(20)
        private val job: Job

        init {
            // Each tick flushes, and the job is kept so awaitJobThenFlush can cancel it.
            job = tickerFlow(timeout, timeout).onEach { flush() }.launchIn(scope)
        }

        private fun flush() {
            drainBatch()?.let { onNewBatch(it) }
        }

        private fun drainBatch(): EventBatch? {
            // This is the same lock addEvent takes, so a concurrent event lands in this batch or
            // the next and is never lost between toList and clear.
            synchronized(this) {
                // An idle tick sends nothing.
                if (events.isEmpty()) return null

                val eventBatch = events.toList()
                events.clear()

                return EventBatch(
                    emittedAt = System.currentTimeMillis(),
                    appId = appId,
                    playbackId = playbackId,
                    mediaId = mediaId,
                    events = eventBatch,
                    sdkVersion = "3.0.0",
                    userAgent = ""
                )
            }
        }

        /**
         * cancelAndJoin waits out any tick flush in progress, so the final flush cannot overlap
         * it.
         */
        fun awaitJobThenFlush() {
            runBlocking {
                job.cancelAndJoin()
                flush()
            }
        }

        fun addEvent(event: PlaybackEvent): Boolean {
            val result: Boolean
            synchronized(this) {
                result = events.add(event)
            }
            // The first PLAY event is sent right away
            if (event.type == PlaybackEvent.Type.PLAY && !playSent) {
                playSent = true
                // The batch sent here holds this PLAY plus any events still buffered.
                flush()
            }
            return result
        }
    }

    companion object Factory {

        fun create2(collectorUrl: String?): EventReporter {
            val appId = AppIdProvider.get()
            // When a URL is given, its protocol, host, optional port and path are rejoined,
            // dropping any query. For example, port 8443 adds :8443, while getPort's -1 for no
            // port adds nothing.
            val config = if (collectorUrl != null) {
                val parsedUrl = URL(collectorUrl)
                CollectorConfig(
                    collectorUrl = "${parsedUrl.protocol}://${parsedUrl.host!!}${if (parsedUrl.port != -1) ":${parsedUrl.port}" else ""}${parsedUrl.path}",
                    collectorPath = "watch"
                )
            } else {
                // Uses the default base URL with the same watch segment.
                CollectorConfig(collectorPath = "watch")
            }
            return EventReporter(
                config = config,
                appId = appId,
                sdkVersion = "3.0.0",
                apiKey = ApiKeyProvider.get(),
            )
        }
    }
}
