// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
package im.crisp.client.external.data.message.content;

import com.google.gson.annotations.SerializedName;

public final class TextContent extends Content {
    @SerializedName("text")
    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
