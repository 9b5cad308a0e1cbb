package support.chat

import app.support.CrispChatLauncher
import com.renravia.labellevie.data.repositories.ConfigRepository

/**
 * Reads Crisp credentials from [ConfigRepository.getBootstrapConfig]
 * or falls back to [ConfigRepository.getCrispWebsiteId].
 */
abstract class ChatWidgetConfig {
    companion object {
        /**
         * Creates a [CrispChatLauncher] using the Crisp website ID
         * from the bootstrap config or from [ConfigRepository].
         */
        fun createConfig(): ChatLauncher {
            // A missing bootstrap config or crispConfig yields null here, so the repository lookup
            // below decides.
            val bootstrapConfig = ConfigRepository.getBootstrapConfig()?.crispConfig
            // The bootstrap website ID wins over the repository value. If neither is set, the
            // launcher gets an empty string, never null.
            val token =
                bootstrapConfig?.websiteId
                    ?: ConfigRepository.getCrispWebsiteId()
                    ?: ""
            return CrispChatLauncher(token)
        }
    }
}
