// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Nothing calls a chat service here, so no such error is raised.
package im.crisp.client.internal.error;

public final class ApiException extends Exception {
    private final Runnable retryAction;

    public ApiException(String message, Runnable retryAction) {
        super(message);
        this.retryAction = retryAction;
    }

    public Runnable getRetryAction() {
        return retryAction;
    }
}
