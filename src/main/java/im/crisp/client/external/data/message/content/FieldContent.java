package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.Message;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a Field content.
 */
public final class FieldContent extends Content {
    /**
     * The field id.
     */
    @SerializedName("id")
    @NonNull
    private final String id;

    /**
     * The field text.
     */
    @SerializedName("text")
    @NonNull
    private final String text;

    /**
     * The explanation text.
     */
    @SerializedName("explain")
    @NonNull
    private final String explain;

    /**
     * The field's value.
     */
    @SerializedName("value")
    private String value;

    /**
     * The required state.
     */
    @SerializedName("required")
    private final boolean required;

    /**
     * Gets the field's explanation.
     *
     * @return The explanation field's text.
     */
    @NonNull
    public String getExplain() {
        return explain;
    }

    /**
     * Gets the field's id.
     *
     * @return The field's id.
     */
    @NonNull
    public String getId() {
        return id;
    }

    /**
     * Gets the field's text.
     *
     * @return The field's text.
     */
    @NonNull
    public String getText() {
        return text;
    }

    /**
     * Gets the field's value.
     *
     * @return The field's value.
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the field's required  state.
     *
     * @return True if field is required.
     */
    public boolean isRequired() {
        return required;
    }

    /**
     * Value is the only field that can change after construction. Setting it to null drops the
     * value part from toString.
     */
    public void setValue(String value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        // The closing quote of explain or value comes from the required part that follows. E.g.
        // explain "e" and value "v" give explain: "e", value: "v", required: true. With no value
        // this becomes explain: "e", required: true.
        return "[" +
                Message.Type.FIELD +
                ", {id: \"" +
                id +
                "\", text: \"" +
                text +
                "\", explain: \"" +
                explain +
                (value != null ? ("\", value: \"" + value) : "") +
                "\", required: " +
                required +
                "}]";
    }

    /**
     * The field's Builder class.
     */
    public static final class Builder {

        /**
         * The id of the field.
         * mandatory field, field's id.
         */
        @NonNull
        private final String id;

        /**
         * The text of the field.
         */
        @NonNull
        private final String text;

        /**
         * The explanation of the field.
         */
        @NonNull
        private final String explain;

        /**
         * The required state.
         */
        private boolean required;

        /**
         * The field's value.
         */
        private String value;

        /**
         * Constructor of {@link FieldContent} Builder.
         *
         * @param id       The id of the field.
         * @param text    The text of the field.
         * @param explain The explanation of the field.
         */
        public Builder(@NonNull String id, @NonNull String text, @NonNull String explain) {
            // Required defaults to false and value to null unless their setters run before build.
            this.id = id;
            this.text = text;
            this.explain = explain;
        }

        /**
         * Sets the required state of the field.
         *
         * @param required The field's required state.
         * @return The builder for field object.
         */
        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * Sets the value of the field.
         *
         * @param value The field's value.
         * @return The builder for field object.
         */
        public Builder setValue(String value) {
            this.value = value;
            return this;
        }

        /**
         * Builds the field object.
         *
         * @return The built field object.
         */
        public FieldContent build() {
            return new FieldContent(this);
        }
    }

    /**
     * Private constructor of {@link FieldContent}.
     *
     * @param builder The field's Builder reference.
     */
    private FieldContent(@NonNull Builder builder) {
        this.id = builder.id;
        this.text = builder.text;
        this.explain = builder.explain;
        // Copies the builder's state at build time. Later setter calls on the builder do not reach
        // this instance.
        this.value = builder.value;
        this.required = builder.required;
    }
}
