/*
 * Gives typed access to the views of the constraintCanteenClosed layout, so callers use final
 * fields instead of repeated ID lookups. inflate builds the view tree from the layout and passes
 * its root to bind. bind locates the seven required children under that root and stops with an
 * exception at the first one it cannot find. Otherwise it hands all of them to the private
 * constructor. getRoot returns the ConstraintLayout that the caller displays or adds to a parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import com.renravia.labellevie.ui.pages.canteen.CanteenClosedInfoView;

public final class ConstraintCanteenClosedBinding implements ViewBinding {
  /**
   * The same view object bind received, cast to ConstraintLayout. It is reachable only through
   * getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CanteenClosedInfoView canteenClosedInfo;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView secondTextView;

  /**
   * The parameter order differs from the field order: imageButton comes before divider. bind must
   * pass arguments in exactly this order. The two TextView parameters could be swapped without any
   * compile error.
   */
  private ConstraintCanteenClosedBinding(@NonNull ConstraintLayout rootView,
      @NonNull CanteenClosedInfoView canteenClosedInfo, @NonNull ImageButton imageButton,
      @NonNull View divider, @NonNull TextView firstTextView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView secondTextView) {
    this.rootView = rootView;
    this.canteenClosedInfo = canteenClosedInfo;
    this.divider = divider;
    this.firstTextView = firstTextView;
    this.imageButton = imageButton;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintCanteenClosedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params that suit that parent, while false
    // keeps the new view detached. Attaching is done below only on request, so attachToParent set
    // to true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(LayoutIds.constraintCanteenClosed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintCanteenClosedBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    // A null lookup leaves this labeled block by break, and only that path reaches the throw
    // below. A complete set of views returns from inside the block.
    missingId: {
      id = ResourceIds.canteenClosedInfo;
      // findChildViewById searches the root's descendants, never the root itself, and returns the
      // first match in child order. The result is cast on assignment, so a view with this ID but a
      // different class throws ClassCastException instead of reaching the null check.
      CanteenClosedInfoView canteenClosedInfo = ViewBindings.findChildViewById(rootView, id);
      if (canteenClosedInfo == null) {
        break missingId;
      }

      id = ResourceIds.imageButton;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = ResourceIds.canteenFirstText;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.canteenSecondText;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. Any other root type fails here
      // with ClassCastException even when every child was found.
      return new ConstraintCanteenClosedBinding((ConstraintLayout) rootView, canteenClosedInfo,
          imageButton, divider, firstTextView, progressBar, recyclerView, secondTextView);
    }
    // id still holds the value assigned just before the failed lookup, so getResourceName returns
    // that child's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
