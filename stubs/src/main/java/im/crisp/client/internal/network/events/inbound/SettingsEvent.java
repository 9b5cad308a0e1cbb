// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// The website's chat settings; here only the helpdesk section (keyed true) read from the helpdesk data file.
package im.crisp.client.internal.network.events.inbound;

import java.util.HashMap;
import java.util.Map;

import im.crisp.client.internal.settings.Settings;

public final class SettingsEvent {
    public final Map<Boolean, Settings.SettingsValue> values = new HashMap<>();

    public String getPushProjectId() {
        return null;
    }

    public String getPushApplicationId() {
        return null;
    }

    public boolean isAvatarEnabled() {
        return false;
    }
}
