package im.crisp.client.external.data.message;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

/**
 * Every field is optional: a User built from a builder with no setters called returns null from
 * all four getters.
 */
public final class User {
    /**
     * User type enumeration.
     */
    public enum Type {
        @SerializedName("website")
        WEBSITE,
        @SerializedName("participant")
        PARTICIPANT
    }

    /**
     * {@link Builder} class using the Builder Design Pattern
     * for the {@link User} object creation.
     */
    public static final class Builder {
        /**
         * User type.
         */
        private Type type;

        /**
         * User Id.
         */
        private String userId;

        /**
         * User nickname.
         */
        private String nickname;

        /**
         * User avatar.
         */
        private String avatar;

        /**
         * Getter for the underlying {@link User}
         * avatar name.
         *
         * @param builder Builder object to extract the
         *                avatar name value from.
         *
         * @return {@link User} avatar name.
         */
        static String getAvatar2(final Builder builder) {
            return builder.avatar;
        }

        /**
         * Getter for the underlying {@link User}
         * nickname value.
         *
         * @param builder Builder object to extract the
         *                nickname value from.
         *
         * @return {@link User} nickname.
         */
        static String getNickname2(final Builder builder) {
            return builder.nickname;
        }

        /**
         * Getter for the underlying {@link User}
         * {@link Type} object.
         *
         * @param builder Builder object to extract the
         *                {@link Type} object from.
         *
         * @return {@link User} {@link Type} object.
         */
        static Type getType3(final Builder builder) {
            // These accessors return the builder fields as they are, including null.
            return builder.type;
        }

        /**
         * Getter for the underlying {@link User}
         * user ID value.
         *
         * @param builder Builder object to extract the
         *                user ID value from.
         *
         * @return {@link User} user ID.
         */
        static String getUserId2(final Builder builder) {
            return builder.userId;
        }

        /**
         * Creates a new instance of the {@link User}
         * object from this {@link Builder} values.
         *
         * @return new {@link User} object.
         */
        public User build() {
            // Each call creates a separate User from the builder's current values.
            return new User(this);
        }

        /**
         * Set the avatar value of the new {@link User}.
         *
         * @param avatar User avatar.
         *
         * @return {@link Builder} object.
         */
        public Builder setAvatar(String avatar) {
            this.avatar = avatar;

            return this;
        }

        /**
         * Set the nickname of the new {@link User}.
         *
         * @param nickname User nickname.
         *
         * @return {@link Builder} object.
         */
        public Builder setNickname(String nickname) {
            this.nickname = nickname;

            return this;
        }

        /**
         * Set the user type of the new {@link User}.
         *
         * @param type User {@link Type}.
         *
         * @return {@link Builder} object.
         */
        public Builder setType(Type type) {
            // Null is accepted and clears a type set earlier; the last call wins.
            this.type = type;

            return this;
        }

        /**
         * Set the userId of the new {@link User}.
         *
         * @param userId User userId.
         *
         * @return {@link Builder} object.
         */
        public Builder setUserId(String userId) {
            this.userId = userId;

            return this;
        }
    }

    /**
     * Getter for the user type.
     *
     * @return The user {@link Type}.
     **/
    public Type getType() {
        // May return null; none of these getters is marked @NonNull.
        return type;
    }

    /**
     * Getter for the user's id.
     *
     * @return User's id.
     **/
    public String getUserId() {
        return userId;
    }

    /**
     * Getter for the user's nickname.
     *
     * @return User's nickname.
     **/
    public String getNickname() {
        return nickname;
    }

    /**
     * Getter for the user's avatar.
     *
     * @return User's avatar.
     **/
    public String getAvatar() {
        return avatar;
    }

    /**
     * Constructor using the {@link Builder} data.
     *
     * @param builder {@link Builder} object.
     */
    public User(@NonNull final Builder builder) {
        // Unlike Message and EmbeddedPreview, this constructor is public, so new User(builder) and
        // build() give the same result. Values are copied at this moment, and later builder
        // changes leave this User unchanged.
        this.type = Builder.getType3(builder);
        this.userId = Builder.getUserId2(builder);
        this.nickname = Builder.getNickname2(builder);
        this.avatar = Builder.getAvatar2(builder);
    }

    /**
     * {@link User}'s {@link Type}.
     */
    @SerializedName("type")
    private final Type type;

    /**
     * {@link User}'s user ID.
     */
    @SerializedName("user_id")
    private final String userId;

    /**
     * {@link User}'s nickname to display.
     */
    @SerializedName("nickname")
    private final String nickname;

    /**
     * {@link User}'s avatar.
     */
    @SerializedName("avatar")
    private final String avatar;
}
