package im.crisp.client.external.data;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

public final class SessionEvent {
    /**
     * Color string enumeration.
     */
    public enum Color {
        @SerializedName("black")
        BLACK,
        @SerializedName("blue")
        BLUE,
        @SerializedName("brown")
        BROWN,
        @SerializedName("green")
        GREEN,
        @SerializedName("grey")
        GREY,
        @SerializedName("orange")
        ORANGE,
        @SerializedName("pink")
        PINK,
        @SerializedName("purple")
        PURPLE,
        @SerializedName("red")
        RED,
        @SerializedName("yellow")
        YELLOW
    }

    /**
     * Starts as an empty object and is never null; only the setters add to it, and a repeated key
     * replaces the earlier value.
     */
    @SerializedName("data")
    @NonNull
    private final JsonObject data = new JsonObject();

    @SerializedName("text")
    private final String text;

    @SerializedName("color")
    private final Color color;

    /**
     * Constructor.
     *
     * @param text  Text of the event to display to the user.
     * @param color Color of the event to display to the user.
     */
    public SessionEvent(@NonNull String text, @NonNull Color color) {
        // Arguments are stored without null checks.
        this.text = text;
        this.color = color;
    }

    /**
     * Appends a new {@link Boolean} key-value pair into this {@link SessionEvent}
     * underlying {@link JsonObject}.
     *
     * @param key   String key.
     * @param value Boolean value.
     */
    public void setBool(@NonNull String key, boolean value) {
        this.data.addProperty(key, value);
    }

    /**
     * Appends a new {@link Number} key-value pair into this {@link SessionEvent}
     * underlying {@link JsonObject}.
     *
     * @param key   String key.
     * @param value {@link Number} value.
     */
    public void setInt(@NonNull String key, int value) {
        this.data.addProperty(key, value);
    }

    /**
     * Appends a new {@link String} key-value pair into this {@link SessionEvent}
     * underlying {@link JsonObject}.
     *
     * @param key   String key.
     * @param value String value.
     */
    public void setString(@NonNull String key, String value) {
        // A null value is stored as JSON null rather than skipped.
        this.data.addProperty(key, value);
    }

    /**
     * Props this object value as text.
     *
     * @return String value representation.
     */
    @NonNull
    @Override
    public String toString() {
        // Color prints as the constant name (RED), not its serialized name (red); data prints as
        // compact JSON.
        return "{color: " + this.color + ", text: " + this.text + ", data: " + this.data + "}";
    }
}
