/*
 * Binds a small layout of a label and an icon under a RelativeLayout root. inflate creates the
 * tree and hands it to bind, which resolves the text view and then the image view. bind returns a
 * binding only when both are found, and otherwise throws naming the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class LabelWithIconBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and typed to match the RelativeLayout cast in bind.
   */
  @NonNull private final RelativeLayout rootView;

  @NonNull public final TextView labelText;

  @NonNull public final ImageView iconView;

  private LabelWithIconBinding(
      @NonNull RelativeLayout rootView,
      @NonNull TextView labelText,
      @NonNull ImageView iconView) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.iconView = iconView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelWithIconBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; addView below attaches it only when asked, and in that case the
    // parent must be non-null.
    View root = inflater.inflate(LayoutIds.labelWithIcon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelWithIconBinding bind(@NonNull View rootView) {
    // Records the id of the lookup in progress, so the single error path after the labeled block
    // can name it.
    int id;
    missingId:
    {
      id = ResourceIds.labelWithIconText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      // If the label was found but this icon lookup fails, id holds ResourceIds.icon when the
      // break lands.
      id = ResourceIds.icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws ClassCastException.
      return new LabelWithIconBinding(
          (RelativeLayout) rootView, labelText, iconView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
