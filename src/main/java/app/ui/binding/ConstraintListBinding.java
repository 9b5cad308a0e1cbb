/*
 * Gives typed access to the six children of the constraintList layout: two text views, an image, a
 * ListView and two LinearLayout containers. inflate creates the tree and delegates to bind, which
 * looks up each child by ID under the root. bind throws NullPointerException naming the first
 * absent ID, or passes the found views to the private constructor. getRoot returns the
 * ConstraintLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class ConstraintListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout firstLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout secondLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final ListView listView;

  /**
   * The constructor takes listView third and firstLayout fourth, which does not match the field
   * order. Both containers are LinearLayout and both labels are TextView, so swapping either pair
   * in bind's call would compile and silently bind the wrong views.
   */
  private ConstraintListBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView firstTextView, @NonNull ImageView imageView, @NonNull ListView listView,
      @NonNull LinearLayout firstLayout, @NonNull TextView secondTextView,
      @NonNull LinearLayout secondLayout) {
    this.rootView = rootView;
    this.firstLayout = firstLayout;
    this.firstTextView = firstTextView;
    this.imageView = imageView;
    this.secondLayout = secondLayout;
    this.secondTextView = secondTextView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent but not attached, so the attach step below stays under
    // the caller's control. A true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.constraintList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ResourceIds.listFirstText;
      // The assignment casts the found view to TextView. A view under this ID of another class
      // throws ClassCastException rather than taking the missing-view path.
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.listImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // The two containers are told apart only by their IDs, firstListLayout and secondListLayout.
      // Their declared type alone cannot distinguish them.
      id = ResourceIds.firstListLayout;
      LinearLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = ResourceIds.listSecondText;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.secondListLayout;
      LinearLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; otherwise this cast throws ClassCastException
      // after all six lookups succeed.
      return new ConstraintListBinding((ConstraintLayout) rootView, firstTextView, imageView,
          listView, firstLayout, secondTextView, secondLayout);
    }
    // id was last set before the lookup that returned null, so the message names exactly that
    // view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
