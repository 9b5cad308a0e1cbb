package account

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the login screen, under the keys NavigationActions.login writes: "isSignUpMode"
 * opens the sign-up form, "referrer" prefills the sponsor's e-mail.
 */
data class LoginArgs(val isSignUp: Boolean = false, val sponsorEmail: String? = null) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): LoginArgs {
            bundle.classLoader = LoginArgs::class.java.classLoader
            return LoginArgs(bundle.getBoolean("isSignUpMode", false), bundle.getString("referrer"))
        }
    }
}
