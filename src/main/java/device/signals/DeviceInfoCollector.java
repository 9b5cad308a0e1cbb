/*
 * Gathers every dependency that device-signal collection needs into one immutable object. The
 * first constructor stores ready-made parts; the Context constructor builds them itself, fetching
 * each system service, the package name and the files directory through TimeoutRunner2 and
 * ResultUnwrapper with null as fallback, then wrapping the results in holders and readers. The
 * files directory feeds a FileStore that backs a keyed StateStore. The static block fixes a
 * default SensorSettings and a default KeyType, and the Context constructor installs that KeyType
 * as policy.
 */
package device.signals;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.UserManager;
import android.telephony.TelephonyManager;

import java.util.List;

import kotlin.ranges.IntRange;

public final class DeviceInfoCollector {
   /**
    * Sensor settings constant built once in the static initializer below.
    */
   public static final SensorSettings DEFAULT_CONFIG;
   /**
    * KeyType that the Context constructor assigns to policy.
    */
   public static final DefaultKeySource DEFAULT_SETTINGS;
   public final UserManager userManager;
   public final SensorManager sensorManager;
   public final PackageManager packageManager;
   public final ContentResolver contentResolver;
   /**
    * The Context constructor fills this from PackageNameProvider, so it holds the package name, or
    * null if that lookup fails.
    */
   public final String deviceId;
   public final RuntimeSignals store;
   public final String token;
   /**
    * Integer range taken from SampleRangeHolder in the Context constructor.
    */
   public final IntRange sampleRange;
   public final CacheBuckets holder;
   public final SystemSignals settings;
   public final StorageSignals timeSource;
   /**
    * Default KeyType when built from a Context; only the first constructor takes another one.
    */
   public final KeyType policy;
   public final NetworkHolder sensorReader;
   public final PlaceholderHolder memoryReader;
   public final EmptyHolder cpuReader;
   public final LocationReader locationProvider;
   public final PermissionChecker networkProvider;
   public final LocationInfoBuilder connectivity;
   public final TelephonyHolder telephony;
   /**
    * Typed as StorageBackend; the Context constructor supplies a FileStore rooted at the files
    * directory.
    */
   public final StorageBackend storage;
   /**
    * StateStore on top of a KeyedStore that shares the storage field's FileStore.
    */
   public final StateStore dataStore;
   public final LazyHolder lazyHolder;
   public final CpuInfoHolder cpuInfo;
   public final ProcessorFactory factory;

   /**
    * Stores each dependency as given, with no null checks, so null arguments stay null in the
    * fields.
    */
   public DeviceInfoCollector(List primaryList, String text, boolean flag, List secondaryList, UserManager userManager, SensorManager sensorManager, PackageManager packageManager, ContentResolver contentResolver, String deviceId, RuntimeSignals store, String version, String token, IntRange sampleRange, CacheBuckets holder, SystemSignals settings, StorageSignals timeSource, SensorSettings config, KeyType policy, NetworkHolder sensorReader, PlaceholderHolder memoryReader, EmptyHolder cpuReader, LocationReader locationProvider, PermissionChecker networkProvider, LocationInfoBuilder connectivity, TelephonyHolder telephony, StorageBackend storage, StateStore dataStore, LazyHolder lazyHolder, CpuInfoHolder cpuInfo, ProcessorFactory factory) {
      this.userManager = userManager;
      this.sensorManager = sensorManager;
      this.packageManager = packageManager;
      this.contentResolver = contentResolver;
      this.deviceId = deviceId;
      this.store = store;
      this.token = token;
      this.sampleRange = sampleRange;
      this.holder = holder;
      this.settings = settings;
      this.timeSource = timeSource;
      this.policy = policy;
      this.sensorReader = sensorReader;
      this.memoryReader = memoryReader;
      this.cpuReader = cpuReader;
      this.locationProvider = locationProvider;
      this.networkProvider = networkProvider;
      this.connectivity = connectivity;
      this.telephony = telephony;
      this.storage = storage;
      this.dataStore = dataStore;
      this.lazyHolder = lazyHolder;
      this.cpuInfo = cpuInfo;
      this.factory = factory;
   }

   static {
      // Positional arguments whose meanings live in SensorSettings; the first four values (false,
      // 1500L, 30, 5000) repeat as the next four.
      SensorSettings config = new SensorSettings(false, 1500L, 30, 5000, false, 1500L, 30, 5000, true, true, 100L, 1, false);
      DEFAULT_CONFIG = config;
      DEFAULT_SETTINGS = DefaultKeySource.INSTANCE;
   }

