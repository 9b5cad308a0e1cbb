/*
 * Runs one signal collection cycle. It first reads sensor settings from the cached file and
 * launches a logging task on an executor. It then calls builder.collectAndSend with a probe
 * context drawn from owner.source, the server–client clock offset and four callbacks that write
 * into the shared CardDetails. Error results are logged before every result is returned unchanged.
 */
package device.signals

import android.util.Log
import yh.ErrorInfo

internal class SignalsFetcher(
    private val owner: RequestBundle,
    private val extraParams: Map<String, Any>,
    private val endpoint: String,
    private val timeProvider: ClockSkewChecker,
    private val state: CardDetails
) : (SharedInstanceHolder) -> FetchResult {

    override operator fun invoke(p1: SharedInstanceHolder): FetchResult {
        val fpTs: FingerprintTokenCache = owner.filter
        val cache: FileStore = fpTs.store
        val cacheDir: String = fpTs.cacheKey.describe()
        // The read, decode and config steps are chained. An ErrorResult at any step passes through
        // unchanged, so cache3 falls back to fpTs.settings, which may be null.
        val cacheFile = cache.readFile(cacheDir)
        val decoded = when (cacheFile) {
            is SuccessResult -> fpTs.transformer.decode(cacheFile.value, fpTs.settings)
            is ErrorResult -> cacheFile
        }
        val cache2 = when (decoded) {
            is SuccessResult -> SuccessResult(decoded.value.config)
            is ErrorResult -> decoded
        }
        // Settings read from the cache, or the configured ones when the cache can't be read
        val cache3: SensorSettings? = if (cache2 is SuccessResult) cache2.value else fpTs.settings
        // Logs only while the activity monitor reports active. Its outcome goes only to
        // ResultHandler.handle and is not read below.
        val cacheTask = {
            if (fpTs.activityMonitor.isActive()) {
                fpTs.logRecord()
            }
        }
        ResultHandler.handle(
            TaskRunner.runOnExecutor {
                cacheTask()
            }
        )

        // The sensor probe falls back through three settings sources in turn. The sensorSettings
        // argument stops at the second source, so it may be null.
        val params = this.owner.builder.collectAndSend(
            probeContext = ProbeContext(
                packageManagerHolder = owner.source.packageManagerHolder,
                sensorProbe = SensorProbe(
                    owner.source.sensorHolder.sensorManager,
                    cache3 ?: owner.source.defaultSettings ?: owner.source.sensorHolder.defaultSettings
                ),
                userManagerHolder = owner.source.userManagerHolder,
                deviceId = owner.source.deviceId,
                windowInfo = owner.source.windowInfo,
                channelHolder = owner.source.channelHolder,
                sensorSettings = cache3 ?: owner.source.defaultSettings,
                deviceIdResolver = owner.source.deviceIdResolver,
                contentResolverHolder = owner.source.contentResolverHolder,
                emptyMarker = owner.source.emptyMarker,
                resolverHolder = owner.source.resolverHolder,
                networkHolder = owner.source.networkHolder,
                placeholderHolder = owner.source.placeholderHolder,
                emptyHolder = owner.source.emptyHolder,
                locationReader = owner.source.locationReader,
                permissionChecker = owner.source.permissionChecker,
                locationInfoBuilder = owner.source.locationInfoBuilder,
                telephonyHolder = owner.source.telephonyHolder,
                stateStore = owner.source.stateStore,
                lazyHolder = owner.source.lazyHolder,
                cpuInfoHolder = owner.source.cpuInfoHolder,
                displayHolder = owner.source.displayHolder,
            ),
            params = this.extraParams,
            endpoint = this.endpoint,
            timeDifference = this.timeProvider.serverTime?.let { serverTime ->
                val clientTime = TimeUtil.nowMillis()
                // The offset is serverTime minus the current client time, and is null when either
                // time is missing. For example, 1,000,500 minus 1,000,000 gives 500. Offsets
                // outside the Int range are dropped to null.
                clientTime?.let { serverTime - it }
            }?.takeIf { it in (Int.MIN_VALUE..Int.MAX_VALUE) }?.toInt(),
            onCycleStart = ElapsedTimeRecorder(this.state),
            onSensorRead = StateInitializer(this.state),
            onVisitorUpdate = ValueUpdateLambda(this.state),
            onSendComplete = StateUpdater(this.state)
        )
        // Only failures are logged. Their error is read as ErrorInfo to get the code and request
        // ID.
        if (params is ErrorResult) {
            val err = (params.error as ErrorInfo)
            val message = "Error: ${err.code()} Request ID: ${err.requestId()}"
            "${p1::class.java.canonicalName}: $message".split('\n').forEach {
                // The message is prefixed with p1's class name and split on newlines, so each line
                // becomes its own log entry.
                Log.e("FingerprintJS", it)
            }
        }
        // Success and error results alike are returned as collectAndSend produced them.
        return params
    }
}
