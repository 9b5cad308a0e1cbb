/*
 * Turns a device id into a TimingSnapshot of three long values. It first runs an external command
 * through ProcessRunner and then uses that command's string output as the target of three property
 * reads from the PropertyStore, performed in a fixed order. The chain stops at the first failure,
 * whether from the command or from a read, and returns that Failed outcome unchanged. A Success
 * wrapping the snapshot comes back only when all three reads succeed.
 */
package device.signals;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

public final class DeviceIdResolver {
    public final PropertyStore store;

    public DeviceIdResolver(PropertyStore propertyStore) {
        this.store = propertyStore;
    }

    public final Outcome resolve(String deviceId) {
        // The command list has two elements: WarmState's describe() string, followed by the
        // caller's id.
        Outcome execute = ProcessRunner.execute(CollectionsKt.n(new String[]{WarmState.INSTANCE.describe(), deviceId}));
        if (execute instanceof Success) {
            String str = (String) ((Success) execute).value;
            PropertyStore store = this.store;
            // the first failed read is kept and returned once the chain is cut short
            Failed failure = null;
            try {
                Outcome readProperty = PropertyStore.readProperty(store, str, ZeroSlotSingletonEF.INSTANCE.describe());
                if (readProperty instanceof Success) {
                    long longValue = ((Number) ((Success) readProperty).value).longValue();
                    Outcome readProperty2 = PropertyStore.readProperty(store, str, ZeroSlotSingletonX0.INSTANCE.describe());
                    if (readProperty2 instanceof Success) {
                        long longValue2 = ((Number) ((Success) readProperty2).value).longValue();
                        Outcome readProperty3 = PropertyStore.readProperty(store, str, StopState.INSTANCE.describe());
                        if (readProperty3 instanceof Success) {
                            long longValue3 = ((Number) ((Success) readProperty3).value).longValue();
                            // The snapshot keeps the read order: the ZeroSlotSingletonEF value
                            // first, then the ZeroSlotSingletonX0 value, then the StopState value.
                            return new Success(new TimingSnapshot(longValue, longValue2, longValue3));
                        } else if (readProperty3 instanceof Failed) {
                            failure = (Failed) readProperty3;
                            // The failure is stored before this throw because the catch block
                            // returns whatever is in that variable; each read branch follows the
                            // same pattern.
                            throw com.fingerprintjs.android.fpjs_pro_internal.j_2.a;
                        } else {
                            throw new NoWhenBranchMatchedException();
                        }
                    } else if (readProperty2 instanceof Failed) {
                        failure = (Failed) readProperty2;
                        throw com.fingerprintjs.android.fpjs_pro_internal.j_2.a;
                    } else {
                        throw new NoWhenBranchMatchedException();
                    }
                } else if (readProperty instanceof Failed) {
                    failure = (Failed) readProperty;
                    throw com.fingerprintjs.android.fpjs_pro_internal.j_2.a;
                } else {
                    throw new NoWhenBranchMatchedException();
                }
            } catch (com.fingerprintjs.android.fpjs_pro_internal.j_2 e) {
                return failure;
            }
        } else if (execute instanceof Failed) {
            return execute;
        } else {
            throw new NoWhenBranchMatchedException();
        }
    }
}
