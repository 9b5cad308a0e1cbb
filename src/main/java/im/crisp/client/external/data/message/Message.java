package im.crisp.client.external.data.message;

import androidx.annotation.NonNull;

import im.crisp.client.external.Crisp;
import im.crisp.client.external.data.message.content.AnimationContent;
import im.crisp.client.external.data.message.content.AudioContent;
import im.crisp.client.external.data.message.content.CarouselContent;
import im.crisp.client.external.data.message.content.Content;
import im.crisp.client.external.data.message.content.FieldContent;
import im.crisp.client.external.data.message.content.FileContent;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.external.data.message.content.TextContent;
import im.crisp.client.internal.json.JsonCodec;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.annotations.SerializedName;

/**
 * Immutable after construction; the constructor is private, so instances only come from
 * Builder.build(). Content, user, origin and the preview list are held by reference, not copied.
 */
public final class Message {
    /**
     * Message type definition.
     */
    public enum Type {
        @SerializedName("text")
        TEXT,
        @SerializedName("file")
        FILE,
        @SerializedName("animation")
        ANIMATION,
        @SerializedName("audio")
        AUDIO,
        @SerializedName("picker")
        PICKER,
        @SerializedName("field")
        FIELD,
        @SerializedName("carousel")
        CAROUSEL;

        /**
         * Keyed by exact runtime class, because Builder looks up content.getClass(); a subclass of
         * a listed content class is rejected. A new content class needs both a Type constant and
         * an entry here.
         */
        private static final Map<Class<? extends Content>, Type> TO_TYPE = new HashMap<>();

        static {
            TO_TYPE.put(TextContent.class, TEXT);
            TO_TYPE.put(FileContent.class, FILE);
            TO_TYPE.put(AnimationContent.class, ANIMATION);
            TO_TYPE.put(AudioContent.class, AUDIO);
            TO_TYPE.put(PickerContent.class, PICKER);
            TO_TYPE.put(FieldContent.class, FIELD);
            TO_TYPE.put(CarouselContent.class, CAROUSEL);
        }

        /**
         * Getter for the {@link Content} class to {@link Type} mapping.
         *
         * @return Map of supported {@link Content} classes.
         */
        static Map<Class<? extends Content>, Type> getTypeMap() {
            // Returns the shared map itself, so a change made through it affects every later
            // Builder.
            return TO_TYPE;
        }
    }

    /**
     * Message source definition.
     */
    public enum From {
        @SerializedName("user")
        USER,
        @SerializedName("operator")
        OPERATOR
    }

    /**
     * {@link Origin} value pairs object definition.
     */
    public static final class Origin {
        /**
         * Enumeration of all available origin values.
         */
        public enum Type {
            @SerializedName("chat")
            CHAT("chat"),
            @SerializedName("email")
            EMAIL("email"),
            @SerializedName("urn")
            URN("urn"),
            @SerializedName("diff")
            DIFF("diff"),
            @SerializedName("history")
            HISTORY("history"),
            @SerializedName("local")
            LOCAL("local"),
            @SerializedName("network")
            NETWORK("network"),
            @SerializedName("update")
            UPDATE("update");

            @NonNull
            private final String value;

            /**
             * Each value equals the constant's serialized name.
             */
            Type(@NonNull final String value) {
                this.value = value;
            }

            /**
             * Retrieves the underlying String description value
             * of the provided {@link Origin.Type} object.
             *
             * @param type {@link Origin.Type} object to retrieve the
             *             string description from.
             *
             * @return Underlying String descriptive value.
             */
            static String toValue(final Origin.Type type) {
                // Gives package code access to the private getValue.
                return type.getValue();
            }

            /**
             * Getter for the underlying String description value
             * of this {@link Origin.Type} object.
             *
             * @return Underlying String descriptive value.
             */
            @NonNull
            private String getValue() {
                return value;
            }
        }

        /**
         * {@link Origin.Type} object.
         */
        @NonNull
        private Type type;

        /**
         * Message's origin.
         */
        @NonNull
        private final String value;

