package support.chat

import android.content.Context

/**
 * Opens the support chat.
 */
interface ChatLauncher {
    fun start(context: Context)
}
