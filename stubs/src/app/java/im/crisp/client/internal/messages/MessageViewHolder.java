// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.external.data.message.content.PickerContent;
import im.crisp.client.internal.ui.Theme;

/** A question with choices (the ask and picker contents). */
class MessageViewHolder extends MessageRowViewHolder implements PickerOptionsAdapter.Listener {
    protected View card;
    protected int accentColor;
    protected TextView mainLabel;
    protected TextView askLabel;
    protected PickerOptionsAdapter optionsAdapter;
    protected RecyclerView optionsList;

    MessageViewHolder(@NonNull View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.crisp_sdk_message_card);
        mainLabel = itemView.findViewById(R.id.crisp_sdk_message_text);
        askLabel = itemView.findViewById(R.id.crisp_sdk_text_message);
        optionsList = itemView.findViewById(R.id.crisp_sdk_message_targets);
        optionsList.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    }

    protected void bindViews(@NonNull Context context) {
        accentColor = Theme.ThemeColor.getThemeColor().getRegular(context);
    }

    protected void styleLabel(View card, int borderColor, int textColor, TextView label, String text) {
        label.setTextColor(textColor);
        label.setText(text);
    }

    void bindContent(@NonNull PickerContent content, long id) {
        mainLabel.setText(content.getText());
        optionsAdapter = new PickerOptionsAdapter(content.getChoices(), this);
        optionsList.setAdapter(optionsAdapter);
    }

    // The choice would go to the chat service, which is not here; the question is answered once.
    @Override
    public void onOptionSelected(@NonNull Context context, @NonNull PickerContent.Choice option) {
        optionsAdapter.disableOptions();
    }
}
