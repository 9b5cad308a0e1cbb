// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Holds a theme section read from the website's settings JSON.
package im.crisp.client.internal.theme;

public abstract class ThemeHolder<T extends ThemeHolder.ThemeData> {
    protected T config;

    public abstract static class ThemeData {
    }
}
