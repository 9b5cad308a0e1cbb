// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Only named by listener callbacks; nothing here sends a form.
package im.crisp.client.internal.data;

public final class FormUpdate {
    public static final class ChatSession {
    }
}
