/*
 * Binds the scrollable list layout: a ProgressBar and a RecyclerViewWithPersistableScroll under a
 * ConstraintLayout root. inflate creates the tree and hands it to bind. bind checks the progress
 * bar before the list and throws NullPointerException naming whichever is missing first. The
 * returned holder keeps both references for as long as it lives.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.RecyclerViewWithPersistableScroll;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class ScrollableListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * The declared type is what findChildViewById casts the found view to, so a plain RecyclerView
   * under this id fails with ClassCastException.
   */
  @NonNull
  public final RecyclerViewWithPersistableScroll scrollList;

  private ScrollableListBinding(@NonNull ConstraintLayout root, @NonNull ProgressBar progressBar,
      @NonNull RecyclerViewWithPersistableScroll scrollList) {
    this.root = root;
    this.progressBar = progressBar;
    this.scrollList = scrollList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The view is added to parent only when attachToParent is true, and then parent must be
   * non-null.
   */
  @NonNull
  public static ScrollableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.scrollableList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableListBinding bind(@NonNull View rootView) {

    // Set before each lookup, so a break out of the block leaves the failing id for the message
    // below.
    int id;
    missingId: {
      id = ResourceIds.scrollableListProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.scrollableListView;
      RecyclerViewWithPersistableScroll scrollList = ViewBindings.findChildViewById(rootView, id);
      if (scrollList == null) {
        break missingId;
      }

      // Reached only when both views were found. The root cast throws ClassCastException if the
      // top view is not a ConstraintLayout.
      return new ScrollableListBinding((ConstraintLayout) rootView, progressBar, scrollList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
