/*
 * Wraps a view that is itself a Toolbar. bind only checks for null and casts, so root and toolbar
 * are the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

public final class ToolbarBinding implements ViewBinding {
    private final Toolbar root;

    public final Toolbar toolbar;

    private ToolbarBinding(Toolbar root, Toolbar toolbar) {
        this.root = root;
        this.toolbar = toolbar;
    }

    @Override
    public Toolbar getRoot() {
        return root;
    }

    public static ToolbarBinding bind(View rootView) {
        // A null root throws with the message rootView, and a root that is not a Toolbar throws
        // ClassCastException at the cast.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        Toolbar toolbar = (Toolbar) rootView;
        return new ToolbarBinding(toolbar, toolbar);
    }
}
