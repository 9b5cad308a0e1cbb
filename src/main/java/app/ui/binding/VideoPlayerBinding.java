/*
 * Binds a video player screen, rooted in a LinearLayout, to its back, share and close images, an
 * ApiVideoExoPlayerView and a controls layout. inflate creates the layout and defers to bind. bind
 * finds the five children in field order and either returns them all or throws naming the first id
 * that is absent. The instance only caches references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import video.api.player.views.ApiVideoExoPlayerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class VideoPlayerBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, which is separate from the inner controlsLayout.
   */
  private final LinearLayout rootView;

  public final ImageView backImage;

  public final ImageView shareImage;

  public final ImageView closeImage;

  /**
   * The player view comes from the api.video player library. It is stored here only as a reference
   * for callers to configure.
   */
  public final ApiVideoExoPlayerView playerView;

  public final LinearLayout controlsLayout;

  private VideoPlayerBinding(LinearLayout rootView, ImageView backImage, ImageView shareImage,
      ImageView closeImage, ApiVideoExoPlayerView playerView, LinearLayout controlsLayout) {
    this.rootView = rootView;
    this.backImage = backImage;
    this.shareImage = shareImage;
    this.closeImage = closeImage;
    this.playerView = playerView;
    this.controlsLayout = controlsLayout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VideoPlayerBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.videoBackImage;
      ImageView backImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backImage == null) {
        break missingId;
      }

      id = ResourceIds.videoShareImage;
      ImageView shareImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (shareImage == null) {
        break missingId;
      }

      id = ResourceIds.videoCloseImage;
      ImageView closeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeImage == null) {
        break missingId;
      }

      id = ResourceIds.videoPlayer;
      // The cast requires this id to be on an ApiVideoExoPlayerView. A different view class under
      // the same id throws ClassCastException instead of reaching the missing-id path.
      ApiVideoExoPlayerView playerView = (ApiVideoExoPlayerView) ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = ResourceIds.videoControls;
      // Found by its own id below the root. It is a separate LinearLayout from rootView, even
      // though both have the same type.
      LinearLayout controlsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (controlsLayout == null) {
        break missingId;
      }

      return new VideoPlayerBinding((LinearLayout) rootView, backImage, shareImage, closeImage,
          playerView, controlsLayout);
    }
    // Example: if the close image is missing but the back and share images are present, id still
    // holds ResourceIds.videoCloseImage. The player view and controls lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static VideoPlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated detached and added to parent only when attachToParent is true. bind
    // then runs on the new root in both cases.
    View root = inflater.inflate(LayoutIds.videoPlayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
