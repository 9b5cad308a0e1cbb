/*
 * Binds an inflated LinearLayout to its single required Button through a final field. There is no
 * inflate method, so the caller supplies the view.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;

public final class ConfirmButtonBinding implements ViewBinding {
    private final LinearLayout root;

    public final Button confirmButton;

    private ConfirmButtonBinding(LinearLayout root, Button confirmButton) {
        this.root = root;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static ConfirmButtonBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton != null) {
                // The root is cast only after the button is found, so a root that is not a
                // LinearLayout but has the button fails with ClassCastException.
                return new ConfirmButtonBinding((LinearLayout) rootView, confirmButton);
            }
        }
        // Reached only when the button lookup returned null, so id is ResourceIds.confirm_button
        // here.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
