/*
 * Describes this app's processes as Crashlytics ProcessDetails. getRunningProcesses asks
 * ActivityManager for running processes and keeps those sharing the app's uid; findCurrentProcess
 * picks the one whose pid matches this process, and otherwise builds an entry through
 * buildProcessInfo with a name from getProcessName.
 */
package crashlytics.support

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport.Session.Event.Application.ProcessDetails

object ProcessInfoHelper {

    /**
     * Generates Java overloads so callers may omit the trailing pid, importance and
     * default-process arguments, which then default to 0, 0 and false.
     */
    @JvmOverloads
    fun buildProcessInfo(
        processName: String,
        pid: Int = 0,
        importance: Int = 0,
        isDefaultProcess: Boolean = false
    ): ProcessDetails {
        return ProcessDetails.builder()
            .setProcessName(processName)
            .setPid(pid)
            .setImportance(importance)
            .setDefaultProcess(isDefaultProcess)
            .build()
    }

    fun getRunningProcesses(context: Context): List<ProcessDetails> {
        val uid = context.applicationInfo.uid
        val defaultProcessName = context.applicationInfo.processName
        val processes: MutableList<ProcessDetails> = ArrayList()
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        // Without an ActivityManager or a process list, the loop runs zero times and an empty list
        // is returned.
        val runningAppProcesses = am?.runningAppProcesses ?: mutableListOf()
        for (runningAppProcess in runningAppProcesses) {
            if (runningAppProcess != null) {
                if (runningAppProcess.uid == uid) {
                    // Only the entry whose name equals the app's declared process name is flagged
                    // as default.
                    processes.add(
                        ProcessDetails.builder()
                            .setProcessName(runningAppProcess.processName)
                            .setPid(runningAppProcess.pid)
                            .setImportance(runningAppProcess.importance)
                            .setDefaultProcess(runningAppProcess.processName == defaultProcessName)
                            .build()
                    )
                }
            }
        }
        return processes
    }

    fun findCurrentProcess(context: Context): ProcessDetails {
        val pid = Process.myPid()
        val currentProcess = getRunningProcesses(context).firstOrNull { it.pid == pid }
        // Not listed among the running processes: build an entry with default importance.
        return currentProcess
            ?: buildProcessInfo(getProcessName(), pid)
    }

    // The process name is only available from API 28 on; older versions get an empty name.
    private fun getProcessName(): String {
        // Branches are checked newest API first: above TIRAMISU uses Process.myProcessName, from P
        // up to TIRAMISU uses Application.getProcessName with null mapped to an empty name.
        return when {
            Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU -> {
                @Suppress("NewApi") Process.myProcessName()
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.P -> Application.getProcessName() ?: ""
            else -> ""
        }
    }
}
