// Stand-in for part of the support chat SDK (no registry serves it; the app's copy lacks this part).
// Only the chat's debug button (always hidden) opens it; the feedback form goes nowhere here.
package im.crisp.client.internal.dialog;

import androidx.fragment.app.DialogFragment;

public final class FeedbackDialog extends DialogFragment {
    public static FeedbackDialog newInstance() {
        return new FeedbackDialog();
    }
}