        /**
         * Constructor a new {@link Origin} object from
         * the given {@link String} value.
         *
         * @param value {@link String} value to use for
         *              this {@link Origin} object value.
         *
         * @throws IllegalArgumentException if the given
         *                                  String is neither
         *                                  part of the accepted
         *                                  {@link Type} object.
         */
        private Origin(@NonNull final String value) throws IllegalArgumentException {
            // Any string starting with "urn:" is URN whatever follows, and the full string is kept
            // as the value. Other strings need an exact, case-sensitive match, so "Chat" or a bare
            // "urn" is rejected.
            if (!value.startsWith("urn:")) {
                for (Type type : Type.values()) {
                    // URN is skipped so that only the prefixed form selects it. Values are
                    // distinct, so at most one constant matches even without a break.
                    if ((type != Type.URN) && value.equals(Type.toValue(type))) {
                        this.type = type;
                    }
                }
            } else {
                // urn:* origin
                this.type = Type.URN;
            }

            // type stays null only when no branch matched, which is the sole failure case.
            if (this.type == null) {
                throw new IllegalArgumentException("Expected one of chat, email or urn:* origin, "
                        + " received " + value + " instead.");
            }

            // The input string is kept unchanged, e.g. "email" or "urn:abc".
            this.value = value;
        }

        /**
         * Constructor from a given {@link Origin.Type} object.
         *
         * @param type {@link Origin.Type} object to construct
         *             this object value from.
         *
         * @throws IllegalArgumentException if the given {@link Origin.Type} object
         *                                  is from {@link Origin.Type#URN}.
         */
        private Origin(@NonNull final Type type) throws IllegalArgumentException {
            // URN is refused because its value would be the bare "urn", which the string
            // constructor itself rejects; URN origins must come from fromString.
            if (type == Type.URN) {
                throw new IllegalArgumentException("Expected one of chat, email or urn:* origin, "
                        + " received " + type + " instead.");
            }

            this.type = type;
            // e.g. fromType(EMAIL) gets the value "email".
            this.value = Type.toValue(type);
        }

        /**
         * Static constructor from a given {@link String} value.
         *
         * @param value {@link String} value to construct
         *              the underlying {@link Origin} object
         *              from.
         *
         * @return Corresponding {@link Origin} object.
         */
        public static Origin fromString(@NonNull String value) {
            // Returns null instead of throwing for an unrecognised string, after logging the
            // exception under the tag "Crisp". Callers must check the result before using it as a
            // Builder origin.
            try {
                return new Origin(value);
            } catch (IllegalArgumentException e) {
                Crisp.log("Crisp", e);

                return null;
            }
        }

        /**
         * Static constructor from a given {@link Origin.Type} object.
         *
         * @param type {@link Origin.Type} object to construct
         *             a corresponding {@link Origin} object from.
         *
         * @return Corresponding {@link Origin} object.
         */
        public static Origin fromType(@NonNull Type type) {
            // Only Type.URN yields null here.
            try {
                return new Origin(type);
            } catch (IllegalArgumentException e) {
                Crisp.log("Crisp", e);

                return null;
            }
        }

        /**
         * Getter for the underlying {@link Origin} value.
         *
         * @return {@link String} value.
         */
        @NonNull
        public String getValue() {
            return value;
        }
    }

    /**
     * {@link Builder} class using the Builder Design Pattern
     * for the {@link Message} object creation.
     */
    public static final class Builder {
        /**
         * Crisp website ID.
         */
        @NonNull
        private final String websiteId;

        /**
         * Crisp session ID.
         */
        @NonNull
        private final String sessionId;

        /**
         * Crisp message fingerprint.
         */
        private final long fingerprint;

        /**
         * {@link Message.Type} object.
         */
        @NonNull
        private final Type type;

        /**
         * {@link Message.From} object.
         */
        @NonNull
        private final From from;

        /**
         * {@link Message.Origin} object.
         */
        @NonNull
        private final Origin origin;

        /**
         * {@link Content} object for this message.
         */
        @NonNull
        private final Content content;

        /**
         * List of {@link Preview} previews.
         */
        private List<Preview> preview;

        /**
         * Read confirmation state.
         */
        private boolean read;

        /**
         * Timestamp of the creation of the message.
         */
        private final long timestamp;

        /**
         * {@link User} object of the sender.
         */
        @NonNull
        private final User user;

        /**
         * Constructor.
         *
         * @param websiteId   Crisp website ID.
         * @param sessionId   Crisp session ID.
         * @param fingerprint Crisp message fingerprint.
         * @param from        {@link Message.From} object.
         * @param origin      {@link Message.Origin} object.
         * @param content     {@link Content} object for
         *                    this message.
         * @param timestamp   Timestamp of the creation
         *                    of the message.
         * @param user        {@link User} object of the sender.
         *
         * @throws IllegalArgumentException if the given content {@link Content}
         *                                  object type is not supported based on
         *                                  the {@link Type} defined values.
         */
        public Builder(
                @NonNull String websiteId,
                @NonNull String sessionId,
                long fingerprint,
                @NonNull From from,
                @NonNull Origin origin,
                @NonNull Content content,
                long timestamp,
                @NonNull User user) throws IllegalArgumentException {
            // Set the message type from the given Content object
            final Class<? extends Content> contentClass = content.getClass();

            // The lookup runs before any field is set, so an unsupported content class throws and
            // no Builder is created.
            Type type = Type.getTypeMap().get(contentClass);

            if (type == null) {
                throw new IllegalArgumentException("Unsupported content "
                        + contentClass.getSimpleName() + " class");
            }

            // The remaining arguments are stored without null checks.
            this.websiteId = websiteId;
            this.sessionId = sessionId;
            this.fingerprint = fingerprint;
            this.from = from;
            this.origin = origin;
            this.content = content;
            this.type = type;
            this.timestamp = timestamp;
            this.user = user;
        }

