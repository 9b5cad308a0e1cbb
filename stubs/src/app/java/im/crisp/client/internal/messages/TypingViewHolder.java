// Stand-in for part of the support chat SDK's message list (no registry serves the SDK; the app's
// copy lacks it). Built with the app: it binds the views of the layouts named in the copy's R.
package im.crisp.client.internal.messages;

import android.view.View;

import androidx.annotation.NonNull;

/** The operator-is-typing row; no operator types here. */
final class TypingViewHolder extends MessageRowViewHolder {
    TypingViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void onAttached() {
    }

    void onDetached() {
    }
}
