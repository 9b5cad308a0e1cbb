/*
 * Static table of fifteen string keys, KEY_A through KEY_O. Each key is taken once, during class
 * initialization, from a singleton's describe() result. primaryKey returns KEY_M and secondaryKey
 * returns KEY_L, so callers get exactly the strings that direct field access would give.
 */
package device.signals;

public abstract class ServiceNames {
    public static final String KEY_A = ZeroSlotSingletonE.INSTANCE.describe();
    public static final String KEY_B = ZeroSlotSingletonAD.INSTANCE.describe();
    public static final String KEY_C = RunningState.INSTANCE.describe();
    public static final String KEY_D = ZeroSlotSingletonD.INSTANCE.describe();
    public static final String KEY_E = ZeroSlotSingletonT8.INSTANCE.describe();
    public static final String KEY_F = ZeroSlotSingletonAJ.INSTANCE.describe();
    public static final String KEY_G = ZeroSlotSingletonAI.INSTANCE.describe();
    public static final String KEY_H = ZeroSlotSingletonAG.INSTANCE.describe();
    public static final String KEY_I = SuspendedState.INSTANCE.describe();
    public static final String KEY_J = ZeroSlotSingletonYF.INSTANCE.describe();
    public static final String KEY_K = ZeroSlotSingletonZD.INSTANCE.describe();
    public static final String KEY_L = ZeroSlotSingletonV.INSTANCE.describe();
    public static final String KEY_M = ReadyStateB.INSTANCE.describe();
    public static final String KEY_N = ZeroSlotSingletonV8.INSTANCE.describe();
    public static final String KEY_O = ZeroSlotSingletonE0.INSTANCE.describe();

    /**
     * Returns the cached string and does not call describe() again.
     */
    public static final String primaryKey() {
        return KEY_M;
    }

    public static final String secondaryKey() {
        return KEY_L;
    }
}
