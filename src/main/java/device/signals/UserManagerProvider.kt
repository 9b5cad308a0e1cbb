/*
 * Fetches the system UserManager from the held context; the SharedInstanceHolder argument is not
 * used.
 */
package device.signals

import android.content.Context
import android.os.UserManager

internal class UserManagerProvider(private val context: Context) : (SharedInstanceHolder) -> UserManager {

    override operator fun invoke(p1: SharedInstanceHolder): UserManager {
        return this.context.getSystemService(Context.USER_SERVICE) as UserManager
    }
}
