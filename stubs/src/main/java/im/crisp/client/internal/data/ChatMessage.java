// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// A message of the conversation kept in ChatStorage.
package im.crisp.client.internal.data;

public final class ChatMessage {
    public enum Type { TEXT, FILE, ANIMATION, AUDIO, PICKER, FIELD, CAROUSEL }

    private final long id;
    private final Type type;
    private final Object content;
    private final boolean fromUser;
    private final MessageAuthor author;
    private final long timestamp;

    public ChatMessage(long id, Type type, Object content, boolean fromUser, MessageAuthor author, long timestamp) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.fromUser = fromUser;
        this.author = author;
        this.timestamp = timestamp;
    }

    public long getId() {
        return id;
    }

    public Type getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public boolean isFromUser() {
        return fromUser;
    }

    public MessageAuthor getAuthor() {
        return author;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isFrame() {
        return false;
    }

    // There is no chat service to deliver to.
    public boolean isDelivered() {
        return false;
    }

    public boolean hasAvatar() {
        return !fromUser;
    }

    // Nothing is sent anywhere, so nothing fails.
    public boolean isFailed() {
        return false;
    }

    public boolean isRetrying() {
        return false;
    }

    public Object getExtras() {
        return null;
    }

    public boolean isSelectable() {
        return type == Type.TEXT;
    }
}
