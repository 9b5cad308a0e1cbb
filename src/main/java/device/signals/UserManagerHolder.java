/*
 * Immutable wrapper that holds the single UserManager reference supplied at construction.
 */
package device.signals;

import android.os.UserManager;

public final class UserManagerHolder {
    public final UserManager userManager;

    public UserManagerHolder(UserManager userManager) {
        this.userManager = userManager;
    }
}
