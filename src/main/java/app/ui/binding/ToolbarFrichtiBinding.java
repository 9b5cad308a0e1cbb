/*
 * Holds typed references to the four child views of an inflated toolbar whose root is a
 * FrameLayout. inflate builds the tree, adds it to a parent only when asked and hands the root to
 * bind. bind looks each child up by id in a fixed order and builds the binding only when all four
 * are found, otherwise it throws a NullPointerException. The constructor is private, so every
 * instance comes from bind, with each field set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout toolbar_frichti: toolbar content: close button, title, right action. */
public final class ToolbarFrichtiBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout toolbarContent;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final TextView toolbarTvRight;

  private ToolbarFrichtiBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout toolbarContent, @NonNull ImageButton btnClose, @NonNull TextView toolbarTitle, @NonNull TextView toolbarTvRight) {
    this.rootView = rootView;
    this.toolbarContent = toolbarContent;
    this.btnClose = btnClose;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTvRight = toolbarTvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarFrichtiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false still lets it supply layout parameters, while adding
    // the view is left to the next step; the view returned is the layout's root, not parent.
    View root = inflater.inflate(R.layout.toolbar_frichti, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarFrichtiBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Each break skips the return and lands on the throw with id holding the lookup that failed;
    // with toolbarContent and btnClose found but toolbarTitle absent, the message names
    // toolbarTitle.
    missingId: {
      id = R.id.toolbarContent;
      ConstraintLayout toolbarContent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContent == null) {
        break missingId;
      }

      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbarTvRight;
      TextView toolbarTvRight = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTvRight == null) {
        break missingId;
      }

      return new ToolbarFrichtiBinding((FrameLayout) rootView, toolbarContent, btnClose, toolbarTitle, toolbarTvRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
