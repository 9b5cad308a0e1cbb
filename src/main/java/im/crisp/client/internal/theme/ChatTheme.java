/*
 * Maps a theme JSON payload onto a tree of nested value classes and serves its colors and
 * interface strings through null-tolerant public getters. Gson fills the tree reflectively by
 * matching each @SerializedName key to a private field, which is why the nested classes have no
 * setters or constructors of their own. Each public getter on ChatTheme starts from the inherited
 * config object and walks down through the package-private getters of ThemeConfig and its nested
 * classes. It returns null as soon as a checked level is missing. The color getters add one more
 * step: they turn the stored string into a packed ARGB int with Color.parseColor, and log and
 * return null when that string is not a color. None of the getters writes to the tree.
 */
package im.crisp.client.internal.theme;

import android.graphics.Color;

import androidx.annotation.NonNull;

import im.crisp.client.external.Crisp;
import com.google.gson.annotations.SerializedName;

/**
 * Binds ThemeHolder to ThemeConfig, so the inherited config exposes getColor and getText directly
 * and the getters below can walk its color and text branches without casts. All public methods
 * here only read that tree.
 */
public final class ChatTheme extends ThemeHolder<ChatTheme.ThemeConfig> {
    // Theme configuration deserialized from JSON: colors, texts and button positions.
    @SuppressWarnings("unused")
    public static final class ThemeConfig extends ThemeHolder.ThemeData {
        /**
         * Filled from the JSON "color" object. When that key is absent Gson leaves the field null,
         * which is the first case every color getter tests.
         */
        @SerializedName("color")
        private ColorPalette color;
        /**
         * Filled from the JSON "position" object, whose "chatbox" entry carries integer button
         * offsets for two layouts.
         */
        @SerializedName("position")
        private ThemePosition position;
        /**
         * Filled from the JSON "text" object. A null here makes every text getter return null
         * before it looks at any deeper key.
         */
        @SerializedName("text")
        private ThemeText text;

        /**
         * Groups the palettes found under "color". ChatTheme reads the palette under "chatbox" for
         * each of its five color getters.
         */
        @SuppressWarnings("unused")
        private static final class ColorPalette {
            @SerializedName("chatbox")
            @NonNull
            private ColorShades chatbox;

            /**
             * Returns the stored ColorShades reference as is; it can be null under the condition
             * described on the field.
             */
            ColorShades getChatbox() {
                return chatbox;
            }

            /**
             * One palette keyed by shade number, "100" through "900" in steps of 100, plus a
             * "reverse" entry. Each value is kept as the raw JSON string and is parsed into a
             * color only when a ChatTheme getter asks for it, so a malformed value causes no error
             * at load time.
             */
            @SuppressWarnings("unused")
            private static final class ColorShades {
                @SerializedName("100")
                private String shade100;
                @SerializedName("200")
                private String shade200;
                @SerializedName("300")
                private String shade300;
                @SerializedName("400")
                private String shade400;
                /**
                 * Shade "500" is the middle step of the nine-step scale; getColorShade500 parses
                 * it on demand.
                 */
                @SerializedName("500")
                private String shade500;
                @SerializedName("600")
                private String shade600;
                @SerializedName("700")
                private String shade700;
                @SerializedName("800")
                private String shade800;
                @SerializedName("900")
                private String shade900;
                /**
                 * The "reverse" entry is a color string like the shades and goes through the same
                 * parse and the same failure handling in getColorReverse.
                 */
                @SerializedName("reverse")
                private String reverse;

                /**
                 * These getters return raw strings. A null means the key was absent or held JSON
                 * null, and ChatTheme treats that as "no color" rather than as a parse error, so
                 * it is not logged.
                 */
                String getShade100() {
                    return shade100;
                }

                String getShade500() {
                    return shade500;
                }

                String getShade700() {
                    return shade700;
                }

                String getShade900() {
                    return shade900;
                }

                String getReverse() {
                    return reverse;
                }
            }
        }

        /**
         * Holds the "position" object; its single field maps the offsets of the chatbox button.
         */
        private static final class ThemePosition {
            @NonNull
            @SerializedName("chatbox")
            private ButtonOffsets chatbox;

            /**
             * Four integer offsets: a vertical and a horizontal value for a default layout, and
             * the same pair for a mobile layout.
             */
            @SuppressWarnings("unused")
            private static final class ButtonOffsets {
                /**
                 * Being primitive ints, these fields keep their default 0 when a key is missing
                 * from the JSON. An absent offset therefore cannot be told apart from an explicit
                 * 0.
                 */
                @SerializedName("default_button_vertical")
                private int defaultButtonVertical;
                @SerializedName("default_button_horizontal")
                private int defaultButtonHorizontal;
                @SerializedName("mobile_button_vertical")
                private int mobileButtonVertical;
                @SerializedName("mobile_button_horizontal")
                private int mobileButtonHorizontal;
            }
        }

