/*
 * Binds a promo code form, rooted in a ConstraintLayout, to its submit button, title and code
 * input field. inflate creates the form and defers to bind. bind looks up each of the three
 * children and stops at the first one that is absent, reporting its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PromoCodeFormBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final Button submitButton;

  public final TextView titleView;

  /**
   * Typed as EditText, so callers can read and edit the entered code directly without casting.
   */
  public final EditText codeInput;

  private PromoCodeFormBinding(ConstraintLayout rootView, Button submitButton, TextView titleView,
      EditText codeInput) {
    this.rootView = rootView;
    this.submitButton = submitButton;
    this.titleView = titleView;
    this.codeInput = codeInput;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static PromoCodeFormBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.promoCodeSubmitButton;
      Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ResourceIds.promoCodeTitle;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.promoCodeInput;
      // A view with the input id that is not an EditText fails this cast with ClassCastException,
      // separately from the null check that follows.
      EditText codeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (codeInput == null) {
        break missingId;
      }

      return new PromoCodeFormBinding((ConstraintLayout) rootView, submitButton, titleView,
          codeInput);
    }
    // The resource name comes from the root's own resources, so the message uses the same name the
    // layout defines for the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PromoCodeFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The form is inflated without attaching and added only when attachToParent is true. The
    // returned binding's root is the new form in both cases.
    View root = inflater.inflate(LayoutIds.promoCodeForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
