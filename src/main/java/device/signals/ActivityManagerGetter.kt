/*
 * Supplies the ActivityManager system service from the given context each time it is invoked, or
 * null if the context returns none.
 */
package device.signals

import android.app.ActivityManager
import android.content.Context

internal class ActivityManagerGetter(private val context: Context) : () -> Any? {
    override fun invoke(): Any? {
        return context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
    }
}
