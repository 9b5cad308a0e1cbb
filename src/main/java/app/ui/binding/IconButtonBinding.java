/*
 * Binds a small layout, rooted in a ConstraintLayout, made of an image button and a label. inflate
 * creates and optionally attaches it, then calls bind. bind requires both children and names the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class IconButtonBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageButton iconButton;

  public final TextView labelView;

  private IconButtonBinding(ConstraintLayout rootView, ImageButton iconButton, TextView labelView) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.labelView = labelView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IconButtonBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.iconButton;
      ImageButton iconButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      // The label is found through the generic ResourceIds.text id, which the loading and price
      // row layouts also use. The search covers only views below this binding's root, so matches
      // in other layouts are never seen.
      id = ResourceIds.text;
      TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new IconButtonBinding((ConstraintLayout) rootView, iconButton, labelView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static IconButtonBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated without attaching and added by hand only when requested, so parent may
    // be null only if attachToParent is false.
    View root = inflater.inflate(LayoutIds.iconButton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
