/*
 * Builds the two groups of platform-service wrappers used for signal collection. Every service,
 * resolver or StatFs is fetched through TimeoutRunner.runWithDefaultTimeout, which returns a
 * Kotlin Result. A failed Result is replaced with null before the cast, so each wrapper gets
 * either the object or null, and a failed lookup never makes construction throw.
 * createStorageSignals returns a ProviderBundle and createSystemSignals returns a SystemSignals;
 * the two methods share no state and can be called in either order.
 */
package device.signals;

import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.hardware.SensorManager;
import android.hardware.input.InputManager;
import android.os.StatFs;

import kotlin.Result;

public abstract class SignalsFactory {

    public static ProviderBundle createStorageSignals(Context context) {
        Object contentResolver = TimeoutRunner.runWithDefaultTimeout(new ContentResolverLambda(context));
        // A failed result is swapped for null here, because casting the failure object to
        // ContentResolver would throw.
        if (Result.g(contentResolver)) {
            contentResolver = null;
        }
        ContentResolverHolder2 contentResolverHolder = new ContentResolverHolder2((ContentResolver) contentResolver);
        Object fallbackResolver = TimeoutRunner.runWithDefaultTimeout(new FallbackResolverLambda(context));
        if (Result.g(fallbackResolver)) {
            fallbackResolver = null;
        }
        ResolverHolder resolverHolder = new ResolverHolder((ContentResolver) fallbackResolver);
        DeviceIdProvider deviceIdProvider = new DeviceIdProvider();
        return new ProviderBundle(contentResolverHolder, resolverHolder, deviceIdProvider);
    }

    public static SystemSignals createSystemSignals(Context context) {
        ClockSignals clockSignals = new ClockSignals();
        Object activityManagerResult = TimeoutRunner.runWithDefaultTimeout(new ActivityManagerLookup(context));
        if (Result.g(activityManagerResult)) {
            activityManagerResult = null;
        }
        ActivityManager activityManager = (ActivityManager) activityManagerResult;
        Object statFsResult = TimeoutRunner.runWithDefaultTimeout(StorageStatsLambda.INSTANCE);
        if (Result.g(statFsResult)) {
            statFsResult = null;
        }
        StatFs statFs = (StatFs) statFsResult;
        Object contextStatFsResult = TimeoutRunner.runWithDefaultTimeout(new StatFsContextLambda(context));
        if (Result.g(contextStatFsResult)) {
            contextStatFsResult = null;
        }
        StatFs statFs2 = (StatFs) contextStatFsResult;
        // StorageStats combines the first ActivityManager lookup with the StatFs produced by
        // StorageStatsLambda.
        StorageStats storageStats = new StorageStats(activityManager, statFs);
        Object sensorManagerResult = TimeoutRunner.runWithDefaultTimeout(new SensorManagerLambda(context));
        if (Result.g(sensorManagerResult)) {
            sensorManagerResult = null;
        }
        SensorManagerHolder sensorManagerHolder = new SensorManagerHolder((SensorManager) sensorManagerResult);
        Object inputManagerResult = TimeoutRunner.runWithDefaultTimeout(new InputManagerProvider(context));
        if (Result.g(inputManagerResult)) {
            inputManagerResult = null;
        }
        InputManagerHolder inputManagerHolder = new InputManagerHolder((InputManager) inputManagerResult);
        ContextHolder contextHolder = new ContextHolder(context);
        CameraLister cameraLister = new CameraLister();
        // A second, separate ActivityManager lookup feeds ActivityManagerHolder, independent of
        // the one given to StorageStats.
        Object secondActivityManagerResult = TimeoutRunner.runWithDefaultTimeout(new ActivityManagerGetter(context));
        if (Result.g(secondActivityManagerResult)) {
            secondActivityManagerResult = null;
        }
        ActivityManagerHolder activityManagerHolder = new ActivityManagerHolder((ActivityManager) secondActivityManagerResult);
        DefaultSignals defaultSignals = new DefaultSignals();
        // The argument order must match the SystemSignals constructor: clock, storage, sensor
        // manager, input manager, context, camera lister, activity manager, defaults.
        return new SystemSignals(clockSignals, storageStats, sensorManagerHolder, inputManagerHolder, contextHolder, cameraLister, activityManagerHolder, defaultSignals);
    }
}
