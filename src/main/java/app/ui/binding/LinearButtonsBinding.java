/*
 * Gives typed access to the linearButtons layout: two buttons and a text view, plus a
 * contentLayout field. inflate builds the tree and delegates to bind. bind resolves the buttons
 * and text by ID and throws for the first absent one. Because contentLayout is the root itself,
 * that field and getRoot return the same LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class LinearButtonsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final TextView textView;

  /**
   * The constructor takes contentLayout before textView, unlike the field order. bind passes the
   * root cast twice, once as rootView and once as contentLayout.
   */
  private LinearButtonsBinding(@NonNull LinearLayout rootView, @NonNull Button firstButton,
      @NonNull Button secondButton, @NonNull LinearLayout contentLayout,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only, and a true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(LayoutIds.linearButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearButtonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ResourceIds.firstButton;
      // Cast to Button on assignment, so a view of another class under this ID throws
      // ClassCastException.
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.secondButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so the root is cast directly instead of being
      // looked up. No null check is needed, and id keeps its previous value. A root that is not a
      // LinearLayout throws ClassCastException here, before the text lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = ResourceIds.buttonsText;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new LinearButtonsBinding((LinearLayout) rootView, firstButton, secondButton,
          contentLayout, textView);
    }
    // The message names the resource of the lookup that returned null, which is the value id last
    // received.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
