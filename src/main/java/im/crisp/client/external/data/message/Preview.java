package im.crisp.client.external.data.message;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public final class Preview {
    /**
     * Previewed URL.
     */
    @SerializedName("url")
    @NonNull
    private final String url;

    /**
     * Previewed website.
     */
    @SerializedName("website")
    @NonNull
    private final String website;

    /**
     * Preview title.
     */
    @SerializedName("title")
    @NonNull
    private final String title;

    /**
     * {@link EmbeddedPreview} object.
     */
    @SerializedName("preview")
    @NonNull
    private final EmbeddedPreview preview;

    /**
     * Constructor.
     *
     * @param url     Previewed URL.
     * @param website Previewed website.
     * @param title   Preview title.
     * @param preview {@link EmbeddedPreview} object.
     */
    public Preview(@NonNull String url, @NonNull String website, @NonNull String title,
            @NonNull EmbeddedPreview preview) {
        // All four values are stored as passed; preview is shared with the caller, not copied.
        this.url = url;
        this.website = website;
        this.title = title;
        this.preview = preview;
    }

    /**
     * Getter for the {@link EmbeddedPreview} object.
     *
     * @return {@link EmbeddedPreview} object.
     */
    @NonNull
    public EmbeddedPreview getPreview() {
        return preview;
    }

    /**
     * Getter for the preview title.
     *
     * @return Title {@link String}.
     */
    @NonNull
    public String getTitle() {
        return title;
    }

    /**
     * Getter for the previewed URL.
     *
     * @return URL {@link String}.
     */
    @NonNull
    public String getUrl() {
        return url;
    }

    /**
     * Getter for the previewed website.
     *
     * @return Website {@link String}.
     */
    @NonNull
    public String getWebsite() {
        return website;
    }

    /**
     * Embedded part of a {@link Preview}.
     */
    public static final class EmbeddedPreview {
        /**
         * Embedded preview description.
         */
        @SerializedName("excerpt")
        private final String excerpt;

        /**
         * Embedded image.
         */
        @SerializedName("image")
        private final String image;

        /**
         * Embedded content.
         */
        @SerializedName("embed")
        private final String embed;

        /**
         * Getter for the embedded content.
         *
         * @return Embed {@link String}.
         */
        public String getEmbed() {
            // Any of embed, excerpt and image is null when its Builder setter was never called.
            return embed;
        }

        /**
         * Getter for the embedded preview description.
         *
         * @return Excerpt {@link String}.
         */
        public String getExcerpt() {
            return excerpt;
        }

        /**
         * Getter for the embedded image.
         *
         * @return Image {@link String}.
         */
        public String getImage() {
            return image;
        }

        /**
         * Constructor using the {@link EmbeddedPreview.Builder} data.
         *
         * @param builder {@link EmbeddedPreview.Builder} object.
         */
        private EmbeddedPreview(@NonNull final EmbeddedPreview.Builder builder) {
            // Only Builder.build() reaches this private constructor. It copies the builder's
            // current values, so later setter calls leave this object unchanged.
            this.excerpt = EmbeddedPreview.Builder.getExcerpt2(builder);
            this.image = EmbeddedPreview.Builder.getImage2(builder);
            this.embed = EmbeddedPreview.Builder.getEmbed2(builder);
        }

        /**
         * {@link Builder} class using the Builder Design Pattern
         * for the {@link EmbeddedPreview} object creation.
         */
        public static final class Builder {
            /**
             * Embedded content {@link String}.
             */
            private String embed;

            /**
             * Excerpt {@link String}.
             */
            private String excerpt;

            /**
             * Image {@link String}.
             */
            private String image;

            /**
             * Getter for the underlying embedded content.
             *
             * @param builder {@link Builder} object to extract
             *                the embedded content from.
             *
             * @return Embedded content {@link String}.
             */
            static String getEmbed2(final Builder builder) {
                // These static accessors return the builder fields as they are, including null.
                return builder.embed;
            }

            /**
             * Getter for the underlying excerpt.
             *
             * @param builder {@link Builder} object to extract
             *                the excerpt from.
             *
             * @return Excerpt {@link String}.
             */
            static String getExcerpt2(final Builder builder) {
                return builder.excerpt;
            }

            /**
             * Getter for the underlying image.
             *
             * @param builder {@link Builder} object to extract
             *                the image from.
             *
             * @return Image {@link String}.
             */
            static String getImage2(final Builder builder) {
                return builder.image;
            }

            /**
             * Creates a new instance of the {@link EmbeddedPreview}
             * object from this {@link Builder} values.
             *
             * @return new {@link EmbeddedPreview} object.
             */
            public EmbeddedPreview build() {
                // Each call creates a new object from the current values, so one builder can
                // produce several previews that differ by the setters called in between.
                return new EmbeddedPreview(this);
            }

            /**
             * Set the embed value of the new {@link EmbeddedPreview}.
             *
             * @param embed Embed field {@link String}.
             *
             * @return {@link Builder} object.
             */
            public Builder setEmbed(String embed) {
                // Null is accepted; calling a setter again replaces the earlier value.
                this.embed = embed;

                return this;
            }

            /**
             * Set the excerpt value of the new {@link EmbeddedPreview}.
             *
             * @param excerpt Excerpt {@link String}.
             *
             * @return {@link Builder} object.
             */
            public Builder setExcerpt(String excerpt) {
                // All setters return this builder so calls can be chained.
                this.excerpt = excerpt;

                return this;
            }

            /**
             * Set the image value of the new {@link EmbeddedPreview}.
             *
             * @param image Image {@link String}.
             *
             * @return {@link Builder} object.
             */
            public Builder setImage(String image) {
                this.image = image;

                return this;
            }
        }
    }
}
