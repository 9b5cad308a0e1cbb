package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;

/**
 * Typed holder for a layout with two icons and two labels. It has no inflate method, so bind
 * expects a root that has already been inflated. bind resolves both icons and then both labels,
 * and throws a NullPointerException naming the first id that is absent.
 */
public final class IconTextPairBinding implements ViewBinding {
  /**
   * getRoot returns this field, which bind fills with the caller's root cast to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView firstIcon;

  @NonNull public final ImageView secondIcon;

  @NonNull public final TextView firstLabel;

  @NonNull public final TextView secondLabel;

  private IconTextPairBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView firstIcon,
      @NonNull ImageView secondIcon,
      @NonNull TextView firstLabel,
      @NonNull TextView secondLabel) {
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run icons first, then labels; with two absent views, only the one looked up first is
   * named in the exception.
   */
  @NonNull
  public static IconTextPairBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.iconTextPairFirstIcon;
      // Returns null when no descendant has the id. The root view itself is not matched.
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.iconTextPairSecondIcon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.iconTextPairFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.iconTextPairSecondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      // The constructor only stores references, so the binding holds the same view objects the
      // lookups found.
      return new IconTextPairBinding(
          (ConstraintLayout) rootView, firstIcon, secondIcon, firstLabel, secondLabel);
    }
    // After a break, id holds the failed lookup's constant, and its resource name goes into the
    // thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
