// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.external.data.message.content;

public abstract class Content {
}
