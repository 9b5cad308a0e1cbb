/*
 * Binds a layout with two frame containers, a divider and a RecyclerView, all under a
 * ConstraintLayout. inflate creates the tree and defers to bind. bind checks the four ids in order
 * and fails fast with the name of the first id it does not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class FramedListBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final FrameLayout firstFrame;

  @NonNull public final FrameLayout secondFrame;

  /**
   * Kept as a plain View because bind asks for no subclass, so any view type carrying this id
   * satisfies the lookup.
   */
  @NonNull public final View dividerView;

  @NonNull public final RecyclerView listView;

  private FramedListBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull FrameLayout firstFrame,
      @NonNull FrameLayout secondFrame,
      @NonNull View dividerView,
      @NonNull RecyclerView listView) {
    this.rootView = rootView;
    this.firstFrame = firstFrame;
    this.secondFrame = secondFrame;
    this.dividerView = dividerView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FramedListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root afterwards keeps the parent's layout
    // params, while leaving attachment under the caller's control.
    View root = inflater.inflate(LayoutIds.framedList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FramedListBinding bind(@NonNull View rootView) {
    // id is overwritten before each lookup, so after a break it always points at the lookup that
    // failed.
    int id;
    missingId:
    {
      id = ResourceIds.framedListFirstFrame;
      FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
      if (firstFrame == null) {
        break missingId;
      }

      id = ResourceIds.framedListSecondFrame;
      FrameLayout secondFrame = ViewBindings.findChildViewById(rootView, id);
      if (secondFrame == null) {
        break missingId;
      }

      id = ResourceIds.framedListDivider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.framedListRecycler;
      // The RecyclerView is the last lookup, so it is reported only when all three earlier views
      // were found.
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // Reached only when no lookup returned null. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new FramedListBinding(
          (ConstraintLayout) rootView, firstFrame, secondFrame, dividerView, listView);
    }
    // getResourceName turns the id into its package-qualified name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
