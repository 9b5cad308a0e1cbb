package connectivity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Holds whether the device has internet. InternetConnectivityReceiver writes it on every
 * connectivity broadcast; the splash waits on it.
 */
object InternetConnectivityManager {

    private val internetAvailable = MutableLiveData<Boolean>()

    /**
     * No value until the first broadcast has been received.
     */
    val isInternetAvailable: LiveData<Boolean> get() = internetAvailable

    fun getIsInternetAvailable(): Boolean = internetAvailable.value == true

    fun setConnected(connected: Boolean) {
        internetAvailable.value = connected
    }
}
