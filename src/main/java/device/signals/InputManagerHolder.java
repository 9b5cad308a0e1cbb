/*
 * Immutable InputManager wrapper; SignalsFactory passes null here when its lookup result is a
 * failure.
 */
package device.signals;

import android.hardware.input.InputManager;

public final class InputManagerHolder {
    public final InputManager inputManager;

    public InputManagerHolder(InputManager inputManager) {
        this.inputManager = inputManager;
    }
}
