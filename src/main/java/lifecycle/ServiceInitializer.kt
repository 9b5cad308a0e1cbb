package lifecycle

import android.app.Application
import android.content.IntentFilter
import android.net.ConnectivityManager
import com.renravia.labellevie.common.InternetConnectivityReceiver

/**
 * Starts the app's long-running watchers: connectivity changes reach the connectivity state.
 */
class ServiceInitializer {

    fun init(application: Application) {
        val receiver = InternetConnectivityReceiver()
        // On a device the connectivity broadcast is sticky, so the receiver hears the current state
        // at once; where none is pending, it reads the state here.
        @Suppress("DEPRECATION")
        val sticky = application.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        if (sticky == null) receiver.onReceive(application, null)
    }
}
