/*
 * Wraps an inflated onboarding_hub tree: a LinearLayout root and four buttons. bind requires all
 * four, checking them in the order btnB2c, btnB2b, btnKiosk, btnAlreadyAccount, and throws with
 * the first missing id. The fields only hold the buttons, so click handling is attached by whoever
 * uses the binding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout onboarding_hub: onboarding: choose where to be delivered, or log in. */
public final class OnboardingHubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnB2c;

  @NonNull
  public final Button btnB2b;

  @NonNull
  public final Button btnKiosk;

  @NonNull
  public final Button btnAlreadyAccount;

  /**
   * All fields are final and set once here, so a binding keeps pointing at the same buttons for
   * its lifetime, even if the tree is changed later.
   */
  private OnboardingHubBinding(@NonNull LinearLayout rootView, @NonNull Button btnB2c, @NonNull Button btnB2b, @NonNull Button btnKiosk, @NonNull Button btnAlreadyAccount) {
    this.rootView = rootView;
    this.btnB2c = btnB2c;
    this.btnB2b = btnB2b;
    this.btnKiosk = btnKiosk;
    this.btnAlreadyAccount = btnAlreadyAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingHubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false, the caller must add getRoot to a parent itself.
    View root = inflater.inflate(R.layout.onboarding_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingHubBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.btnB2c;
      Button btnB2c = ViewBindings.findChildViewById(rootView, id);
      if (btnB2c == null) {
        break missingId;
      }

      id = R.id.btnB2b;
      Button btnB2b = ViewBindings.findChildViewById(rootView, id);
      if (btnB2b == null) {
        break missingId;
      }

      id = R.id.btnKiosk;
      Button btnKiosk = ViewBindings.findChildViewById(rootView, id);
      if (btnKiosk == null) {
        break missingId;
      }

      id = R.id.btnAlreadyAccount;
      Button btnAlreadyAccount = ViewBindings.findChildViewById(rootView, id);
      if (btnAlreadyAccount == null) {
        break missingId;
      }

      // Built only after all four lookups succeed; the root cast throws ClassCastException for a
      // non-LinearLayout.
      return new OnboardingHubBinding((LinearLayout) rootView, btnB2c, btnB2b, btnKiosk, btnAlreadyAccount);
    }
    // id holds the last id tried, which is the missing one, because each lookup breaks at once.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
