/*
 * Rebuilds the new-password screen's arguments from a navigation Bundle. A missing or null uid or
 * token string throws IllegalArgumentException naming the key, and uid is checked first.
 */
package navargs

import android.os.Bundle
import androidx.navigation.NavArgs

/** Arguments of the new-password screen opened from the reset link. */
data class ResetPasswordArgs(val uid: String, val token: String) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ResetPasswordArgs {
            bundle.classLoader = ResetPasswordArgs::class.java.classLoader
            val uid = bundle.getString("uid")
                ?: throw IllegalArgumentException("Required argument \"uid\" is missing")
            val token = bundle.getString("token")
                ?: throw IllegalArgumentException("Required argument \"token\" is missing")
            return ResetPasswordArgs(uid, token)
        }
    }
}
