// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.view.View;

import androidx.annotation.NonNull;

import im.crisp.client.internal.data.FormUpdate;

final class IdentityMessageViewHolder extends MessageViewHolder {
    IdentityMessageViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    // Identity forms are asked by the chat service, which is not here.
    void applyUpdate(FormUpdate.ChatSession update) {
    }
}
