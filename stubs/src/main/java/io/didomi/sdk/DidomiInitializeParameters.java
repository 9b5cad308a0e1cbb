// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk;

public class DidomiInitializeParameters {
    public final String apiKey;
    public final String noticeId;

    public DidomiInitializeParameters(String apiKey, String noticeId) {
        this.apiKey = apiKey;
        this.noticeId = noticeId;
    }
}
