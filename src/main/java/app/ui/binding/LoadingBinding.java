/*
 * Binds the loading layout, whose views are inflated directly into a caller-supplied parent.
 * Because of that, the parent itself becomes the binding's root rather than any view of this
 * layout. inflate requires the parent, attaches the layout's views to it and then binds against
 * the parent. bind requires an image, a progress indicator and a text view below that root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.progressindicator.LinearProgressIndicator;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LoadingBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever view is passed to bind, usually the parent
   * given to inflate. It is not a view created by this layout.
   */
  private final View rootView;

  public final ImageView imageView;

  public final LinearProgressIndicator progressIndicator;

  public final TextView messageView;

  private LoadingBinding(View rootView, ImageView imageView,
      LinearProgressIndicator progressIndicator, TextView messageView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressIndicator = progressIndicator;
    this.messageView = messageView;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LoadingBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.loadingImage;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.loadingProgressIndicator;
      LinearProgressIndicator progressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // Looked up through the shared generic text id. When bind runs against a parent, the search
      // covers every descendant of that parent, not just this layout's views, so another view
      // already there with this id could be returned instead.
      id = ResourceIds.text;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      // No cast is made on rootView, so any view type is accepted here.
      return new LoadingBinding(rootView, imageView, progressIndicator, messageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LoadingBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    // A parent is required because this layout's views can only exist inside an existing parent.
    // The check turns a null parent into a NullPointerException labelled "parent" before anything
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. Its return value is ignored
    // because bind is called on parent itself.
    inflater.inflate(LayoutIds.loading, parent);
    return bind(parent);
  }
}
