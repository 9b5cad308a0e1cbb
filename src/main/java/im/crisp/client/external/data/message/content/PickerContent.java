package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.Message;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a Picker content.
 */
public final class PickerContent extends Content {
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
     * The field choices.
     */
    @SerializedName("choices")
    @NonNull
    private final List<Choice> choices;

    /**
     * The required state.
     */
    @SerializedName("required")
    private final boolean required;

    /**
     * Gets the array of picker field's choices.
     *
     * @return The array of choices.
     */
    @NonNull
    public List<Choice> getChoices() {
        return choices;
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
     * Gets the required state.
     *
     * @return True if field is required.
     */
    public boolean isRequired() {
        return required;
    }

    @NonNull
    @Override
    public String toString() {
        return "[" +
                Message.Type.PICKER +
                ", {id: \"" +
                id +
                "\", text: \"" +
                text +
                "\", choices: " +
                choices +
                ", required: " +
                required +
                "}]";
    }

    /**
     * Private constructor of the {@link PickerContent}.
     * @param builder The Picker content's builder reference.
     */
    private PickerContent(@NonNull Builder builder) {
        // The choices list is the builder's instance, not a copy. Required is false unless
        // setRequired was called.
        this.id = builder.id;
        this.text = builder.text;
        this.choices = builder.choices;
        this.required = builder.required;
    }

    /**
     * Builder of {@link PickerContent}.
     */
    public static final class Builder {

        @NonNull
        private final String id;

        @NonNull
        private final String text;

        /**
         * Defaults to false; only setRequired changes it.
         */
        private boolean required;

        @NonNull
        private final List<Choice> choices;

        /**
         * Constructor of builder class of {@link PickerContent}.
         *
         * @param id         The picker field's id.
         * @param text       The picker field's explanation text.
         * @param choices    The picker field's choices array.
         */
        public Builder(@NonNull String id, @NonNull String text, @NonNull List<Choice> choices) {
            this.id = id;
            this.text = text;
            // Stored by reference, so changes to the caller's list show in getChoices and
            // toString.
            this.choices = choices;
        }

        /**
         * Sets the picker's required state.
         *
         * @param required The field's required state.
         * @return The builder for field object.
         */
        public Builder setRequired(boolean required) {
            this.required = required;
            return this;
        }

        /**
         * Builds the picker content.
         *
         * @return The built Picker content instance.
         */
        public PickerContent build() {
            return new PickerContent(this);
        }
    }

    /**
     * Represents a Choice.
     */
    public static final class Choice {

        /**
         * The choice id.
         */
        @SerializedName("value")
        @NonNull
        private final String value;

        /**
         * The  choice text.
         */
        @SerializedName("label")
        @NonNull
        private final String label;

        /**
         * The selected state.
         */
        @SerializedName("selected")
        private boolean selected;

        /**
         * an icon to display next to the choice
         */
        @SerializedName("icon")
        private final String icon;

        /**
         * an action to trigger if selected
         *
         * @nullable
         */
        @SerializedName("action")
        private final Action action;

        /**
         * Gets the action of the choice, if any.
         *
         * @return The action of the choice.
         */
        public Action getAction() {
            return action;
        }

        /**
         * Gets the icon of the choice, if any.
         *
         * @return The icon of the choice.
         */
        public String getIcon() {
            // An empty icon is treated like no icon, so callers need only a null check. toString
            // reads the field directly and still prints an empty icon as icon: "".
            return icon == null || icon.isEmpty() ? null : icon;
        }

        /**
         * Gets the label of the choice.
         *
         * @return The label of the choice.
         */
        @NonNull
        public String getLabel() {
            return label;
        }

        /**
         * Gets the value id of the choice.
         *
         * @return The value id of the choice.
         */
        @NonNull
        public String getValue() {
            return value;
        }

        /**
         * Gets the selected state of the choice.
         *
         * @return The selected state of the choice.
         */
        public boolean isSelected() {
            return selected;
        }

        @NonNull
        @Override
        public String toString() {
            // Icon and action are left out when null, e.g. {value: "a", label: "A", selected:
            // false}.
            return "{value: \"" +
                    value +
                    "\", label: \"" +
                    label +
                    "\", selected: " +
                    selected +
                    (icon != null ? ", icon: \"" + icon + "\"" : "") +
                    (action != null ? ", action: " + action : "") +
                    '}';
        }

        /**
         * Private constructor of the {@link Choice}.
         *
         * @param builder The choice's Builder reference.
         */
        private Choice(@NonNull Builder builder) {
            this.value = builder.value;
            this.label = builder.label;
            // Selected is false unless setSelected was called. Icon and action stay null unless
            // set.
            this.selected = builder.selected;
            this.icon = builder.icon;
            this.action = builder.action;
        }

        /**
         * The choice's Builder class.
         */
        public static final class Builder {

            /**
             * The id of the choice.
             * mandatory field, choice's id.
             */
            @NonNull
            private final String value;

            /**
             * The label of the choice.
             */
            @NonNull
            private final String label;

            /**
             * The selected state.
             */
            private boolean selected;

            /**
             * The icon to display with the choice.
             */
            private String icon;

            /**
             * An action to trigger if the choice is selected.
             */
            private Action action;

            /**
             * Constructor of {@link Choice} Builder.
             *
             * @param value       The id of the choice.
             * @param label       The label of the choice.
             */
            public Builder(@NonNull String value, @NonNull String label) {
                // Value and label are required; selected, icon and action are optional.
                this.value = value;
                this.label = label;
            }

            /**
             * Sets the selected state of the choice.
             *
             * @param selected The choice's selected state.
             * @return The builder for choice object.
             */
            public Choice.Builder setSelected(boolean selected) {
                this.selected = selected;
                return this;
            }

            /**
             * Sets the icon to display with the choice.
             *
             * @return The builder for choice object.
             */
            public Choice.Builder setIcon(String icon) {
                this.icon = icon;
                return this;
            }

            /**
             * Sets an action to trigger if the choice is selected.
             *
             * @return The builder for choice object.
             */
            public Choice.Builder setAction(Action action) {
                this.action = action;
                return this;
            }

            /**
             * Builds the choice object.
             *
             * @return The built choice object.
             */
            public Choice build() {
                // Each call makes a new Choice. Choices built from a reused builder share the same
                // Action instance.
                return new Choice(this);
            }
        }

        /**
         * An action attached to a choice: a type, FRAME or LINK, plus a target string.
         */
        public static final class Action {

            public enum Type {
                @SerializedName("frame")
                FRAME,
                @SerializedName("link")
                LINK
            }

            @SerializedName("type")
            @NonNull
            private final Type type;

            @SerializedName("target")
            @NonNull
            private final String target;

            /**
             * Gets the target URL to load.
             *
             * @return the target of the action.
             */
            @NonNull
            public String getTarget() {
                return target;
            }

            /**
             * Gets the type of the action.
             *
             * @return The type of the action.
             */
            @NonNull
            public Type getType() {
                return type;
            }

            /**
             * Constructor of {@link PickerContent.Choice.Action} instance.
             */
            public Action(@NonNull Type type, @NonNull String target) {
                // Neither argument is checked; both are stored as given.
                this.type = type;
                this.target = target;
            }

            @NonNull
            @Override
            public String toString() {
                // The type prints through the enum's default toString, i.e. its constant name,
                // e.g. {type: "LINK", target: "t"}.
                return "{type: \"" +
                        type +
                        "\", target: \"" +
                        target +
                        "\"}";
            }
        }
    }
}
