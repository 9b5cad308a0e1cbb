// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.view.View;

import androidx.annotation.NonNull;

import im.crisp.client.external.data.message.content.FileContent;

final class FileMessageViewHolder extends ContentMessageViewHolder {
    FileMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void bind(FileContent content) {
        show(content.getName());
    }
}