        /**
         * Holds the "text" object: two ChatDefaults blocks, the large ChatText string table and
         * the MinimizedTooltips strings.
         */
        private static final class ThemeText {
            /**
             * The "theme_text" and "theme_welcome" keys share the ChatDefaults shape, so each
             * carries its own "default_chat" string. getThemeTextDefaultChat and
             * getThemeWelcomeDefaultChat choose between them.
             */
            @SerializedName("theme_text")
            private ChatDefaults themeText;
            @SerializedName("theme_welcome")
            private ChatDefaults themeWelcome;
            /**
             * The "chat" block. Every text getter on ChatTheme except the two default_chat ones
             * reads through this field, so a missing "chat" key nulls all of them at once.
             */
            @SerializedName("chat")
            private ChatText chat;
            /**
             * Filled from the "minimized" object with the six tooltip strings of
             * MinimizedTooltips.
             */
            @SerializedName("minimized")
            private MinimizedTooltips minimized;

            /**
             * Returns the stored block unchanged; ChatTheme checks it for null before reading
             * default_chat from it.
             */
            ChatDefaults getThemeText() {
                return themeText;
            }

            ChatDefaults getThemeWelcome() {
                return themeWelcome;
            }

            ChatText getChat() {
                return chat;
            }

            /**
             * Wrapper around a single "default_chat" string, reused for both the theme_text and
             * theme_welcome blocks.
             */
            @SuppressWarnings("unused")
            private static final class ChatDefaults {

                @SerializedName("default_chat")
                @NonNull
                private String defaultChat;

                String getDefaultChat() {
                    return defaultChat;
                }
            }

