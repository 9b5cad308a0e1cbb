// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.consent.model;

public enum ConsentStatus {
    ENABLE,
    DISABLE
}
