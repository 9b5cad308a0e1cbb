// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import im.crisp.client.R;

/** A row whose content shows as one line of text (a file's name, a link, a question). */
class ContentMessageViewHolder extends MessageRowViewHolder {
    ContentMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void show(String text) {
        ((TextView) itemView.findViewById(R.id.crisp_sdk_text_message)).setText(text);
    }
}
