/*
 * Gives typed access to the three TextView labels of the frame layout, whose root is a
 * FrameLayout. inflate builds the tree from LayoutIds.frameLabels and passes it to bind. bind
 * resolves the labels in the order first, second, third and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class FrameLabelsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView frameFirstLabel;

  @NonNull
  public final TextView frameSecondLabel;

  @NonNull
  public final TextView frameThirdLabel;

  private FrameLabelsBinding(@NonNull FrameLayout rootView, @NonNull TextView frameFirstLabel,
      @NonNull TextView frameSecondLabel, @NonNull TextView frameThirdLabel) {
    this.rootView = rootView;
    this.frameFirstLabel = frameFirstLabel;
    this.frameSecondLabel = frameSecondLabel;
    this.frameThirdLabel = frameThirdLabel;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameLabelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new FrameLayout itself rather than parent,
    // which is the tree bind expects. parent must be non-null whenever attachToParent is true,
    // since addView is called on it.
    View root = inflater.inflate(LayoutIds.frameLabels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameLabelsBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = ResourceIds.frameFirstLabel;
      // Needs a TextView or a subclass of it at this id, since another view class throws
      // ClassCastException at this assignment.
      TextView frameFirstLabel = ViewBindings.findChildViewById(rootView, id);
      if (frameFirstLabel == null) {
        break missingId;
      }

      id = ResourceIds.frameSecondLabel;
      TextView frameSecondLabel = ViewBindings.findChildViewById(rootView, id);
      if (frameSecondLabel == null) {
        break missingId;
      }

      id = ResourceIds.frameThirdLabel;
      TextView frameThirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (frameThirdLabel == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after all three labels resolve, and a root of another type
      // throws ClassCastException here.
      return new FrameLabelsBinding((FrameLayout) rootView, frameFirstLabel, frameSecondLabel,
          frameThirdLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
