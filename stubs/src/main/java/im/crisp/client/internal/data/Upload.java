// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Only named by a listener callback; nothing here uploads.
package im.crisp.client.internal.data;

public final class Upload {
    public enum Status {}
}