   /**
    * Service lookups run first because later holders (network, location, geocoder, telephony, file
    * store) are built from their results.
    */
   public DeviceInfoCollector(Context context, List primaryList, String text, boolean flag, List secondaryList) {
      // Each system object is fetched once with the default timeout; a failed lookup yields null.
      UserManager userManager = (UserManager)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new UserManagerProvider(context), 7), (Object)null);
      SensorManager sensorManager = (SensorManager)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new SensorManagerGetter(context), 7), (Object)null);
      PackageManager packageManager = (PackageManager)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new PackageManagerGetter(context), 7), (Object)null);
      ContentResolver contentResolver = (ContentResolver)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new ContentResolverProvider(context), 7), (Object)null);
      // Used only to build NetworkHolder below; it is not kept as a field.
      ConnectivityManager connectivityManager = (ConnectivityManager)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new ConnectivityManagerProvider(context), 7), (Object)null);
      // The package name is the value that ends up in deviceId.
      String deviceId = (String)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new PackageNameProvider(context), 7), (Object)null);
      LocationManager locationManager = (LocationManager)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new LocationManagerProvider(context), 7), (Object)null);
      TelephonyManager telephonyManager = (TelephonyManager)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new TelephonyProvider(context), 7), (Object)null);
      Geocoder geocoder = (Geocoder)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new GeocoderFactory(context), 7), (Object)null);
      // A null directory here gives FileStore a null basePath.
      String filesDir = (String)ResultUnwrapper.getOrDefault(TimeoutRunner2.runWithTimeoutDefaults(0L, new FilesDirProvider(context), 7), (Object)null);
      RuntimeSignals store = new RuntimeSignals();
      // token and sampleRange come from shared providers and do not depend on context.
      String token = TokenProvider.INSTANCE.get();
      IntRange sampleRange = SampleRangeHolder.getRange();
      CacheBuckets holder = new CacheBuckets();
      SystemSignals settings = SignalsFactory.createSystemSignals(context);
      StorageSignals timeSource = SignalsFactory.createStorageSignals(context);
      NetworkHolder sensorReader = new NetworkHolder(context, connectivityManager);
      PlaceholderHolder memoryReader = new PlaceholderHolder();
      EmptyHolder cpuReader = new EmptyHolder();
      LocationReader locationProvider = new LocationReader(context, locationManager);
      PermissionChecker networkProvider = new PermissionChecker(context);
      // networkProvider is passed in here and also kept as its own field, so both refer to one
      // PermissionChecker.
      LocationInfoBuilder connectivity = new LocationInfoBuilder(new GeocoderHolder(context, locationManager, geocoder), networkProvider);
      TelephonyHolder telephony = new TelephonyHolder(telephonyManager);
      FileStore storage = new FileStore(filesDir);
      ResultCodec codec = new ResultCodec();
      String storeKey = LoadedState.INSTANCE.get();
      // The KeyedStore writes through the same FileStore kept as storage, under the key from
      // LoadedState, using ResultCodec.
      StateStore dataStore = new StateStore(new KeyedStore(storage, storeKey, codec));
      LazyHolder lazyHolder = new LazyHolder();
      LineParser lineParser = new LineParser();
      CpuInfoHolder cpuInfo = new CpuInfoHolder(lineParser);
      ProcessorSource processorSource = new ProcessorSource();
      ProcessorFactory factory = new ProcessorFactory(processorSource);
      this.userManager = userManager;
      this.sensorManager = sensorManager;
      this.packageManager = packageManager;
      this.contentResolver = contentResolver;
      this.deviceId = deviceId;
      this.store = store;
      this.token = token;
      this.sampleRange = sampleRange;
      this.holder = holder;
      this.settings = settings;
      this.timeSource = timeSource;
      // Always the default KeyType on this path, whatever the caller passes.
      this.policy = DEFAULT_SETTINGS;
      this.sensorReader = sensorReader;
      this.memoryReader = memoryReader;
      this.cpuReader = cpuReader;
      this.locationProvider = locationProvider;
      this.networkProvider = networkProvider;
      this.connectivity = connectivity;
      this.telephony = telephony;
      this.storage = storage;
      this.dataStore = dataStore;
      this.lazyHolder = lazyHolder;
      this.cpuInfo = cpuInfo;
      this.factory = factory;
   }
}
