/*
 * Binds a layout holding an inner LinearLayout and one more child view under a RelativeLayout
 * root. inflate inflates the layout and passes the root to bind. bind looks up the two children in
 * order, and throws a NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class LinearContainerBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final LinearLayout contentLayout;

  /**
   * Kept as a plain View, so bind accepts any view type found under its id.
   */
  @NonNull public final View dividerView;

  private LinearContainerBinding(
      @NonNull RelativeLayout rootView,
      @NonNull LinearLayout contentLayout,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearContainerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is created detached; addView attaches it only when attachToParent is true, and in
    // that case the parent must not be null.
    View root = inflater.inflate(LayoutIds.linearContainer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearContainerBinding bind(@NonNull View rootView) {
    // After a failed lookup, this variable still holds that lookup's id for the message below.
    int id;
    missingId:
    {
      id = ResourceIds.linearContainerContent;
      // Searches descendants of the root, so the root's own id is not matched, and a miss returns
      // null.
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.icon;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new LinearContainerBinding(
          (RelativeLayout) rootView, contentLayout, dividerView);
    }
    // The thrown message carries the package-qualified resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
