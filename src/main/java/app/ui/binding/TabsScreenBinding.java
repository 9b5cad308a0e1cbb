/*
 * Binds a ConstraintLayout screen with a header text, a banner, a logo, close and back images, a
 * TabLayout, a Group, an overlay View and a footer View. inflate builds it from
 * LayoutIds.tabs_screen and delegates to bind. bind looks up all nine children in order and
 * returns a binding only when each is present; otherwise it throws with the name of the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

import com.google.android.material.tabs.TabLayout;

public final class TabsScreenBinding implements ViewBinding {
    private final ConstraintLayout root;

    public final TextView headerText;

    public final ImageView bannerImage;

    public final ImageView logoImage;

    public final TabLayout tabLayout;

    /**
     * A ConstraintLayout Group applies visibility and elevation to the views it references. It is
     * itself a View, so it is found by id like the others.
     */
    public final Group contentGroup;

    public final ImageView closeImage;

    /**
     * overlayView and footerView are typed as plain View, so any view class with those ids
     * satisfies the lookup.
     */
    public final View overlayView;

    public final ImageView backImage;

    public final View footerView;

    private TabsScreenBinding(ConstraintLayout root, TextView headerText, ImageView bannerImage,
                              ImageView logoImage, TabLayout tabLayout, Group contentGroup,
                              ImageView closeImage, View overlayView, ImageView backImage, View footerView) {
        this.root = root;
        this.headerText = headerText;
        this.bannerImage = bannerImage;
        this.logoImage = logoImage;
        this.tabLayout = tabLayout;
        this.contentGroup = contentGroup;
        this.closeImage = closeImage;
        this.overlayView = overlayView;
        this.backImage = backImage;
        this.footerView = footerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The inflater gets parent for layout parameters but attachToRoot false. Attaching happens
     * afterward, only when attachToParent is true.
     */
    public static TabsScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.tabs_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Lookup order is header, banner, logo, tab layout, group, close, overlay, back, footer. Each
     * nested if lets the next lookup run only after the previous one found its view.
     */
    public static TabsScreenBinding bind(View rootView) {
        int id;
        missingId:
        {
            id = ResourceIds.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                id = ResourceIds.banner_image;
                ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
                if (bannerImage != null) {
                    id = ResourceIds.logo_image;
                    ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
                    if (logoImage != null) {
                        id = ResourceIds.tab_layout;
                        // The found view must be a TabLayout; a view of another class under that
                        // id fails here with ClassCastException rather than the missing-view
                        // exception.
                        TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                        if (tabLayout != null) {
                            id = ResourceIds.content_group;
                            Group contentGroup = ViewBindings.findChildViewById(rootView, id);
                            if (contentGroup != null) {
                                id = ResourceIds.close_image;
                                ImageView closeImage = ViewBindings.findChildViewById(rootView, id);
                                if (closeImage != null) {
                                    id = ResourceIds.overlay_view;
                                    View overlayView = ViewBindings.findChildViewById(rootView, id);
                                    if (overlayView != null) {
                                        id = ResourceIds.back_image;
                                        ImageView backImage = ViewBindings.findChildViewById(rootView, id);
                                        if (backImage != null) {
                                            id = ResourceIds.footer_view;
                                            View footerView = ViewBindings.findChildViewById(rootView, id);
                                            if (footerView != null) {
                                                // All nine children exist at this point, and the
                                                // root is cast to ConstraintLayout only now.
                                                return new TabsScreenBinding((ConstraintLayout) rootView, headerText, bannerImage, logoImage, tabLayout, contentGroup, closeImage, overlayView, backImage, footerView);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // If the header, banner and logo are found but the tab layout is not, id is
        // ResourceIds.tab_layout, the message names it, and the remaining five lookups are
        // skipped.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
