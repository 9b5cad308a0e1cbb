/*
 * Holds typed references to the login layout's views. inflate inflates the layout without
 * attaching it, adds it to the parent on request, then hands the root to bind. bind looks up each
 * required child by id in turn and throws at the first one it cannot find, naming that id's
 * resource. Otherwise it builds the binding, casting the root to FrameLayout. Every field is final
 * and set once in the private constructor.
 */
package viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.BirthdateInput;
import com.renravia.labellevie.ui.components.NeutralSwitch;

/** View binding of layout login: login and sign-up form. */
public final class LoginBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; it is a FrameLayout because bind casts the root view
   * to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView becomeMemberText;

  @NonNull
  public final TextView labelReferrer;

  @NonNull
  public final EditText signupEmailField;

  @NonNull
  public final TextView emailError;

  @NonNull
  public final EditText passwordField;

  @NonNull
  public final TextView passwordHint;

  @NonNull
  public final TextView passwordError;

  @NonNull
  public final TextView forgotPassword;

  @NonNull
  public final LinearLayout groupSignup;

  @NonNull
  public final LinearLayout groupSignupBirthdate;

  /**
   * A custom view class, found and bound the same way as the standard widgets.
   */
  @NonNull
  public final BirthdateInput birthdateInput;

  @NonNull
  public final TextView birthdateError;

  @NonNull
  public final LinearLayout groupSponsor;

  @NonNull
  public final EditText signupSponsorField;

  @NonNull
  public final TextView sponsorHint;

  @NonNull
  public final TextView sponsorError;

  /**
   * Another custom class, bound like the rest.
   */
  @NonNull
  public final NeutralSwitch optinSwitch;

  @NonNull
  public final TextView optinError;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Button switchModeButton;

  @NonNull
  public final TextView legalText;

  @NonNull
  public final TextView dataInfoText;

  @NonNull
  public final TextView dataProcessingInfoText;

  /**
   * Declared last, matching the last lookup in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so instances come only from bind, which inflate also uses. It stores each argument
   * without checks and relies on bind having found every view.
   */
  private LoginBinding(@NonNull FrameLayout rootView, @NonNull ScrollView scrollView, @NonNull TextView becomeMemberText, @NonNull TextView labelReferrer, @NonNull EditText signupEmailField, @NonNull TextView emailError, @NonNull EditText passwordField, @NonNull TextView passwordHint, @NonNull TextView passwordError, @NonNull TextView forgotPassword, @NonNull LinearLayout groupSignup, @NonNull LinearLayout groupSignupBirthdate, @NonNull BirthdateInput birthdateInput, @NonNull TextView birthdateError, @NonNull LinearLayout groupSponsor, @NonNull EditText signupSponsorField, @NonNull TextView sponsorHint, @NonNull TextView sponsorError, @NonNull NeutralSwitch optinSwitch, @NonNull TextView optinError, @NonNull Button submitButton, @NonNull Button switchModeButton, @NonNull TextView legalText, @NonNull TextView dataInfoText, @NonNull TextView dataProcessingInfoText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.scrollView = scrollView;
    this.becomeMemberText = becomeMemberText;
    this.labelReferrer = labelReferrer;
    this.signupEmailField = signupEmailField;
    this.emailError = emailError;
    this.passwordField = passwordField;
    this.passwordHint = passwordHint;
    this.passwordError = passwordError;
    this.forgotPassword = forgotPassword;
    this.groupSignup = groupSignup;
    this.groupSignupBirthdate = groupSignupBirthdate;
    this.birthdateInput = birthdateInput;
    this.birthdateError = birthdateError;
    this.groupSponsor = groupSponsor;
    this.signupSponsorField = signupSponsorField;
    this.sponsorHint = sponsorHint;
    this.sponsorError = sponsorError;
    this.optinSwitch = optinSwitch;
    this.optinError = optinError;
    this.submitButton = submitButton;
    this.switchModeButton = switchModeButton;
    this.legalText = legalText;
    this.dataInfoText = dataInfoText;
    this.dataProcessingInfoText = dataProcessingInfoText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Narrows the ViewBinding return type to the FrameLayout root.
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root the parent's layout params.
    // The view is added only when asked, and parent must then be non-null or addView throws.
    View root = inflater.inflate(R.layout.login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both entry points share bind, so a missing view fails the same way.
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Labelled block: a failed lookup breaks out with id still holding the id it was looking for,
    // which skips the constructor call.
    missingId: {
      id = R.id.scrollView;
      // findChildViewById searches below the root; null means no view in the layout has this id.
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.becomeMemberText;
      TextView becomeMemberText = ViewBindings.findChildViewById(rootView, id);
      if (becomeMemberText == null) {
        break missingId;
      }

      // Lookups follow the field order, and that order decides only which missing id is reported.
      // If both labelReferrer and emailError are absent, the error names labelReferrer.
      id = R.id.labelReferrer;
      TextView labelReferrer = ViewBindings.findChildViewById(rootView, id);
      if (labelReferrer == null) {
        break missingId;
      }

      id = R.id.signupEmailField;
      EditText signupEmailField = ViewBindings.findChildViewById(rootView, id);
      if (signupEmailField == null) {
        break missingId;
      }

      id = R.id.emailError;
      TextView emailError = ViewBindings.findChildViewById(rootView, id);
      if (emailError == null) {
        break missingId;
      }

      id = R.id.passwordField;
      EditText passwordField = ViewBindings.findChildViewById(rootView, id);
      if (passwordField == null) {
        break missingId;
      }

      id = R.id.passwordHint;
      TextView passwordHint = ViewBindings.findChildViewById(rootView, id);
      if (passwordHint == null) {
        break missingId;
      }

      id = R.id.passwordError;
      TextView passwordError = ViewBindings.findChildViewById(rootView, id);
      if (passwordError == null) {
        break missingId;
      }

      id = R.id.forgotPassword;
      TextView forgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgotPassword == null) {
        break missingId;
      }

      id = R.id.groupSignup;
      LinearLayout groupSignup = ViewBindings.findChildViewById(rootView, id);
      if (groupSignup == null) {
        break missingId;
      }

      id = R.id.groupSignupBirthdate;
      LinearLayout groupSignupBirthdate = ViewBindings.findChildViewById(rootView, id);
      if (groupSignupBirthdate == null) {
        break missingId;
      }

      id = R.id.birthdateInput;
      // The result is cast to the variable's type, so a view of another class under this id throws
      // ClassCastException rather than the missing-view error.
      BirthdateInput birthdateInput = ViewBindings.findChildViewById(rootView, id);
      if (birthdateInput == null) {
        break missingId;
      }

      id = R.id.birthdateError;
      TextView birthdateError = ViewBindings.findChildViewById(rootView, id);
      if (birthdateError == null) {
        break missingId;
      }

      id = R.id.groupSponsor;
      LinearLayout groupSponsor = ViewBindings.findChildViewById(rootView, id);
      if (groupSponsor == null) {
        break missingId;
      }

      id = R.id.signupSponsorField;
      EditText signupSponsorField = ViewBindings.findChildViewById(rootView, id);
      if (signupSponsorField == null) {
        break missingId;
      }

      id = R.id.sponsorHint;
      TextView sponsorHint = ViewBindings.findChildViewById(rootView, id);
      if (sponsorHint == null) {
        break missingId;
      }

      id = R.id.sponsorError;
      TextView sponsorError = ViewBindings.findChildViewById(rootView, id);
      if (sponsorError == null) {
        break missingId;
      }

      id = R.id.optinSwitch;
      // The same cast rule applies to this custom switch.
      NeutralSwitch optinSwitch = ViewBindings.findChildViewById(rootView, id);
      if (optinSwitch == null) {
        break missingId;
      }

      id = R.id.optinError;
      TextView optinError = ViewBindings.findChildViewById(rootView, id);
      if (optinError == null) {
        break missingId;
      }

      id = R.id.submitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.switchModeButton;
      Button switchModeButton = ViewBindings.findChildViewById(rootView, id);
      if (switchModeButton == null) {
        break missingId;
      }

      id = R.id.legalText;
      TextView legalText = ViewBindings.findChildViewById(rootView, id);
      if (legalText == null) {
        break missingId;
      }

      id = R.id.dataInfoText;
      TextView dataInfoText = ViewBindings.findChildViewById(rootView, id);
      if (dataInfoText == null) {
        break missingId;
      }

      id = R.id.dataProcessingInfoText;
      TextView dataProcessingInfoText = ViewBindings.findChildViewById(rootView, id);
      if (dataProcessingInfoText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The final lookup; getting past it means every required view was found.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type throws ClassCastException
      // here.
      return new LoginBinding((FrameLayout) rootView, scrollView, becomeMemberText, labelReferrer, signupEmailField, emailError, passwordField, passwordHint, passwordError, forgotPassword, groupSignup, groupSignupBirthdate, birthdateInput, birthdateError, groupSponsor, signupSponsorField, sponsorHint, sponsorError, optinSwitch, optinError, submitButton, switchModeButton, legalText, dataInfoText, dataProcessingInfoText, progressBar);
    }
    // Reached only through a break. getResourceName turns the id into its package:type/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate need not declare it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
