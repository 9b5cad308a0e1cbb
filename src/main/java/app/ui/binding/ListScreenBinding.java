/*
 * Gives typed access to the list screen layout: an action Button, a title TextView, a ProgressBar
 * and a RecyclerView under a ConstraintLayout root. inflate builds the tree from
 * LayoutIds.listScreen and passes it to bind. bind resolves the four ids in order and throws,
 * naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class ListScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button listActionButton;

  @NonNull
  public final TextView listTitleText;

  @NonNull
  public final ProgressBar listProgressBar;

  @NonNull
  public final RecyclerView listRecyclerView;

  private ListScreenBinding(@NonNull ConstraintLayout rootView, @NonNull Button listActionButton,
      @NonNull TextView listTitleText, @NonNull ProgressBar listProgressBar,
      @NonNull RecyclerView listRecyclerView) {
    this.rootView = rootView;
    this.listActionButton = listActionButton;
    this.listTitleText = listTitleText;
    this.listProgressBar = listProgressBar;
    this.listRecyclerView = listRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new root rather than parent, and attachToParent
    // true needs a non-null parent for the addView below.
    View root = inflater.inflate(LayoutIds.listScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = ResourceIds.listActionButton;
      // A Button is needed here, and a view of another class with this id throws
      // ClassCastException instead of the missing-view error.
      Button listActionButton = ViewBindings.findChildViewById(rootView, id);
      if (listActionButton == null) {
        break missingId;
      }

      id = ResourceIds.listTitleText;
      TextView listTitleText = ViewBindings.findChildViewById(rootView, id);
      if (listTitleText == null) {
        break missingId;
      }

      id = ResourceIds.listProgressBar;
      ProgressBar listProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (listProgressBar == null) {
        break missingId;
      }

      id = ResourceIds.listRecyclerView;
      // Nothing in this class sets a layout manager or adapter on the RecyclerView, so callers
      // must do so before it can show items.
      RecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all four lookups succeed, and a root of another
      // type throws ClassCastException here.
      return new ListScreenBinding((ConstraintLayout) rootView, listActionButton, listTitleText,
          listProgressBar, listRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
