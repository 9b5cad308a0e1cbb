/*
 * Binds a LinearLayout root with two Buttons and a message TextView into one object of final
 * fields. inflate builds the tree from LayoutIds.dual_button and delegates to bind. bind checks
 * all three children and throws if any is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class DualButtonBinding implements ViewBinding {
    private final LinearLayout root;

    public final Button firstButton;

    public final Button secondButton;

    public final TextView messageText;

    private DualButtonBinding(LinearLayout root, Button firstButton, Button secondButton, TextView messageText) {
        this.root = root;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.messageText = messageText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * attachToRoot is false, so the inflater returns the inflated layout itself while parent's
     * layout parameters still apply. Attaching is done explicitly only when attachToParent is
     * true.
     */
    public static DualButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.dual_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks first_button, second_button and message_text in that order, and the nested ifs let a
     * later lookup run only when every earlier one succeeded.
     */
    public static DualButtonBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.first_button;
            Button firstButton = ViewBindings.findChildViewById(rootView, id);
            if (firstButton != null) {
                id = ResourceIds.second_button;
                Button secondButton = ViewBindings.findChildViewById(rootView, id);
                if (secondButton != null) {
                    id = ResourceIds.message_text;
                    TextView messageText = ViewBindings.findChildViewById(rootView, id);
                    if (messageText != null) {
                        return new DualButtonBinding((LinearLayout) rootView, firstButton, secondButton, messageText);
                    }
                }
            }
        }
        // With both buttons found but no message text, id was last set to
        // ResourceIds.message_text, so the thrown message carries that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
