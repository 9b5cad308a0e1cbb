// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Only named by listener callbacks; nothing here sends one.
package im.crisp.client.internal.helpdesk;

public final class ArticleList {
}
