/*
 * Checks whether the wrapped Context holds a named permission. ColorResolver.checkPermission's
 * result is compared with zero, which is Android's code for a granted permission.
 */
package device.signals;

import android.content.Context;

import compat.ColorResolver;

public final class PermissionChecker {
    public final Context context;

    public PermissionChecker(Context context) {
        this.context = context;
    }

    public static final boolean hasPermission(PermissionChecker permissionChecker, String permission) {
        return ColorResolver.checkPermission(permissionChecker.context, permission) == 0;
    }
}
