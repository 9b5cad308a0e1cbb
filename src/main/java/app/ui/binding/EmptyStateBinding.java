/*
 * Binds an empty-state layout, rooted in a ConstraintLayout, to its action button, icon, title and
 * message views. inflate builds and optionally attaches the layout, then calls bind. bind finds
 * each child by id in field order and either returns a fully populated instance or throws naming
 * the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EmptyStateBinding implements ViewBinding {
  /**
   * Returned by getRoot with its ConstraintLayout type kept, so callers can use layout-specific
   * methods without casting.
   */
  private final ConstraintLayout rootView;

  public final Button actionButton;

  public final ImageView iconView;

  public final TextView titleView;

  public final TextView messageView;

  private EmptyStateBinding(ConstraintLayout rootView, Button actionButton, ImageView iconView,
      TextView titleView, TextView messageView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.iconView = iconView;
    this.titleView = titleView;
    this.messageView = messageView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static EmptyStateBinding bind(View rootView) {
    int id;
    missingId: {
      // The lookup order (action button, icon, title, message) decides which id is reported when
      // more than one is missing: if both the icon and the message are absent, the icon's id is
      // named.
      id = ResourceIds.emptyStateActionButton;
      Button actionButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.emptyStateIcon;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = ResourceIds.emptyStateTitle;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.emptyStateMessage;
      TextView messageView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (messageView == null) {
        break missingId;
      }

      return new EmptyStateBinding((ConstraintLayout) rootView, actionButton, iconView, titleView,
          messageView);
    }
    // Only reached through a break, so id is always one of the four ids assigned above and never
    // an unset value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static EmptyStateBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Creating the root detached and calling addView separately leaves the caller to choose
    // attachment. With attachToParent false, the returned root has no parent and can be added
    // elsewhere later.
    View root = inflater.inflate(LayoutIds.emptyState, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