        /**
         * Getter for the underlying {@link Message}
         * {@link Content} object.
         *
         * @param builder Builder object to extract the
         *                {@link Content} object value from.
         *
         * @return {@link Content} object.
         */
        static Content getContent2(final Builder builder) {
            // These static accessors return the builder fields as they are; the Message
            // constructor reads all of them.
            return builder.content;
        }

        /**
         * Getter for the underlying {@link Message}
         * fingerprint value.
         *
         * @param builder Builder object to extract the
         *                fingerprint value from.
         *
         * @return {@link Message} fingerprint.
         */
        static long getFingerprint2(final Builder builder) {
            return builder.fingerprint;
        }

        /**
         * Getter for the underlying {@link Message.From}
         * value.
         *
         * @param builder Builder object to extract the
         *                {@link Message.From} object from.
         *
         * @return {@link Message.From} object.
         */
        static From getFrom2(final Builder builder) {
            return builder.from;
        }

        /**
         * Getter for the underlying {@link Message.Origin}
         * value.
         *
         * @param builder Builder object to extract the
         *                {@link Message.Origin} object from.
         *
         * @return {@link Message.Origin} object.
         */
        static Origin getOrigin2(final Builder builder) {
            return builder.origin;
        }

        /**
         * Getter for the underlying {@link Message}
         * {@link Preview} list value.
         *
         * @param builder Builder object to extract the
         *                {@link Preview} list from.
         *
         * @return {@link Preview} list.
         */
        static List<Preview> getPreview2(final Builder builder) {
            return builder.preview;
        }

        /**
         * Getter for the underlying {@link Message}
         * read state.
         *
         * @param builder Builder object to extract the
         *                read state from.
         *
         * @return {@link Message} read state.
         */
        static boolean isRead2(final Builder builder) {
            return builder.read;
        }

        /**
         * Getter for the underlying {@link Message}
         * session ID value.
         *
         * @param builder Builder object to extract the
         *                session ID from.
         *
         * @return {@link Message} session ID.
         */
        static String getSessionId2(final Builder builder) {
            return builder.sessionId;
        }

        /**
         * Getter for the underlying {@link Message}
         * timestamp value.
         *
         * @param builder Builder object to extract the
         *                timestamp value from.
         *
         * @return {@link Message} timestamp.
         */
        static long getTimestamp2(final Builder builder) {
            return builder.timestamp;
        }

        /**
         * Getter for the underlying {@link Message}
         * {@link Type} object.
         *
         * @param builder Builder object to extract the
         *                {@link Type} object from.
         *
         * @return {@link Message} {@link Type} object.
         */
        static Type getType2(final Builder builder) {
            return builder.type;
        }

        /**
         * Getter for the underlying {@link Message}
         * {@link User} object.
         *
         * @param builder Builder object to extract the
         *                {@link User} object from.
         *
         * @return {@link Message} {@link User} object.
         */
        static User getUser2(final Builder builder) {
            return builder.user;
        }

        /**
         * Getter for the underlying {@link Message}
         * website ID value.
         *
         * @param builder Builder object to extract the
         *                website ID value from.
         *
         * @return {@link Message} website ID.
         */
        static String getWebsiteId2(final Builder builder) {
            return builder.websiteId;
        }

        /**
         * Creates a new instance of the {@link Message}
         * object from this {@link Builder} values.
         *
         * @return new {@link Message} object.
         */
        public Message build() {
            // Can be called more than once; each Message shares the same content, user, origin and
            // preview list objects with the builder and with the other messages.
            return new Message(this);
        }

        /**
         * Set the preview value of the new {@link Message}.
         *
         * @param preview List of {@link Preview}.
         *
         * @return {@link Builder} object.
         */
        public Builder setPreview(List<Preview> preview) {
            // Stored by reference; null is allowed and is also the value when this is never
            // called. Changing the list afterwards changes it in every Message already built with
            // it.
            this.preview = preview;

            return this;
        }

