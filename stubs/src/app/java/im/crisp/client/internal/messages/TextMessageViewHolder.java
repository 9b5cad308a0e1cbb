// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import im.crisp.client.R;

final class TextMessageViewHolder extends MessageRowViewHolder {
    private final TextView text;

    TextMessageViewHolder(@NonNull View itemView) {
        super(itemView);
        text = itemView.findViewById(R.id.crisp_sdk_message_text_text);
    }

    void setText(String value) {
        text.setText(value);
    }

    // Link previews come from the chat service, which is not here.
    void setExtras(Object extras) {
    }
}
