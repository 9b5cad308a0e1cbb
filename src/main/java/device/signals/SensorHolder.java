/*
 * Immutable pair made of a SensorManager and the SensorSettings to use with it, both fixed at
 * construction.
 */
package device.signals;

import android.hardware.SensorManager;

public final class SensorHolder {
    public final SensorManager sensorManager;
    public final SensorSettings settings;

    public SensorHolder(SensorManager sensorManager, SensorSettings sensorSettings) {
        this.sensorManager = sensorManager;
        this.settings = sensorSettings;
    }
}