            @SuppressWarnings("unused")
            private static final class ChatText {
                /**
                 * Keys are grouped by prefix: chat_helpdesk_, chat_header_, chat_message_,
                 * chat_form_, chat_game_, chat_alerts_, chat_offline_, chat_health_, chat_pickers_
                 * and chat_feedback_. Mapping is by name, so the order of declarations has no
                 * effect on parsing.
                 */
                @SerializedName("chat_helpdesk_search_form_field")
                private String chatHelpdeskSearchFormField;
                @SerializedName("chat_helpdesk_search_empty")
                private String chatHelpdeskSearchEmpty;
                @SerializedName("chat_helpdesk_search_unpopulated")
                private String chatHelpdeskSearchUnpopulated;
                @SerializedName("chat_helpdesk_viewer_open_tooltip")
                private String chatHelpdeskViewerOpenTooltip;
                @SerializedName("chat_header_mode_chat")
                private String chatHeaderModeChat;
                @SerializedName("chat_header_mode_helpdesk")
                private String chatHeaderModeHelpdesk;
                @SerializedName("chat_header_channels")
                private String chatHeaderChannels;
                @SerializedName("chat_header_initial_avatar_website_tooltip")
                private String chatHeaderInitialAvatarWebsiteTooltip;
                @SerializedName("chat_header_ongoing_from")
                private String chatHeaderOngoingFrom;
                @SerializedName("chat_header_ongoing_status_metrics")
                private String chatHeaderOngoingStatusMetrics;
                @SerializedName("chat_header_ongoing_status_last")
                private String chatHeaderOngoingStatusLast;
                @SerializedName("chat_header_ongoing_status_online")
                private String chatHeaderOngoingStatusOnline;
                @SerializedName("chat_header_ongoing_status_away")
                private String chatHeaderOngoingStatusAway;
                @SerializedName("chat_header_ongoing_channel_continue")
                private String chatHeaderOngoingChannelContinue;
                @SerializedName("chat_header_ongoing_channel_continue_phone")
                private String chatHeaderOngoingChannelContinuePhone;
                @SerializedName("chat_header_ongoing_channel_continue_email")
                private String chatHeaderOngoingChannelContinueEmail;
                @SerializedName("chat_header_helpdesk_results")
                private String chatHeaderHelpdeskResults;
                @SerializedName("chat_header_helpdesk_curated")
                private String chatHeaderHelpdeskCurated;
                @SerializedName("chat_message_file_name")
                private String chatMessageFileName;
                @SerializedName("chat_message_tag_edited")
                private String chatMessageTagEdited;
                @SerializedName("chat_message_tag_translated")
                private String chatMessageTagTranslated;
                @SerializedName("chat_message_tag_participant")
                private String chatMessageTagParticipant;
                @SerializedName("chat_message_info_read")
                private String chatMessageInfoRead;
                @SerializedName("chat_message_error_retry")
                private String chatMessageErrorRetry;
                @SerializedName("chat_message_send_abort_warn")
                private String chatMessageSendAbortWarn;
                @SerializedName("chat_message_audio_play_error")
                private String chatMessageAudioPlayError;
                @SerializedName("chat_message_text_identity_main")
                private String chatMessageTextIdentityMain;
                @SerializedName("chat_message_text_identity_ask")
                private String chatMessageTextIdentityAsk;
                @SerializedName("chat_message_text_identity_ask_email")
                private String chatMessageTextIdentityAskEmail;
                @SerializedName("chat_message_text_identity_ask_field_email")
                private String chatMessageTextIdentityAskFieldEmail;
                @SerializedName("chat_message_text_identity_ask_phone")
                private String chatMessageTextIdentityAskPhone;
                @SerializedName("chat_message_text_identity_ask_field_phone")
                private String chatMessageTextIdentityAskFieldPhone;
                @SerializedName("chat_message_text_identity_pick_email")
                private String chatMessageTextIdentityPickEmail;
                @SerializedName("chat_message_text_identity_pick_phone")
                private String chatMessageTextIdentityPickPhone;
                @SerializedName("chat_message_text_game_main")
                private String chatMessageTextGameMain;
                @SerializedName("chat_message_text_game_ask")
                private String chatMessageTextGameAsk;
                @SerializedName("chat_message_text_game_pick_yes")
                private String chatMessageTextGamePickYes;
                @SerializedName("chat_message_text_game_pick_no")
                private String chatMessageTextGamePickNo;
                @SerializedName("chat_message_text_feedback_main")
                private String chatMessageTextFeedbackMain;
                @SerializedName("chat_message_text_feedback_ask")
                private String chatMessageTextFeedbackAsk;
                @SerializedName("chat_message_text_feedback_pick_ignore")
                private String chatMessageTextFeedbackPickIgnore;
                @SerializedName("chat_message_text_feedback_pick_rate")
                private String chatMessageTextFeedbackPickRate;
                @SerializedName("chat_message_text_feedback_submitted")
                private String chatMessageTextFeedbackSubmitted;
                @SerializedName("chat_form_field_message")
                private String chatFormFieldMessage;
                @SerializedName("chat_form_field_disabled")
                private String chatFormFieldDisabled;
                @SerializedName("chat_form_send_hint")
                private String chatFormSendHint;
                @SerializedName("chat_form_attach_tooltip")
                private String chatFormAttachTooltip;
                @SerializedName("chat_form_attach_wait_preparing")
                private String chatFormAttachWaitPreparing;
                @SerializedName("chat_form_attach_wait_uploading")
                private String chatFormAttachWaitUploading;
                @SerializedName("chat_form_attach_alert_quota")
                private String chatFormAttachAlertQuota;
                @SerializedName("chat_form_attach_alert_size")
                private String chatFormAttachAlertSize;
                @SerializedName("chat_form_attach_alert_error")
                private String chatFormAttachAlertError;
                @SerializedName("chat_form_attach_abort_warn")
                private String chatFormAttachAbortWarn;
                @SerializedName("chat_form_attach_confirm_upload")
                private String chatFormAttachConfirmUpload;
                @SerializedName("chat_form_smiley_tooltip")
                private String chatFormSmileyTooltip;
                @SerializedName("chat_form_feedback_tooltip")
                private String chatFormFeedbackTooltip;
                @SerializedName("chat_game_controls_stop")
                private String chatGameControlsStop;
                @SerializedName("chat_alerts_email_invalid")
                private String chatAlertsEmailInvalid;
                @SerializedName("chat_alerts_warn_reply_email_default")
                private String chatAlertsWarnReplyEmailDefault;
                @SerializedName("chat_alerts_warn_reply_email_force")
                private String chatAlertsWarnReplyEmailForce;
                @SerializedName("chat_alerts_warn_reply_phone_default")
                private String chatAlertsWarnReplyPhoneDefault;
                @SerializedName("chat_alerts_warn_reply_phone_force")
                private String chatAlertsWarnReplyPhoneForce;
                @SerializedName("chat_alerts_wait_reply_online")
                private String chatAlertsWaitReplyOnline;
                @SerializedName("chat_alerts_wait_reply_away")
                private String chatAlertsWaitReplyAway;
                @SerializedName("chat_alerts_new_messages")
                private String chatAlertsNewMessages;
                @SerializedName("chat_offline_main")
                private String chatOfflineMain;
                @SerializedName("chat_offline_fail")
                private String chatOfflineFail;
                @SerializedName("chat_offline_inactive")
                private String chatOfflineInactive;
                @SerializedName("chat_offline_label_frozen")
                private String chatOfflineLabelFrozen;
                @SerializedName("chat_offline_label_resume")
                private String chatOfflineLabelResume;
                @SerializedName("chat_health_main")
                private String chatHealthMain;
                @SerializedName("chat_health_label_link")
                private String chatHealthLabelLink;
                @SerializedName("chat_health_label_updates")
                private String chatHealthLabelUpdates;
                @SerializedName("chat_pickers_selector_smileys")
                private String chatPickersSelectorSmileys;
                @SerializedName("chat_pickers_selector_gifs")
                private String chatPickersSelectorGifs;
                @SerializedName("chat_pickers_gif_search")
                private String chatPickersGifSearch;
                @SerializedName("chat_pickers_gif_no_results")
                private String chatPickersGifNoResults;
                @SerializedName("chat_feedback_rate_title")
                private String chatFeedbackRateTitle;
                @SerializedName("chat_feedback_rate_placeholder")
                private String chatFeedbackRatePlaceholder;
                @SerializedName("chat_feedback_rate_submit")
                private String chatFeedbackRateSubmit;
                /**
                 * These three keys have the "minimized_" prefix but sit in this chat table rather
                 * than in MinimizedTooltips. They are read from the "chat" block of the JSON, not
                 * from the "minimized" one.
                 */
                @SerializedName("minimized_tooltip_message_compose")
                private String minimizedTooltipMessageCompose;
                @SerializedName("minimized_tooltip_message_from")
                private String minimizedTooltipMessageFrom;
                @SerializedName("minimized_connect_alert_failure")
                private String minimizedConnectAlertFailure;

