/*
 * Binds a LinearLayout root to its three required children: an icon ImageView, a badge
 * RelativeLayout and a label TextView. Only bind is offered, so the caller passes an already
 * inflated view. bind checks each child in turn and either returns a binding with every field set
 * or throws naming the first child it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;

public final class BadgeHeaderBinding implements ViewBinding {
    /**
     * Holds the same object as contentLayout, since both come from the one cast of the view passed
     * to bind.
     */
    private final LinearLayout root;

    public final LinearLayout contentLayout;

    public final ImageView iconImage;

    public final RelativeLayout badgeLayout;

    public final TextView labelText;

    private BadgeHeaderBinding(LinearLayout root, LinearLayout contentLayout, ImageView iconImage,
                               RelativeLayout badgeLayout, TextView labelText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.badgeLayout = badgeLayout;
        this.labelText = labelText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static BadgeHeaderBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException rather than the missing-view error.
            LinearLayout contentLayout = (LinearLayout) rootView;
            id = ResourceIds.icon_image;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage != null) {
                id = ResourceIds.badge_layout;
                RelativeLayout badgeLayout = ViewBindings.findChildViewById(rootView, id);
                if (badgeLayout != null) {
                    id = ResourceIds.label_text;
                    TextView labelText = ViewBindings.findChildViewById(rootView, id);
                    if (labelText != null) {
                        return new BadgeHeaderBinding((LinearLayout) rootView, contentLayout, iconImage, badgeLayout, labelText);
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and id still holds that lookup's id; a missing
        // badge layout leaves id at ResourceIds.badge_layout, and the message names it.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
