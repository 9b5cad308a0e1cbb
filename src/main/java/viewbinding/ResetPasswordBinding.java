/*
 * Wraps the views of the reset_password layout, whose root is a LinearLayout holding two password
 * fields and a submit button. inflate builds the layout and hands its root to bind. bind looks up
 * each child by id and either returns a binding that holds all four views, or throws if any child
 * is missing.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout reset_password: new password from the reset link. */
public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final EditText confirmPasswordInput;

  @NonNull
  public final Button submitButton;

  private ResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull EditText passwordInput, @NonNull EditText confirmPasswordInput, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.passwordInput = passwordInput;
    this.confirmPasswordInput = confirmPasswordInput;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is inflated with attach set to false so that inflate returns the layout's own
    // root rather than the parent. When attachToParent is true, parent must be non-null, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Each lookup assigns id before it searches, so a break leaves id holding the first id that
    // was not found. The code after the block uses that id for the exception.
    missingId: {
      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.confirmPasswordInput;
      EditText confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The root is cast without a check. A layout whose root is not a LinearLayout makes this
      // throw ClassCastException instead of the missing-view exception.
      return new ResetPasswordBinding((LinearLayout) rootView, passwordInput, confirmPasswordInput, submitButton);
    }
    // getResourceName gives the full name, in the form package:id/entry. For example, a missing
    // submit button would be reported as "…:id/submitButton".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