                /**
                 * Each getter returns its field unchanged. A null result means the key was missing
                 * or null in the JSON, and ChatTheme forwards that null the same way.
                 */
                String getChatHelpdeskSearchFormField() {
                    return chatHelpdeskSearchFormField;
                }

                String getChatHelpdeskSearchEmpty() {
                    return chatHelpdeskSearchEmpty;
                }

                String getChatHelpdeskSearchUnpopulated() {
                    return chatHelpdeskSearchUnpopulated;
                }

                String getChatHelpdeskViewerOpenTooltip() {
                    return chatHelpdeskViewerOpenTooltip;
                }

                String getChatHeaderModeChat() {
                    return chatHeaderModeChat;
                }

                String getChatHeaderModeHelpdesk() {
                    return chatHeaderModeHelpdesk;
                }

                String getChatHeaderChannels() {
                    return chatHeaderChannels;
                }

                String getChatHeaderInitialAvatarWebsiteTooltip() {
                    return chatHeaderInitialAvatarWebsiteTooltip;
                }

                String getChatHeaderOngoingFrom() {
                    return chatHeaderOngoingFrom;
                }

                String getChatHeaderOngoingStatusMetrics() {
                    return chatHeaderOngoingStatusMetrics;
                }

                String getChatHeaderOngoingStatusLast() {
                    return chatHeaderOngoingStatusLast;
                }

                String getChatHeaderOngoingStatusOnline() {
                    return chatHeaderOngoingStatusOnline;
                }

                String getChatHeaderOngoingStatusAway() {
                    return chatHeaderOngoingStatusAway;
                }

                String getChatHeaderOngoingChannelContinue() {
                    return chatHeaderOngoingChannelContinue;
                }

                String getChatHeaderOngoingChannelContinuePhone() {
                    return chatHeaderOngoingChannelContinuePhone;
                }

                String getChatHeaderOngoingChannelContinueEmail() {
                    return chatHeaderOngoingChannelContinueEmail;
                }

                String getChatHeaderHelpdeskResults() {
                    return chatHeaderHelpdeskResults;
                }

                String getChatHeaderHelpdeskCurated() {
                    return chatHeaderHelpdeskCurated;
                }

                String getChatMessageInfoRead() {
                    return chatMessageInfoRead;
                }

                String getChatMessageErrorRetry() {
                    return chatMessageErrorRetry;
                }

                String getChatFormFieldMessage() {
                    return chatFormFieldMessage;
                }

                String getChatFormFieldDisabled() {
                    return chatFormFieldDisabled;
                }

                String getChatFormSendHint() {
                    return chatFormSendHint;
                }

                String getChatFormAttachTooltip() {
                    return chatFormAttachTooltip;
                }

