/*
 * Binds the image overlay layout, exposing a plain overlay View and an ImageView under a
 * ConstraintLayout root. bind looks up the overlay first and the image second. If either is
 * missing it throws NullPointerException with that view's resource name, so when both are absent
 * the overlay is the one reported.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class ImageOverlayBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  /**
   * Typed only as View, so callers get no subtype methods here without a cast of their own.
   */
  @NonNull
  public final View overlay;

  @NonNull
  public final ImageView image;

  private ImageOverlayBinding2(@NonNull ConstraintLayout root, @NonNull View overlay,
      @NonNull ImageView image) {
    this.root = root;
    this.overlay = overlay;
    this.image = image;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With attachToParent true, parent must be non-null, because the view is added to it by hand
   * after inflation.
   */
  @NonNull
  public static ImageOverlayBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.imageOverlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageOverlayBinding2 bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the error path can report it.
    int id;
    missingId: {
      id = ResourceIds.imageOverlayView;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = ResourceIds.imageOverlayImage;
      ImageView imageView= ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new ImageOverlayBinding2((ConstraintLayout) rootView, overlay, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
