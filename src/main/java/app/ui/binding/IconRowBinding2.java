/*
 * Binds a LinearLayout row of three ImageViews, a plain separator View and a label TextView.
 * inflate builds it from LayoutIds.icon_row and passes it to bind. bind requires all five children
 * before it returns a binding; otherwise it throws, naming the first child that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class IconRowBinding2 implements ViewBinding {
    private final LinearLayout root;

    public final ImageView firstIcon;

    public final ImageView secondIcon;

    /**
     * Typed as plain View, so callers get only View methods on it, and a view of any class with
     * that id satisfies the lookup.
     */
    public final View separatorView;

    public final ImageView thirdIcon;

    public final TextView labelText;

    private IconRowBinding2(LinearLayout root, ImageView firstIcon, ImageView secondIcon,
                            View separatorView, ImageView thirdIcon, TextView labelText) {
        this.root = root;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.separatorView = separatorView;
        this.thirdIcon = thirdIcon;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static IconRowBinding2 inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.icon_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Runs five lookups in order: first icon, second icon, separator, third icon, label. Each one
     * runs only if every earlier lookup found its view.
     */
    public static IconRowBinding2 bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.first_icon;
            ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon != null) {
                id = ResourceIds.second_icon;
                ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
                if (secondIcon != null) {
                    id = ResourceIds.separator_view;
                    View separatorView = ViewBindings.findChildViewById(rootView, id);
                    if (separatorView != null) {
                        // thirdIcon is found by ResourceIds.right_image, the same id
                        // ImagePairBinding uses for its right image, so the row layout must carry
                        // a view with that id.
                        id = ResourceIds.right_image;
                        ImageView thirdIcon = ViewBindings.findChildViewById(rootView, id);
                        if (thirdIcon != null) {
                            // labelText is found by ResourceIds.message_text, the id that
                            // DualButtonBinding and ImagePairBinding also use for their text
                            // views.
                            id = ResourceIds.message_text;
                            TextView labelText = ViewBindings.findChildViewById(rootView, id);
                            if (labelText != null) {
                                return new IconRowBinding2((LinearLayout) rootView, firstIcon, secondIcon, separatorView, thirdIcon, labelText);
                            }
                        }
                    }
                }
            }
        }
        // id names the first missing child; if only the separator is absent, the message carries
        // the name of ResourceIds.separator_view, and the third icon and label are never looked
        // up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
