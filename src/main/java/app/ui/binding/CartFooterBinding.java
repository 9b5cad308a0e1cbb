/*
 * Wires a cart footer layout, rooted in a LinearLayoutCompat, to typed fields for its icon button
 * and three text views. The layout can be built through inflate, which hands the new root to bind,
 * or an already inflated root can go straight to bind. Either way, every child is looked up once,
 * so a returned instance never holds a null field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CartFooterBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which narrows the ViewBinding return type to
   * LinearLayoutCompat.
   */
  private final LinearLayoutCompat rootView;

  public final ImageButton iconButton;

  public final TextView nameView;

  public final TextView totalView;

  public final TextView noteView;

  private CartFooterBinding(LinearLayoutCompat rootView, ImageButton iconButton, TextView nameView,
      TextView totalView, TextView noteView) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.nameView = nameView;
    this.totalView = totalView;
    this.noteView = noteView;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static CartFooterBinding bind(View rootView) {
    int id;
    // Each step sets id before its null test. Breaking out of this labeled block therefore leaves
    // id naming the first child that was not found. Because lookups run in field order, only that
    // first gap is ever reported.
    missingId: {
      id = ResourceIds.footerIconButton;
      ImageButton iconButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (iconButton == null) {
        break missingId;
      }

      id = ResourceIds.footerName;
      TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = ResourceIds.footerTotal;
      TextView totalView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (totalView == null) {
        break missingId;
      }

      id = ResourceIds.footerNote;
      TextView noteView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (noteView == null) {
        break missingId;
      }

      // The root cast happens only after all four children are found. A root that is not a
      // LinearLayoutCompat then fails with ClassCastException rather than the missing-view
      // exception.
      return new CartFooterBinding((LinearLayoutCompat) rootView, iconButton, nameView, totalView,
          noteView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CartFooterBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cartFooter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
