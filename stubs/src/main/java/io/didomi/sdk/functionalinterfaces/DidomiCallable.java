// Stand-in for the consent SDK (no registry serves it): only what the app calls.
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
