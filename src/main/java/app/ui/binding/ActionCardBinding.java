/*
 * Wraps an inflated action-card layout so callers can reach its two buttons, icon and two text
 * views through typed fields instead of repeated view lookups. inflate builds the view tree and
 * passes its root to bind, while bind alone can wrap a tree that was built elsewhere. bind either
 * returns a binding with every field set or throws, so any instance a caller holds has all five
 * child views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class ActionCardBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is typed as ConstraintLayout because bind casts
   * the passed root to that type.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final Button primaryButton;

  @NonNull public final Button secondaryButton;

  @NonNull public final ImageView iconView;

  @NonNull public final TextView titleText;

  @NonNull public final TextView subtitleText;

  private ActionCardBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull Button primaryButton,
      @NonNull Button secondaryButton,
      @NonNull ImageView iconView,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects a non-null parent whenever attachToParent is true, because the parent is then
   * dereferenced to add the new root.
   */
  @NonNull
  public static ActionCardBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater size the root using the parent's layout
    // params, while leaving the actual insertion to the explicit addView below.
    View root = inflater.inflate(LayoutIds.actionCard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionCardBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so the code after the labeled block can name the view that was
    // missing; for example, if the icon lookup returns null, id still holds the icon id when the
    // break lands.
    int id;
    missingId:
    {
      id = ResourceIds.actionCardPrimaryButton;
      Button primaryButton = ViewBindings.findChildViewById(rootView, id);
      if (primaryButton == null) {
        break missingId;
      }

      id = ResourceIds.actionCardSecondaryButton;
      Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = ResourceIds.actionCardIcon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.actionCardTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.actionCardSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type throws
      // ClassCastException here, even after all five lookups succeeded.
      return new ActionCardBinding(
          (ConstraintLayout) rootView, primaryButton, secondaryButton, iconView, titleText, subtitleText);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // exception message can name the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
