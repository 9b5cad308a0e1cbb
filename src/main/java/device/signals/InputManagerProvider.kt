/*
 * Returns the input system service from the context, or null when getSystemService gives null; the
 * cast throws if the service is of another type.
 */
package device.signals

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.input.InputManager

internal class InputManagerProvider(private val context: Context) : () -> InputManager? {

    @SuppressLint("NewApi")
    override fun invoke(): InputManager? {
        return context.getSystemService(Context.INPUT_SERVICE) as InputManager?
    }
}
