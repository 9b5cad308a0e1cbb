/*
 * Wraps a layout whose root is itself a TextView. inflate builds it from LayoutIds.single_text,
 * and bind casts the root, so root and textView are the same object and no child lookup happens.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import app.resources2.LayoutIds;

public final class TextBinding implements ViewBinding {
    private final TextView root;

    public final TextView textView;

    private TextBinding(TextView root, TextView textView) {
        this.root = root;
        this.textView = textView;
    }

    @Override
    public TextView getRoot() {
        return root;
    }

    public static TextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.single_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TextBinding bind(View rootView) {
        // Null is rejected here because there is no child lookup that would fail first. A non-null
        // root that is not a TextView fails at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        return new TextBinding(textView, textView);
    }
}
