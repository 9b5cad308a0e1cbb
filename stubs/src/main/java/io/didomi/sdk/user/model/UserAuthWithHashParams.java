// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.user.model;

public class UserAuthWithHashParams {
    private final String id;
    private final String algorithm;
    private final String secretId;
    private final String digest;

    public UserAuthWithHashParams(String id, String algorithm, String secretId, String digest) {
        this.id = id;
        this.algorithm = algorithm;
        this.secretId = secretId;
        this.digest = digest;
    }

    public String getId() {
        return id;
    }
}
