// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.models;

import java.util.ArrayList;
import java.util.List;

/** The user's choices: the vendors given consent, under a user id and a consent string. */
public class CurrentUserStatus {
    private String userId;
    private String consentString;
    private List<String> enabledVendors;

    public CurrentUserStatus(String userId, String consentString, List<String> enabledVendors) {
        this.userId = userId;
        this.consentString = consentString;
        this.enabledVendors = new ArrayList<>(enabledVendors);
    }

    public String getUserId() {
        return userId == null ? "" : userId;
    }

    public String getConsentString() {
        return consentString == null ? "" : consentString;
    }

    public List<String> getEnabledVendors() {
        return enabledVendors == null ? new ArrayList<>() : enabledVendors;
    }

    @Override
    public String toString() {
        return "CurrentUserStatus(userId=" + userId + ", consentString=" + consentString + ", enabledVendors=" + enabledVendors + ")";
    }
}