        /**
         * Set the read state value of the new {@link Message}.
         *
         * @param read Read state (defaults to {@code false}).
         *
         * @return {@link Builder} object.
         */
        public Builder setRead(boolean read) {
            // read is false unless set here.
            this.read = read;

            return this;
        }
    }

    /**
     * Getter for the message type.
     *
     * @return {@link Type} object.
     **/
    @NonNull
    public Type getType() {
        return type;
    }

    /**
     * Getter for the message sender.
     *
     * @return {@link From} object.
     */
    @NonNull
    public From getFrom() {
        return from;
    }

    /**
     * Getter for the message origin.
     *
     * @return {@link Origin} object.
     */
    @NonNull
    public Origin getOrigin() {
        return origin;
    }

    /**
     * Getter for the message content (e.g. text, files, etc.).
     *
     * @return {@link Content} object.
     */
    @NonNull
    public Content getContent() {
        return content;
    }

    /**
     * Getter for the message website ID.
     *
     * @return Website ID {@link String}.
     */
    @NonNull
    public String getWebsiteId() {
        return websiteId;
    }

    /**
     * Getter for the message session ID.
     *
     * @return Session ID {@link String}.
     */
    @NonNull
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Getter for the message fingerprint.
     *
     * @return {@link Message} fingerprint.
     **/
    public long getFingerprint() {
        return fingerprint;
    }

    /**
     * Getter for the list of previews
     * of the message.
     *
     * @return List of {@link Preview}.
     **/
    public List<Preview> getPreview() {
        // Null when no preview list was set on the builder.
        return preview;
    }

    /**
     * Getter for the message read status.
     *
     * @return Message read status ({@code true}
     * if read or {@code false} otherwise).
     **/
    public boolean isRead() {
        return read;
    }

    /**
     * Getter for the message creation timestamp.
     *
     * @return Message creation timestamp.
     **/
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Getter for the message sender.
     *
     * @return {@link User} object of the sender.
     **/
    @NonNull
    public User getUser() {
        return user;
    }

    /**
     * Indicates if the message was sent by the user.
     *
     * @return {@code true} if the message comes from {@link From#USER}.
     **/
    public boolean isMe() {
        // Only USER counts; OPERATOR messages return false.
        return this.from == From.USER;
    }

    /**
     * Exports to a JSON {@link String}.
     *
     * @return JSON {@link String} value.
     */
    @NonNull
    public String toJSON() {
        // Serialization is delegated to the shared JsonCodec instance.
        return JsonCodec.getInstance().toJson(this);
    }

    /**
     * Constructor using the {@link Builder} data.
     *
     * @param builder {@link Builder} object.
     */
    private Message(@NonNull final Builder builder) {
        // Copies every builder field once, so later setPreview or setRead calls on the builder do
        // not affect this message.
        this.websiteId = Builder.getWebsiteId2(builder);
        this.sessionId = Builder.getSessionId2(builder);
        this.fingerprint = Builder.getFingerprint2(builder);
        this.type = Builder.getType2(builder);
        this.from = Builder.getFrom2(builder);
        this.origin = Builder.getOrigin2(builder);
        this.content = Builder.getContent2(builder);
        this.preview = Builder.getPreview2(builder);
        this.read = Builder.isRead2(builder);
        this.timestamp = Builder.getTimestamp2(builder);
        this.user = Builder.getUser2(builder);
    }

    /**
     * Website ID.
     */
    @SerializedName("website_id")
    @NonNull
    private final String websiteId;

    /**
     * Session ID.
     */
    @SerializedName("session_id")
    @NonNull
    private final String sessionId;

    /**
     * Crisp message fingerprint.
     */
    @SerializedName("fingerprint")
    private final long fingerprint;

    /**
     * {@link Type} of the message.
     */
    @SerializedName("type")
    @NonNull
    private final Type type;

    /**
     * {@link From} source the message.
     */
    @SerializedName("from")
    @NonNull
    private final From from;

    /**
     * {@link Origin} of the message.
     */
    @SerializedName("origin")
    @NonNull
    private final Origin origin;

    /**
     * Message {@link Content}.
     */
    @SerializedName("content")
    @NonNull
    private final Content content;

    /**
     * Message {@link Preview} list.
     */
    @SerializedName("preview")
    private final List<Preview> preview;

    /**
     * Read state of the message.
     */
    @SerializedName("read")
    private final boolean read;

    /**
     * Timestamp of the message creation.
     */
    @SerializedName("timestamp")
    private final long timestamp;

    /**
     * {@link User} object of the sender.
     */
    @SerializedName("user")
    @NonNull
    private final User user;
}
