// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.internal.data;

import java.util.Objects;

public final class MessageAuthor {
    private final String nickname;

    public MessageAuthor(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MessageAuthor && Objects.equals(nickname, ((MessageAuthor) o).nickname);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(nickname);
    }
}
