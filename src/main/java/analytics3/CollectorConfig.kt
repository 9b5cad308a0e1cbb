/*
 * Holds the collector base URL, the path segment appended to it and a period in milliseconds.
 */
package analytics3

class CollectorConfig(
    val collectorUrl: String = "https://collector.api.video",
    val collectorPath: String,
    val timeoutMillis: Long = 5_000L
) {
    companion object
}