                String getChatFormAttachWaitPreparing() {
                    return chatFormAttachWaitPreparing;
                }

                String getChatFormAttachWaitUploading() {
                    return chatFormAttachWaitUploading;
                }

                String getChatFormAttachAlertQuota() {
                    return chatFormAttachAlertQuota;
                }

                String getChatFormAttachAlertSize() {
                    return chatFormAttachAlertSize;
                }

                String getChatFormAttachAlertError() {
                    return chatFormAttachAlertError;
                }

                String getChatFormSmileyTooltip() {
                    return chatFormSmileyTooltip;
                }

                String getChatFormFeedbackTooltip() {
                    return chatFormFeedbackTooltip;
                }

                String getChatGameControlsStop() {
                    return chatGameControlsStop;
                }

                /**
                 * The identity getters cover a main text and an ask text, an ask text and a field
                 * label for each of email and phone, and pick labels for email and phone. Each
                 * reads its own key.
                 */
                String getChatMessageTextIdentityMain() {
                    return chatMessageTextIdentityMain;
                }

                String getChatMessageTextIdentityAsk() {
                    return chatMessageTextIdentityAsk;
                }

                String getChatMessageTextIdentityAskEmail() {
                    return chatMessageTextIdentityAskEmail;
                }

                String getChatMessageTextIdentityAskFieldEmail() {
                    return chatMessageTextIdentityAskFieldEmail;
                }

                String getChatMessageTextIdentityAskPhone() {
                    return chatMessageTextIdentityAskPhone;
                }

                String getChatMessageTextIdentityAskFieldPhone() {
                    return chatMessageTextIdentityAskFieldPhone;
                }

                String getChatMessageTextIdentityPickEmail() {
                    return chatMessageTextIdentityPickEmail;
                }

                String getChatMessageTextIdentityPickPhone() {
                    return chatMessageTextIdentityPickPhone;
                }

                String getChatMessageTextGameMain() {
                    return chatMessageTextGameMain;
                }

                String getChatMessageTextGameAsk() {
                    return chatMessageTextGameAsk;
                }

                String getChatMessageTextGamePickYes() {
                    return chatMessageTextGamePickYes;
                }

                String getChatMessageTextGamePickNo() {
                    return chatMessageTextGamePickNo;
                }

                String getChatMessageTextFeedbackMain() {
                    return chatMessageTextFeedbackMain;
                }

                String getChatMessageTextFeedbackAsk() {
                    return chatMessageTextFeedbackAsk;
                }

                String getChatMessageTextFeedbackPickRate() {
                    return chatMessageTextFeedbackPickRate;
                }

                String getChatMessageTextFeedbackPickIgnore() {
                    return chatMessageTextFeedbackPickIgnore;
                }

                String getChatMessageTextFeedbackSubmitted() {
                    return chatMessageTextFeedbackSubmitted;
                }

                String getChatAlertsEmailInvalid() {
                    return chatAlertsEmailInvalid;
                }

                String getChatAlertsWarnReplyEmailDefault() {
                    return chatAlertsWarnReplyEmailDefault;
                }

                String getChatAlertsWarnReplyEmailForce() {
                    return chatAlertsWarnReplyEmailForce;
                }

                String getChatAlertsWarnReplyPhoneDefault() {
                    return chatAlertsWarnReplyPhoneDefault;
                }

                String getChatAlertsWarnReplyPhoneForce() {
                    return chatAlertsWarnReplyPhoneForce;
                }

                String getChatAlertsWaitReplyOnline() {
                    return chatAlertsWaitReplyOnline;
                }

                String getChatAlertsWaitReplyAway() {
                    return chatAlertsWaitReplyAway;
                }

                String getChatAlertsNewMessages() {
                    return chatAlertsNewMessages;
                }

                String getChatOfflineMain() {
                    return chatOfflineMain;
                }

                String getChatOfflineLabelFrozen() {
                    return chatOfflineLabelFrozen;
                }

                String getChatHealthMain() {
                    return chatHealthMain;
                }

                String getChatHealthLabelLink() {
                    return chatHealthLabelLink;
                }

                String getChatHealthLabelUpdates() {
                    return chatHealthLabelUpdates;
                }

                String getChatPickersSelectorSmileys() {
                    return chatPickersSelectorSmileys;
                }

                String getChatPickersSelectorGifs() {
                    return chatPickersSelectorGifs;
                }

                String getChatPickersGifSearch() {
                    return chatPickersGifSearch;
                }

                String getChatPickersGifNoResults() {
                    return chatPickersGifNoResults;
                }

                String getChatFeedbackRateTitle() {
                    return chatFeedbackRateTitle;
                }

