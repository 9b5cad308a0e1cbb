package store

import android.net.Uri
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine

/**
 * Keeps the deep link the app was opened with (AppsFlyer, dynamic link or intent data) until the
 * main screen can open it. While inactive (the splash is showing) the link is kept but not handed
 * out.
 */
object DeeplinkStore {

    private val deeplink = MutableStateFlow<Uri?>(null)
    private val active = MutableStateFlow(true)

    /**
     * The stored link while active, else null.
     */
    val deeplinkFlow: Flow<Uri?> = combine(deeplink, active) { uri, isActive -> if (isActive) uri else null }

    fun setActive(isActive: Boolean) {
        active.value = isActive
    }

    fun setDeeplink(uri: Uri?) {
        deeplink.value = uri
    }

    fun getDeeplink(): Uri? = deeplink.value

    fun clear() {
        deeplink.value = null
    }
}
