/*
 * Binds a LinearLayout holding a left ImageView, a right ImageView and a caption TextView. inflate
 * builds the tree from LayoutIds.image_pair and delegates to bind. bind returns a binding only
 * when all three children are found, checking them left, right, caption.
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

public final class ImagePairBinding implements ViewBinding {
    private final LinearLayout root;

    public final ImageView leftImage;

    public final ImageView rightImage;

    public final TextView captionText;

    private ImagePairBinding(LinearLayout root, ImageView leftImage, ImageView rightImage, TextView captionText) {
        this.root = root;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.captionText = captionText;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates without attaching, so the inflated root is what gets bound. Adding it to parent is
     * a separate step taken only when attachToParent is true.
     */
    public static ImagePairBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.image_pair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ImagePairBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage != null) {
                id = ResourceIds.right_image;
                ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
                if (rightImage != null) {
                    // The caption is found by ResourceIds.message_text, an id shared with other
                    // bindings, not by an id matching the field name.
                    id = ResourceIds.message_text;
                    TextView captionText = ViewBindings.findChildViewById(rootView, id);
                    if (captionText != null) {
                        return new ImagePairBinding((LinearLayout) rootView, leftImage, rightImage, captionText);
                    }
                }
            }
        }
        // If both images exist but the caption does not, id is ResourceIds.message_text, and the
        // thrown message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
