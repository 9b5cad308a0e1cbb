/*
 * Binds a LinearLayout with a submit Button and an EditText. inflate builds the tree from
 * LayoutIds.input_field and hands it to bind. bind finds the button first, then the input, and
 * throws if either is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class InputFieldBinding implements ViewBinding {
    private final LinearLayout root;

    public final Button submitButton;

    public final EditText inputField;

    private InputFieldBinding(LinearLayout root, Button submitButton, EditText inputField) {
        this.root = root;
        this.submitButton = submitButton;
        this.inputField = inputField;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * parent is used for layout parameters during inflation and is added to only when
     * attachToParent is true.
     */
    public static InputFieldBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.input_field, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InputFieldBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The button is checked before the field, so if both are missing the exception names
            // the submit button.
            id = ResourceIds.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton != null) {
                id = ResourceIds.input_field;
                EditText inputField = ViewBindings.findChildViewById(rootView, id);
                if (inputField != null) {
                    return new InputFieldBinding((LinearLayout) rootView, submitButton, inputField);
                }
            }
        }
        // id here is ResourceIds.submit_button or ResourceIds.input_field, depending on which
        // lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
