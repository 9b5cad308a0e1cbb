/*
 * Builds and returns the object graph for one device-signal request, using the settings carried by
 * `config` and `request`. A single DeviceInfoCollector is created first, and most of its members
 * are handed out to the other builders, so they share the same store, holders and readers. Two
 * HttpTransports use the same endpoint store: the one with a ByteCodec feeds SensorFetcher and
 * ReportBuilder, and the one with no codec feeds CollectionItemsAdapter through Pair2.
 * DeviceDataSource gathers the device readers, and RequestBundle ties all of these together as the
 * untyped result.
 */
package device.signals

import yh.ComponentRequest

class ComponentFactoryLambda(private val config: ComponentConfig, private val request: ComponentRequest) : Function0<Any?> {
    override fun invoke(): Any? {
        // The primary endpoint comes first and the fallbacks follow in their given order. This
        // same list goes to both DeviceInfoCollector and ReportBuilder.
        val reportUrls = listOf(request.primaryEndpoint()) + request.fallbackEndpoints()
        val projectId = request.projectId()
        val debug = request.isDebug()
        val signalsUrl = request.signalsUrl()

        // Create this collector before anything else. Every later builder reads its fields,
        // including deviceId, store, holder and the readers.
        val collector = DeviceInfoCollector(config.userManager, reportUrls, projectId, debug, signalsUrl)
        val deviceId = collector.deviceId
        val store = collector.store

        // The collector's holder is passed as both of ByteCodec's first two arguments.
        val reportTransport = HttpTransport(endpoints = store, codec = ByteCodec(collector.holder, collector.holder, true))
        val signalFetcher = SensorFetcher(transport = reportTransport, debug = debug)
        // The request's signalsUrl value is passed here as useTimestamp. The version string
        // "2.7.0" is repeated in SampleConfig below, so change both together.
        val reportBuilder = ReportBuilder(fetcher = signalFetcher, endpoints = reportUrls, projectId = projectId, sdkVersion = "2.7.0", deviceId = deviceId, debug = debug, useTimestamp = signalsUrl)

        val contentResolver = collector.contentResolver
        val deviceManager = DeviceIdResolver(provider = IdentifierSource())
        val contentResolverHolder = ContentResolverHolder(contentResolver)
        val emptyMarker = EmptyMarker()
        val resolverHolder = ResolverHolder2(config = contentResolver)

        val packageManager = collector.packageManager
        val packageManagerHolder = PackageManagerHolder(config = packageManager)

        val sensorManager = collector.sensorManager
        // This one DEFAULT_CONFIG value is used as SensorHolder's siteId, DeviceDataSource's
        // siteId and CollectionItemsAdapter's resolver.
        val defaultContextCookie = DeviceInfoCollector.DEFAULT_CONFIG
        val sensorHolder = SensorHolder(config = sensorManager, siteId = defaultContextCookie)

        val settings = collector.settings
        val timeSource = collector.timeSource
        val userManager = collector.userManager
        val userManagerHolder = UserManagerHolder(userManager = userManager)

        val sensorReader = collector.sensorReader
        val memoryReader = collector.memoryReader
        val cpuReader = collector.cpuReader
        val locationProvider = collector.locationProvider
        val networkProvider = collector.networkProvider
        val connectivity = collector.connectivity
        val telephony = collector.telephony
        val dataStore = collector.dataStore
        val lazyHolder = collector.lazyHolder
        val cpuInfo = collector.cpuInfo
        val factory = collector.factory
        val deviceDataSource = DeviceDataSource(
            source = packageManagerHolder,
            resolver = sensorHolder,
            userManagerHolder = userManagerHolder,
            deviceId = deviceId,
            key = settings,
            timeSource = timeSource,
            deviceIdResolver = deviceManager,
            contentResolverHolder = contentResolverHolder,
            emptyMarker = emptyMarker,
            resolverHolder = resolverHolder,
            siteId = defaultContextCookie,
            sensorReader = sensorReader,
            memoryReader = memoryReader,
            cpuReader = cpuReader,
            locationProvider = locationProvider,
            networkProvider = networkProvider,
            connectivity = connectivity,
            telephony = telephony,
            dataStore = dataStore,
            lazyHolder = lazyHolder,
            cpuInfo = cpuInfo,
            factory = factory
        )

        // This transport has the same endpoint store as reportTransport but no codec. It is used
        // only by the sample-collection path.
        val plainTransport = HttpTransport(endpoints = store, codec = null)
        val sampleConfig = SampleConfig(token = collector.token, projectId = projectId, sdkVersion = "2.7.0", sampleRange = collector.sampleRange)

        val pair = Pair2(
            value = plainTransport,
            config = sampleConfig,
        )

        val signalCollector = CollectionItemsAdapter(
            config = pair,
            cache = collector.storage,
            sensorTransformer = TransformerWrapper(transformer = SensorDataTransformer(config = collector.holder)),
            resolver = defaultContextCookie,
            source = collector.source
        )

        // store and dataStore are read again from the collector, so the bundle holds the same
        // instances its components already use.
        val requestBundle = RequestBundle(
            reportBuilder = reportBuilder,
            dataSource = deviceDataSource,
            sensorCollector = signalCollector,
            store = collector.store,
            dataStore = collector.dataStore
        )
        return requestBundle

    }
}
