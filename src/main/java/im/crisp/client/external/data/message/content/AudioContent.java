package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.Message;

import com.google.gson.annotations.SerializedName;

/**
 * Represents an audio file sample.
 */
public final class AudioContent extends Content {

    /**
     * The audio type.
     */
    @SerializedName("type")
    @NonNull
    private final String type;

    /**
     * The Audio URL.
     */
    @SerializedName("url")
    @NonNull
    private final String url;

    /**
     * The audio duration.
     */
    @SerializedName("duration")
    private final int duration;

    /**
     * Constructor of {@link AudioContent} instance.
     */
    public AudioContent(@NonNull String url, @NonNull String type, int duration) {
        // Values are stored as given. Duration is not range-checked, so zero or a negative number
        // reaches getDuration and toString unchanged.
        this.type = type;
        this.url = url;
        this.duration = duration;
    }

    /**
     * Gets the duration of the audio.
     *
     * @return The audio duration.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Gets the type of the audio.
     *
     * @return The audio type.
     */
    @NonNull
    public String getType() {
        return type;
    }

    /**
     * Gets the URL of the audio.
     *
     * @return The audio URL.
     */
    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    @Override
    public String toString() {
        // Unlike type and url, duration is printed without quotes, e.g. duration: 12.
        return "[" +
                Message.Type.AUDIO +
                ", {type: \"" +
                type +
                "\", url: \"" +
                url +
                "\", duration: " +
                duration +
                "}]";
    }
}
