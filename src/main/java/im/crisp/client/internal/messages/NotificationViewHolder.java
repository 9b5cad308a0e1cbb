/*
 * Shows a picker-style card asking whether to enable notifications and forwards the chosen option
 * to ChatController. The constructor runs bindViews to style the card's two labels with the accent
 * colour and notification texts, bindContent builds a fresh option adapter with this holder as
 * listener, and onOptionSelected accepts or declines before disabling the options.
 */
package im.crisp.client.internal.messages;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import im.crisp.client.R;
import im.crisp.client.internal.controller.ChatController;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.external.data.message.content.PickerContent.Choice;

import java.util.List;

final class NotificationViewHolder extends MessageViewHolder {

    NotificationViewHolder(@NonNull View itemView) {
        super(itemView);

        bindViews(itemView.getContext());
    }

    @Override
    protected void bindViews(@NonNull Context context) {
        super.bindViews(context);

        // Both labels get the same accent colour for both colour arguments, with text from the
        // notification string resources.
        styleLabel(card, accentColor, accentColor, mainLabel, context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_main));
        styleLabel(card, accentColor, accentColor, askLabel, context.getString(R.string.crisp_sdk_chat_chat_message_text_notification_ask));
    }

    /**
     * The id is not used; a new options adapter replaces any previous one each time the row is
     * bound.
     */
    @Override
    void bindContent(@NonNull PickerContent content, long id) {
        List<Choice> options = content.getChoices();
        optionsAdapter = new PickerOptionsAdapter(options, this);
        optionsList.setAdapter(optionsAdapter);
    }

    /**
     * Only the values "ok" and "nothanks" reach ChatController; any other value changes nothing
     * there.
     */
    @Override
    public void onOptionSelected(@NonNull Context context, @NonNull Choice option) {

        String value = option.getValue();

        if ("ok".equals(value)) {
            ChatController.getInstance().acceptNotifications();
        } else if ("nothanks".equals(value)) {
            ChatController.getInstance().declineNotifications();
        }

        // Runs after every choice, including unrecognised values.
        optionsAdapter.disableOptions();
    }
}
