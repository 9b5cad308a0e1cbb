// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.util;

import android.content.Context;

import java.util.Date;

public final class DateConstants {
    /** Keys of message groups shown without a date header. */
    public static final Date HEADERLESS_DATE = new Date(0);
    public static final Date SECOND_HEADERLESS_DATE = new Date(1);

    private DateConstants() {
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
