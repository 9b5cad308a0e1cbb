/*
 * Fills an ActivityManager.MemoryInfo from the held activity manager and returns its total memory
 * in bytes; throws if the manager is null.
 */
package device.signals

import android.app.ActivityManager

internal class TotalMemoryReader(private val memoryInfoHolder: StorageStats) : () -> Long? {

    override fun invoke(): Long {
        val mi = ActivityManager.MemoryInfo()
        val activityManager = memoryInfoHolder.activityManager!!
        activityManager.getMemoryInfo(mi)
        return mi.totalMem
    }
}
