/*
 * Binds a ConstraintLayout screen with a RecyclerView, an action Button and a title TextView.
 * inflate builds it from LayoutIds.list_screen and delegates to bind. bind checks the three
 * children in order and throws, naming the first one missing, so a returned binding never has a
 * null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class ListScreenBinding2 implements ViewBinding {
    private final ConstraintLayout root;

    public final RecyclerView recyclerView;

    public final Button actionButton;

    public final TextView titleText;

    private ListScreenBinding2(ConstraintLayout root, RecyclerView recyclerView, Button actionButton,
                               TextView titleText) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.actionButton = actionButton;
        this.titleText = titleText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * When attachToParent is false, the inflated root is returned detached from parent.
     */
    public static ListScreenBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.list_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListScreenBinding2 bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = ResourceIds.action_button;
                Button actionButton = ViewBindings.findChildViewById(rootView, id);
                if (actionButton != null) {
                    // The title is found by ResourceIds.list_title, not by an id matching the
                    // field name.
                    id = ResourceIds.list_title;
                    TextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        // The ConstraintLayout cast comes after all three lookups, so a root of
                        // the wrong type shows only when every child exists.
                        return new ListScreenBinding2((ConstraintLayout) rootView, recyclerView, actionButton, titleText);
                    }
                }
            }
        }
        // With the RecyclerView found but the action button missing, id is
        // ResourceIds.action_button, and the title is never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
