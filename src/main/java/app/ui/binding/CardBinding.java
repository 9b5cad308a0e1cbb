/*
 * Gives typed access to the seven identified child views of the card layout and to its
 * ConstraintLayout root, so callers need no id lookups of their own. inflate builds the tree from
 * LayoutIds.card and passes the new root to bind, and bind can also be called on a tree made
 * elsewhere. bind resolves each child id in a fixed order. It either returns a binding with every
 * field set or throws, naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class CardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View cardSlotOne;

  @NonNull
  public final View cardSlotTwo;

  @NonNull
  public final View cardSlotThree;

  @NonNull
  public final TextView cardTitleText;

  @NonNull
  public final ImageView cardIconView;

  @NonNull
  public final TextView cardSubtitleText;

  @NonNull
  public final TextView cardDetailText;

  /**
   * Private so that instances come only from bind, which calls it after every lookup has returned
   * a non-null view.
   */
  private CardBinding(@NonNull ConstraintLayout rootView, @NonNull View cardSlotOne,
      @NonNull View cardSlotTwo, @NonNull View cardSlotThree, @NonNull TextView cardTitleText,
      @NonNull ImageView cardIconView, @NonNull TextView cardSubtitleText,
      @NonNull TextView cardDetailText) {
    this.rootView = rootView;
    this.cardSlotOne = cardSlotOne;
    this.cardSlotTwo = cardSlotTwo;
    this.cardSlotThree = cardSlotThree;
    this.cardTitleText = cardTitleText;
    this.cardIconView = cardIconView;
    this.cardSubtitleText = cardSubtitleText;
    this.cardDetailText = cardDetailText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the new root's layout params
    // from parent without adding it, and makes inflate return the new root rather than parent. The
    // addView below does any attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // A failed lookup breaks out of this labeled block and skips the return, so control reaches
    // the throw with id still holding the id that failed.
    missingId: {
      id = ResourceIds.cardSlotOne;
      // findChildViewById searches the children of rootView and their subtrees, never rootView
      // itself, and yields null when rootView is not a ViewGroup, so such a root fails at this
      // first lookup.
      View cardSlotOne = ViewBindings.findChildViewById(rootView, id);
      if (cardSlotOne == null) {
        break missingId;
      }

      id = ResourceIds.cardSlotTwo;
      View cardSlotTwo = ViewBindings.findChildViewById(rootView, id);
      if (cardSlotTwo == null) {
        break missingId;
      }

      // Example: if cardSlotOne and cardSlotTwo resolve but cardSlotThree is absent, id keeps
      // ResourceIds.cardSlotThree, the message names that id, and the later ids are never checked.
      id = ResourceIds.cardSlotThree;
      View cardSlotThree = ViewBindings.findChildViewById(rootView, id);
      if (cardSlotThree == null) {
        break missingId;
      }

      id = ResourceIds.cardTitleText;
      TextView cardTitleText = ViewBindings.findChildViewById(rootView, id);
      if (cardTitleText == null) {
        break missingId;
      }

      id = ResourceIds.cardIconView;
      ImageView cardIconView = ViewBindings.findChildViewById(rootView, id);
      if (cardIconView == null) {
        break missingId;
      }

      id = ResourceIds.cardSubtitleText;
      TextView cardSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (cardSubtitleText == null) {
        break missingId;
      }

      id = ResourceIds.cardDetailText;
      TextView cardDetailText = ViewBindings.findChildViewById(rootView, id);
      if (cardDetailText == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and throws ClassCastException only here, after all
      // seven lookups succeeded.
      return new CardBinding((ConstraintLayout) rootView, cardSlotOne, cardSlotTwo, cardSlotThree,
          cardTitleText, cardIconView, cardSubtitleText, cardDetailText);
    }
    // The local String shares the label's name, which is legal because Java keeps labels in a
    // separate namespace from variables.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
