package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.BirthdateInput;
import com.renravia.labellevie.ui.components.NeutralSwitch;

/** View binding of layout login: the login / sign-up form. */
public final class LoginBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final ScrollView scrollView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView becomeMemberText;
  @NonNull public final TextView labelReferrer;
  @NonNull public final EditText signupEmailField;
  @NonNull public final TextView emailError;
  @NonNull public final EditText passwordField;
  @NonNull public final TextView passwordHint;
  @NonNull public final TextView passwordError;
  @NonNull public final TextView forgotPassword;
  @NonNull public final Group groupSignup;
  @NonNull public final Group groupSignupBirthdate;
  @NonNull public final BirthdateInput birthdateInput;
  @NonNull public final TextView birthdateError;
  @NonNull public final Group groupSponsor;
  @NonNull public final EditText signupSponsorField;
  @NonNull public final TextView sponsorHint;
  @NonNull public final TextView sponsorError;
  @NonNull public final NeutralSwitch optinSwitch;
  @NonNull public final TextView optinError;
  @NonNull public final TextView dataProcessingInfoText;
  @NonNull public final TextView dataInfoText;
  @NonNull public final TextView legalText;
  @NonNull public final Button submitButton;
  @NonNull public final Button switchModeButton;

  private LoginBinding(@NonNull View root) {
    this.rootView = (ConstraintLayout) root;
    scrollView = find(root, R.id.scrollView);
    progressBar = find(root, R.id.progressBar);
    becomeMemberText = find(root, R.id.becomeMemberText);
    labelReferrer = find(root, R.id.labelReferrer);
    signupEmailField = find(root, R.id.signupEmailField);
    emailError = find(root, R.id.emailError);
    passwordField = find(root, R.id.passwordField);
    passwordHint = find(root, R.id.passwordHint);
    passwordError = find(root, R.id.passwordError);
    forgotPassword = find(root, R.id.forgotPassword);
    groupSignup = find(root, R.id.groupSignup);
    groupSignupBirthdate = find(root, R.id.groupSignupBirthdate);
    birthdateInput = find(root, R.id.birthdateInput);
    birthdateError = find(root, R.id.birthdateError);
    groupSponsor = find(root, R.id.groupSponsor);
    signupSponsorField = find(root, R.id.signupSponsorField);
    sponsorHint = find(root, R.id.sponsorHint);
    sponsorError = find(root, R.id.sponsorError);
    optinSwitch = find(root, R.id.optinSwitch);
    optinError = find(root, R.id.optinError);
    dataProcessingInfoText = find(root, R.id.dataProcessingInfoText);
    dataInfoText = find(root, R.id.dataInfoText);
    legalText = find(root, R.id.legalText);
    submitButton = find(root, R.id.submitButton);
    switchModeButton = find(root, R.id.switchModeButton);
  }

  /** The view of that id under the root; a missing one names its id in the exception. */
  public static <T extends View> T find(View root, int id) {
    T view = ViewBindings.findChildViewById(root, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
    }
    return view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    return new LoginBinding(rootView);
  }
}
