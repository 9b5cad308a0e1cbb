/*
 * Ties the checkout_form layout to typed fields: six text inputs, two buttons and a progress bar.
 * inflate() always ends in bind(), which looks up the nine views under the root in a fixed order.
 * The first that is absent stops the search and its resource name goes into a
 * NullPointerException; otherwise all nine are returned with the LinearLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout checkout_form: address form. */
public final class CheckoutFormBinding implements ViewBinding {
  /**
   * Reached only through getRoot(), typed as LinearLayout instead of ViewBinding's plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText addressInput;

  @NonNull
  public final EditText cityInput;

  @NonNull
  public final EditText lastNameInput;

  @NonNull
  public final EditText firstNameInput;

  @NonNull
  public final EditText phoneInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final Button button2;

  @NonNull
  public final Button button1;

  @NonNull
  public final ProgressBar progressBar;

  private CheckoutFormBinding(@NonNull LinearLayout rootView, @NonNull EditText addressInput, @NonNull EditText cityInput, @NonNull EditText lastNameInput, @NonNull EditText firstNameInput, @NonNull EditText phoneInput, @NonNull EditText emailInput, @NonNull Button button2, @NonNull Button button1, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.cityInput = cityInput;
    this.lastNameInput = lastNameInput;
    this.firstNameInput = firstNameInput;
    this.phoneInput = phoneInput;
    this.emailInput = emailInput;
    this.button2 = button2;
    this.button1 = button1;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckoutFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attach set to false the inflater gives the view layout params from a non-null parent
    // without adding it; addView below adds it on request, so a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.checkout_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckoutFormBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      // Each lookup searches under rootView, and the assignment to a typed local throws
      // ClassCastException if the view found has a different class.
      id = R.id.addressInput;
      EditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      EditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      EditText lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      EditText firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      EditText phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.emailInput;
      EditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      // button2 is checked before button1, so if both are missing the message names button2.
      id = R.id.button2;
      Button button2 = ViewBindings.findChildViewById(rootView, id);
      if (button2 == null) {
        break missingId;
      }

      id = R.id.button1;
      Button button1 = ViewBindings.findChildViewById(rootView, id);
      if (button1 == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout, or it throws ClassCastException.
      return new CheckoutFormBinding((LinearLayout) rootView, addressInput, cityInput, lastNameInput, firstNameInput, phoneInput, emailInput, button2, button1, progressBar);
    }
    // Example: if phoneInput is missing, four lookups pass and the message names phoneInput;
    // emailInput and the rest are not checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
