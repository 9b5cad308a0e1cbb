/*
 * Binds the form-with-button layout: a submit button and three text inputs under a
 * ConstraintLayout root. It has the same shape as EditFormBinding but uses its own layout and its
 * own ids, so one binding can't bind the other's tree. bind checks the button first and then the
 * inputs in order, throwing NullPointerException for the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class FormWithButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final EditText thirdInput;

  /**
   * Private, so only bind can construct an instance, and only after all four views were found.
   */
  private FormWithButtonBinding(@NonNull ConstraintLayout root, @NonNull Button submitButton,
      @NonNull EditText firstInput, @NonNull EditText secondInput, @NonNull EditText thirdInput) {
    this.root = root;
    this.submitButton = submitButton;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * When attachToParent is true the view is added to parent after inflation, which needs a
   * non-null parent. Otherwise the parent only shapes the layout parameters.
   */
  @NonNull
  public static FormWithButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.formWithButton, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormWithButtonBinding bind(@NonNull View rootView) {

    // Updated before each lookup so that, on a break, it names the view that was not found.
    int id;
    missingId: {
      id = ResourceIds.formSubmitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = ResourceIds.formFirstInput;
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ResourceIds.formSecondInput;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ResourceIds.formThirdInput;
      EditText thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new FormWithButtonBinding((ConstraintLayout) rootView, submitButton, firstInput,
          secondInput, thirdInput);
    }
    // Turns the failing id into a readable resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
