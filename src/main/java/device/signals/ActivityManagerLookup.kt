/*
 * Fetches the ActivityManager system service from the stored context on every call, and returns
 * null when the context has no such service.
 */
package device.signals

import android.app.ActivityManager
import android.content.Context

internal class ActivityManagerLookup(
    private val context: Context
) : () -> ActivityManager? {

    override fun invoke(): ActivityManager? =
        context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
}
