// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The version of each website's notification channel, kept in the app's preferences.
package im.crisp.client.internal.store;

import android.content.Context;
import android.content.SharedPreferences;

public final class ChannelRegistry {
    private final SharedPreferences preferences;

    private ChannelRegistry(Context context) {
        preferences = context.getSharedPreferences("im.crisp.client.channels", Context.MODE_PRIVATE);
    }

    public static ChannelRegistry getInstance(Context context) {
        return new ChannelRegistry(context.getApplicationContext());
    }

    public int getChannelVersion(String websiteId) {
        return preferences.getInt(websiteId, 0);
    }

    public void setChannelVersion(String websiteId, int version) {
        preferences.edit().putInt(websiteId, version).apply();
    }
}
