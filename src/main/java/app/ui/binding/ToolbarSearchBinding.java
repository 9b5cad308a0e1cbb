/*
 * Gives typed access to the search toolbar layout: an appcompat Toolbar root holding a back-button
 * frame, a back image button, a constraint layout, a search EditText and an empty-state text.
 * inflate builds the tree and passes it to bind, which looks up the five children by id and throws
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class ToolbarSearchBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * This field holds the FrameLayout found under backButtonFrame; the ImageButton is in
   * buttonBack.
   */
  @NonNull
  public final FrameLayout backButton;

  @NonNull
  public final ImageButton buttonBack;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * An EditText; bind only locates it and attaches no listeners.
   */
  @NonNull
  public final EditText editSearch;

  @NonNull
  public final TextView emptyText;

  private ToolbarSearchBinding(@NonNull Toolbar rootView, @NonNull FrameLayout backButton,
      @NonNull ImageButton buttonBack, @NonNull ConstraintLayout constraintLayout,
      @NonNull EditText editSearch, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.buttonBack = buttonBack;
    this.constraintLayout = constraintLayout;
    this.editSearch = editSearch;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the root is added only by addView below. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(LayoutIds.toolbarSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // If this lookup fails, the message names the id backButtonFrame, not the field name
      // backButton.
      id = ResourceIds.backButtonFrame;
      FrameLayout backButton = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = ResourceIds.buttonBack;
      ImageButton buttonBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonBack == null) {
        break missingId;
      }

      id = ResourceIds.constraintLayout;
      // A ConstraintLayout child inside the Toolbar root.
      ConstraintLayout constraintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.editSearch;
      EditText editSearch = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast needs the top view to be androidx.appcompat.widget.Toolbar. A framework
      // android.widget.Toolbar is a different class and would throw ClassCastException.
      return new ToolbarSearchBinding((Toolbar) rootView, backButton, buttonBack,
          constraintLayout, editSearch, emptyText);
    }
    // id is the last id tried, so with both editSearch and emptyText missing the message names
    // editSearch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
