// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.models;

import java.util.LinkedHashSet;
import java.util.Set;

public class UserStatus {
    private final Vendors vendors;
    private final String consentString;

    public UserStatus(CurrentUserStatus status) {
        this.vendors = new Vendors(new Ids(new LinkedHashSet<>(status.getEnabledVendors())));
        this.consentString = status.getConsentString();
    }

    public Vendors getVendors() {
        return vendors;
    }

    public String getConsentString() {
        return consentString;
    }

    @Override
    public String toString() {
        return "UserStatus(enabledVendors=" + vendors.getGlobal().getEnabled() + ", consentString=" + consentString + ")";
    }

    public static class Vendors {
        private final Ids global;

        Vendors(Ids global) {
            this.global = global;
        }

        public Ids getGlobal() {
            return global;
        }
    }

    public static class Ids {
        private final Set<String> enabled;

        Ids(Set<String> enabled) {
            this.enabled = enabled;
        }

        public Set<String> getEnabled() {
            return enabled;
        }
    }
}
