/*
 * Builds ProductDetailArgs from the held UserManager: the number of user profiles, the
 * managed-profile flag and the system-user flag. The SharedInstanceHolder argument is unused.
 */
package device.signals

import android.os.Build

private class UserProfileMapper(
    private val holder: UserManagerHolder
) : (SharedInstanceHolder) -> ProductDetailArgs {

    /**
     * A null userManager throws at the !! before any field is read.
     */
    override fun invoke(shared: SharedInstanceHolder): ProductDetailArgs =
        holder.userManager!!.let { userManager ->
            ProductDetailArgs(
                userProfilesCount = userManager.userProfiles.size,
                isManagedProfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    userManager.isManagedProfile
                } else {
                    // Before Android 11 (API 30), the managed-profile flag is reported as null
                    // rather than queried.
                    null
                },
                isSystemUser = userManager.isSystemUser
            )
        }

}
