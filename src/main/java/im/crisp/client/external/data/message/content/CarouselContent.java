package im.crisp.client.external.data.message.content;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.Message;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * Represents a carousel content.
 */
public final class CarouselContent extends Content {

    /**
     * The carousel text.
     */
    @SerializedName("text")
    @NonNull
    private final String text;

    /**
     * The array of targets.
     */
    @SerializedName("targets")
    @NonNull
    private final List<Target> targets;

    /**
     * Constructor of {@link CarouselContent} instance.
     */
    public CarouselContent(@NonNull String text, @NonNull List<Target> targets) {
        this.text = text;
        // The list is kept by reference, not copied. Later changes to the caller's list show
        // through getTargets and toString.
        this.targets = targets;
    }

    /**
     * Gets the list of targets.
     *
     * @return The list of targets.
     */
    @NonNull
    public List<Target> getTargets() {
        // Returns the stored list itself, so changes made through it alter this content.
        return targets;
    }

    /**
     * Gets the text of the carousel.
     *
     * @return The text of the carousel.
     */
    @NonNull
    public String getText() {
        return text;
    }

    @NonNull
    @Override
    public String toString() {
        // Targets are rendered by the list's own toString, which calls Target.toString for each
        // entry, e.g. [{title: ...}, {title: ...}].
        return "[" +
                Message.Type.CAROUSEL +
                ", {text: \"" +
                text +
                "\", targets: " +
                targets +
                "}]";
    }

    /**
     * Represents a target.
     */
    public static final class Target {

        /**
         * The title of the target.
         */
        @SerializedName("title")
        @NonNull
        private final String title;

        /**
         * The description of the target.
         */
        @SerializedName("description")
        @NonNull
        private final String description;

        /**
         * The list of actions of the target.
         */
        @SerializedName("actions")
        @NonNull
        private final List<Action> actions;

        /**
         * The image of the target.
         */
        @SerializedName("image")
        private final String image;

        /**
         * Gets the list of actions of the target.
         *
         * @return The list of actions of the target.
         */
        @NonNull
        public List<Action> getActions() {
            return actions;
        }

        /**
         * Gets the description of the target.
         *
         * @return The description of the target.
         */
        @NonNull
        public String getDescription() {
            return description;
        }

        /**
         * Gets the image of the target.
         *
         * @return The image of the target.
         */
        public String getImage() {
            return image;
        }

        /**
         * Gets the title of the target.
         *
         * @return the title of the target.
         */
        @NonNull
        public String getTitle() {
            return title;
        }

        @NonNull
        @Override
        public String toString() {
            // The image part is left out entirely when image is null. A target without one prints
            // as {title: "t", description: "d", actions: []}.
            return "{title: \"" +
                    title +
                    "\", description: \"" +
                    description +
                    "\", actions: " +
                    actions +
                    (image != null ? ", image: \"" + image + "\"" : "") +
                    "}";
        }

        /**
         * Private constructor of {@link Target}.
         *
         * @param builder The target's Builder reference.
         */
        private Target(@NonNull Builder builder) {
            // Targets are only made through Builder. Image stays null unless setImage was called,
            // and the actions list is the builder's own instance.
            title = builder.title;
            description = builder.description;
            actions = builder.actions;
            image = builder.image;
        }

        /**
         * The target's Builder class.
         */
        public static final class Builder {

            /**
             * The image of the target.
             */
            private String image;

            /**
             * The title of the target.
             */
            @NonNull
            private final String title;

            /**
             * The description of the target.
             */
            @NonNull
            private final String description;

            /**
             * The list of actions of the target.
             */
            @NonNull
            private final List<Action> actions;

            /**
             * Constructor of {@link Target} Builder.
             *
             * @param title       The title of the target.
             * @param description The description of the target.
             * @param actions     The list of actions.
             */
            public Builder(@NonNull String title, @NonNull String description, @NonNull List<Action> actions) {
                // Title, description and actions are required up front; image is the only optional
                // part.
                this.title = title;
                this.description = description;
                this.actions = actions;
            }

            /**
             * Builds the target object.
             *
             * @return The built target object.
             */
            public Target build() {
                // Each call makes a new Target from the builder's current state. A builder can be
                // reused, but every target built from it shares one actions list.
                return new Target(this);
            }

            /**
             * Sets the image of the target.
             *
             * @param image The target's image.
             * @return The builder for target object.
             */
            public Builder setImage(String image) {
                // Returns this for chaining. Calling it with null clears an image set earlier.
                this.image = image;
                return this;
            }
        }

        /**
         * Represents an action of a target.
         */
        public static final class Action {

            /**
             * The label of the action.
             */
            @SerializedName("label")
            @NonNull
            private final String label;

            /**
             * The URL of the action.
             */
            @SerializedName("url")
            @NonNull
            private final String url;

            /**
             * Constructor of {@link Action} instance.
             */
            public Action(@NonNull String label, @NonNull String url) {
                this.label = label;
                this.url = url;
            }

            /**
             * Gets the label of the action.
             *
             * @return The label of the action.
             */
            @NonNull
            public String getLabel() {
                return label;
            }

            /**
             * Gets the URL of the action.
             *
             * @return The URL of the action.
             */
            @NonNull
            public String getUrl() {
                return url;
            }

            @NonNull
            @Override
            public String toString() {
                return "{label: \"" +
                        label +
                        "\", url: \"" +
                        url +
                        "\"}";
            }
        }
    }

}
