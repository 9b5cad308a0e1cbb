/*
 * Gives typed access to the player screen layout: a ConstraintLayout root with a set-up button, a
 * content layout, a title text, a frame image and a media3 PlayerView. inflate builds the tree,
 * optionally attaches it, and passes it to bind. bind looks up the five children by id and throws
 * with the name of the first missing one. A one-argument inflate covers the case with no parent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class PlayerScreenBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionsetUpButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView expectedTitle;

  @NonNull
  public final ImageView frame;

  /**
   * A media3 PlayerView; bind only finds it, and no player is set on it here.
   */
  @NonNull
  public final PlayerView playerView;

  private PlayerScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionsetUpButton, @NonNull LinearLayout contentLayout,
      @NonNull TextView expectedTitle, @NonNull ImageView frame, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.actionsetUpButton = actionsetUpButton;
    this.contentLayout = contentLayout;
    this.expectedTitle = expectedTitle;
    this.frame = frame;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // parent is null and attachToParent is false, so the three-argument overload never reaches
    // addView and returns a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so attaching is done only by the explicit addView below, when
    // asked.
    View root = inflater.inflate(LayoutIds.playerScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerScreenBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = ResourceIds.actionsetUpButton;
      Button actionsetUpButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionsetUpButton == null) {
        break missingId;
      }

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.expectedTitle;
      TextView expectedTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (expectedTitle == null) {
        break missingId;
      }

      id = ResourceIds.frame;
      ImageView frame = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = ResourceIds.playerView;
      // The cast requires the view under playerView to be a PlayerView or a subclass.
      PlayerView playerView = (PlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // Needs the top view of the layout to be a ConstraintLayout.
      return new PlayerScreenBinding((ConstraintLayout) rootView, actionsetUpButton, contentLayout,
          expectedTitle, frame, playerView);
    }
    // For example, if contentLayout is missing, id holds contentLayout's id, and that name goes
    // into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