                String getChatFeedbackRatePlaceholder() {
                    return chatFeedbackRatePlaceholder;
                }

                String getChatFeedbackRateSubmit() {
                    return chatFeedbackRateSubmit;
                }
            }

            /**
             * Six tooltip strings read from the "minimized" object: two entice status texts, two
             * entice action texts, and the open and close hints for the button.
             */
            @SuppressWarnings("unused")
            private static final class MinimizedTooltips {
                @SerializedName("tooltip_entice_status_online")
                private String tooltipEnticeStatusOnline;
                @SerializedName("tooltip_entice_status_away")
                private String tooltipEnticeStatusAway;
                @SerializedName("tooltip_entice_action_chat")
                private String tooltipEnticeActionChat;
                @SerializedName("tooltip_entice_action_helpdesk")
                private String tooltipEnticeActionHelpdesk;
                @SerializedName("tooltip_button_open_hint")
                private String tooltipButtonOpenHint;
                @SerializedName("tooltip_button_close_hint")
                private String tooltipButtonCloseHint;
            }
        }

        /**
         * Returns the palette group, which is null when the JSON had no "color" key; every color
         * getter tests this before anything else.
         */
        ColorPalette getColor() {
            return color;
        }

        /**
         * Returns the text group, which is null when the JSON had no "text" key; every text getter
         * tests this before anything else.
         */
        ThemeText getText() {
            return text;
        }
    }

    /**
     * Returns shade "100" of the chatbox palette as a packed ARGB int, or null when the palette or
     * the shade is missing or the string is not a color. For example, "#3366FF" parses to
     * 0xFF3366FF, with alpha set to opaque because six hex digits carry no alpha, while
     * "#803366FF" keeps alpha 0x80. The boxed Integer is what lets null mean "no usable color" to
     * the caller.
     */
    public Integer getColorShade100() {
        // Checked before the shade so that a theme without any colors returns null instead of
        // failing on the chained calls below.
        if (config.getColor() == null) {
            return null;
        }
        // A missing shade is a normal no-color case. It returns quietly, without the logging that
        // a malformed string triggers.
        if (config.getColor().getChatbox().getShade100() == null) {
            return null;
        }
        // parseColor accepts #RRGGBB, #AARRGGBB or one of the color names it knows. It throws
        // IllegalArgumentException for anything else, such as "#12345" with five digits or an
        // unknown name.
        try {
            return Color.parseColor(config.getColor().getChatbox().getShade100());
        } catch (IllegalArgumentException exception) {
            // The failure is handed to Crisp.log under the "Crisp" tag and then swallowed, so a
            // bad theme value becomes null instead of propagating to the caller.
            Crisp.log("Crisp", exception);
            return null;
        }
    }

    /**
     * Same three-step path as getColorShade100, applied to the "500" key: palette check, shade
     * check, then parse with logging on failure.
     */
    public Integer getColorShade500() {
        if (config.getColor() == null) {
            return null;
        }
        if (config.getColor().getChatbox().getShade500() == null) {
            return null;
        }
        try {
            // The string is parsed again on every call because nothing is cached. The parse cost,
            // and any log entry for a malformed value, repeat each time.
            return Color.parseColor(config.getColor().getChatbox().getShade500());
        } catch (IllegalArgumentException exception) {
            Crisp.log("Crisp", exception);
            return null;
        }
    }

    /**
     * Shade "700" through the same path. For "#1A1A1A" the result is 0xFF1A1A1A, which as a signed
     * Java int is -15066598.
     */
    public Integer getColorShade700() {
        if (config.getColor() == null) {
            return null;
        }
        if (config.getColor().getChatbox().getShade700() == null) {
            return null;
        }
        try {
            return Color.parseColor(config.getColor().getChatbox().getShade700());
        } catch (IllegalArgumentException exception) {
            Crisp.log("Crisp", exception);
            return null;
        }
    }

    /**
     * Shade "900". It returns null in the same three cases as the other shades and does not throw
     * for a missing or malformed value, provided chatbox itself is present.
     */
    public Integer getColorShade900() {
        if (config.getColor() == null) {
            return null;
        }
        if (config.getColor().getChatbox().getShade900() == null) {
            return null;
        }
        try {
            return Color.parseColor(config.getColor().getChatbox().getShade900());
        } catch (IllegalArgumentException exception) {
            Crisp.log("Crisp", exception);
            return null;
        }
    }

