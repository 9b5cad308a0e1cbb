// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.settings;

public final class Settings {
    private Settings() {
    }

    public static final class SettingsValue {
        private final String domain;

        public SettingsValue(String domain) {
            this.domain = domain;
        }

        public String getDomain() {
            return domain;
        }
    }
}
