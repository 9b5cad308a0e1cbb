/*
 * Binds a layout whose FrameLayout root contains a RecyclerView, the only child this binding
 * exposes. Because there is a single lookup, bind has no labelled block and throws
 * NullPointerException directly when the list is missing. inflate creates the tree and delegates
 * to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class RecyclerListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  private RecyclerListBinding(@NonNull FrameLayout root, @NonNull RecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  /**
   * When attachToParent is true the new view is added to parent by hand, so parent must be
   * non-null. Otherwise it only supplies layout parameters.
   */
  @NonNull
  public static RecyclerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding bind(@NonNull View rootView) {
    int id = ResourceIds.recyclerListView;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      // Names the missing list by its resource name rather than its numeric id.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Casts the root to FrameLayout, unlike the ConstraintLayout roots of the other bindings. A
    // layout with a different root class fails here with ClassCastException.
    return new RecyclerListBinding((FrameLayout) rootView, recyclerView);
  }
}