    /**
     * Parses the "reverse" entry of the chatbox palette with the same checks and the same logging
     * as the numbered shades.
     */
    public Integer getColorReverse() {
        if (config.getColor() == null) {
            return null;
        }
        if (config.getColor().getChatbox().getReverse() == null) {
            return null;
        }
        try {
            return Color.parseColor(config.getColor().getChatbox().getReverse());
        } catch (IllegalArgumentException exception) {
            Crisp.log("Crisp", exception);
            return null;
        }
    }

    /**
     * Reads default_chat from the "theme_text" block. The two checks cover a missing text group
     * and a missing block; the returned string can still be null when default_chat itself is
     * absent.
     */
    public String getThemeTextDefaultChat() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getThemeText() == null) {
            return null;
        }
        return config.getText().getThemeText().getDefaultChat();
    }

    /**
     * Same walk as getThemeTextDefaultChat but through "theme_welcome", so the two results can
     * differ even though both use the default_chat key.
     */
    public String getThemeWelcomeDefaultChat() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getThemeWelcome() == null) {
            return null;
        }
        return config.getText().getThemeWelcome().getDefaultChat();
    }

    /**
     * Pattern for all chat-string getters below: null when "text" is absent, null when its "chat"
     * block is absent, otherwise the stored string, which may itself be null. No default text is
     * substituted at any step.
     */
    public String getChatHelpdeskSearchFormField() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHelpdeskSearchFormField();
    }

    public String getChatHelpdeskSearchEmpty() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHelpdeskSearchEmpty();
    }

    public String getChatHelpdeskSearchUnpopulated() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHelpdeskSearchUnpopulated();
    }

    public String getChatHelpdeskViewerOpenTooltip() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHelpdeskViewerOpenTooltip();
    }

    /**
     * Reads chat_header_mode_chat. It and the helpdesk variant below are separate keys, so a theme
     * may set one and leave the other null.
     */
    public String getChatHeaderModeChat() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderModeChat();
    }

    public String getChatHeaderModeHelpdesk() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderModeHelpdesk();
    }

    public String getChatHeaderChannels() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderChannels();
    }

    public String getChatHeaderInitialAvatarWebsiteTooltip() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderInitialAvatarWebsiteTooltip();
    }

    public String getChatHeaderOngoingFrom() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingFrom();
    }

    /**
     * The string is returned exactly as stored. This class does no formatting or substitution on
     * any text value, so callers receive the JSON text verbatim.
     */
    public String getChatHeaderOngoingStatusMetrics() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingStatusMetrics();
    }

    public String getChatHeaderOngoingStatusLast() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingStatusLast();
    }

    public String getChatHeaderOngoingStatusOnline() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingStatusOnline();
    }

    public String getChatHeaderOngoingStatusAway() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingStatusAway();
    }

    /**
     * The three channel_continue getters read three distinct keys: the plain one plus the phone
     * and email variants. A null for one says nothing about the others.
     */
    public String getChatHeaderOngoingChannelContinue() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingChannelContinue();
    }

    public String getChatHeaderOngoingChannelContinuePhone() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingChannelContinuePhone();
    }

    public String getChatHeaderOngoingChannelContinueEmail() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderOngoingChannelContinueEmail();
    }

    public String getChatHeaderHelpdeskResults() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderHelpdeskResults();
    }

    public String getChatHeaderHelpdeskCurated() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHeaderHelpdeskCurated();
    }

    /**
     * Reads chat_message_info_read from the chat block, behind the same two null checks as every
     * other chat-string getter.
     */
    public String getChatMessageInfoRead() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageInfoRead();
    }

    public String getChatMessageErrorRetry() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageErrorRetry();
    }

    public String getChatFormFieldMessage() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormFieldMessage();
    }

    public String getChatFormFieldDisabled() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormFieldDisabled();
    }

    public String getChatFormSendHint() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormSendHint();
    }

    /**
     * Each attach getter reads one key of the chat_form_attach_ group. The quota, size and error
     * alerts are separate strings, not one message selected by a code.
     */
    public String getChatFormAttachTooltip() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormAttachTooltip();
    }

    public String getChatFormAttachWaitPreparing() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormAttachWaitPreparing();
    }

    public String getChatFormAttachWaitUploading() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormAttachWaitUploading();
    }

    public String getChatFormAttachAlertQuota() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormAttachAlertQuota();
    }

    public String getChatFormAttachAlertSize() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormAttachAlertSize();
    }

    public String getChatFormAttachAlertError() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormAttachAlertError();
    }

    public String getChatFormSmileyTooltip() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormSmileyTooltip();
    }

    public String getChatFormFeedbackTooltip() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFormFeedbackTooltip();
    }

    /**
     * Reads chat_game_controls_stop. This is the one key in the chat_game_ group that has a getter
     * here; the game prompt texts use the chat_message_text_game_ keys further down.
     */
    public String getChatGameControlsStop() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatGameControlsStop();
    }

    /**
     * Start of the identity strings. Each of the eight identity getters guards the same two levels
     * and returns its own key, so they can be filled in any combination.
     */
    public String getChatMessageTextIdentityMain() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityMain();
    }

    public String getChatMessageTextIdentityAsk() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityAsk();
    }

    public String getChatMessageTextIdentityAskEmail() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityAskEmail();
    }

    public String getChatMessageTextIdentityAskFieldEmail() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityAskFieldEmail();
    }

    public String getChatMessageTextIdentityAskPhone() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityAskPhone();
    }

    public String getChatMessageTextIdentityAskFieldPhone() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityAskFieldPhone();
    }

    public String getChatMessageTextIdentityPickEmail() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityPickEmail();
    }

    public String getChatMessageTextIdentityPickPhone() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextIdentityPickPhone();
    }

    public String getChatMessageTextGameMain() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextGameMain();
    }

    public String getChatMessageTextGameAsk() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextGameAsk();
    }

    /**
     * The yes and no labels come from chat_message_text_game_pick_yes and
     * chat_message_text_game_pick_no. Both pass through the same guards, so either can be null on
     * its own.
     */
    public String getChatMessageTextGamePickYes() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextGamePickYes();
    }

    public String getChatMessageTextGamePickNo() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextGamePickNo();
    }

    public String getChatMessageTextFeedbackMain() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextFeedbackMain();
    }

    public String getChatMessageTextFeedbackAsk() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextFeedbackAsk();
    }

    /**
     * The rate getter comes before the ignore getter here, the reverse of the field declarations.
     * Each is bound by name, so this order changes nothing.
     */
    public String getChatMessageTextFeedbackPickRate() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextFeedbackPickRate();
    }

    public String getChatMessageTextFeedbackPickIgnore() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextFeedbackPickIgnore();
    }

    public String getChatMessageTextFeedbackSubmitted() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatMessageTextFeedbackSubmitted();
    }

    /**
     * Alert strings for the chat_alerts_ keys follow. Default and force variants exist for both
     * the email and the phone reply warnings.
     */
    public String getChatAlertsEmailInvalid() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsEmailInvalid();
    }

    public String getChatAlertsWarnReplyEmailDefault() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsWarnReplyEmailDefault();
    }

    public String getChatAlertsWarnReplyEmailForce() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsWarnReplyEmailForce();
    }

    public String getChatAlertsWarnReplyPhoneDefault() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsWarnReplyPhoneDefault();
    }

    public String getChatAlertsWarnReplyPhoneForce() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsWarnReplyPhoneForce();
    }

    public String getChatAlertsWaitReplyOnline() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsWaitReplyOnline();
    }

    public String getChatAlertsWaitReplyAway() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsWaitReplyAway();
    }

    public String getChatAlertsNewMessages() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatAlertsNewMessages();
    }

    /**
     * Reads chat_offline_main. Like the other chat strings, it comes back null rather than
     * throwing when any checked level of the text tree is missing.
     */
    public String getChatOfflineMain() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatOfflineMain();
    }

    public String getChatOfflineLabelFrozen() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatOfflineLabelFrozen();
    }

    public String getChatHealthMain() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHealthMain();
    }

    public String getChatHealthLabelLink() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHealthLabelLink();
    }

    public String getChatHealthLabelUpdates() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatHealthLabelUpdates();
    }

    /**
     * The pickers group covers the smiley and GIF selector labels plus the GIF search and
     * no-results strings, each under its own chat_pickers_ key.
     */
    public String getChatPickersSelectorSmileys() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatPickersSelectorSmileys();
    }

    public String getChatPickersSelectorGifs() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatPickersSelectorGifs();
    }

    public String getChatPickersGifSearch() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatPickersGifSearch();
    }

    public String getChatPickersGifNoResults() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatPickersGifNoResults();
    }

    /**
     * The three chat_feedback_rate_ getters supply a title, a placeholder and a submit label. Each
     * is read independently through the chat block.
     */
    public String getChatFeedbackRateTitle() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFeedbackRateTitle();
    }

    public String getChatFeedbackRatePlaceholder() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFeedbackRatePlaceholder();
    }

    public String getChatFeedbackRateSubmit() {
        if (config.getText() == null) {
            return null;
        }
        if (config.getText().getChat() == null) {
            return null;
        }
        return config.getText().getChat().getChatFeedbackRateSubmit();
    }
}
