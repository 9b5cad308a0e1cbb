package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.Message;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an animation file.
 */
public final class AnimationContent extends Content {

    /**
     * The animation type.
     */
    @SerializedName("type")
    @NonNull
    private final String type;

    /**
     * The animation URL.
     */
    @SerializedName("url")
    @NonNull
    private final String url;

    /**
     * Constructor of {@link AnimationContent} instance.
     */
    public AnimationContent(@NonNull String url, @NonNull String type) {
        // Note the parameter order: url comes first here, while the fields and toString list type
        // first. Neither value is checked for null.
        this.type = type;
        this.url = url;
    }

    /**
     * Shortcut for GIFs that fixes the type to "image/gif", so callers pass only the URL.
     */
    public static AnimationContent gif(@NonNull String url) {
        return new AnimationContent(url, "image/gif");
    }

    /**
     * Gets the type of animation.
     *
     * @return The animation type.
     */
    @NonNull
    public String getType() {
        return type;
    }

    /**
     * Gets the URL of animation.
     *
     * @return The animation URL.
     */
    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    @Override
    public String toString() {
        return "[" +
                Message.Type.ANIMATION +
                ", {type: \"" +
                type +
                "\", url: \"" +
                url +
                "\"}]";
    }
}
