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
import com.renravia.labellevie.R;

/** View binding of layout reset_password: the new password from a reset link. */
public final class ResetPasswordBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  @NonNull public final EditText passwordInput;
  @NonNull public final EditText confirmPasswordInput;
  @NonNull public final Button submitButton;

  private ResetPasswordBinding(@NonNull View root) {
    this.rootView = (LinearLayout) root;
    passwordInput = LoginBinding.find(root, R.id.passwordInput);
    confirmPasswordInput = LoginBinding.find(root, R.id.confirmPasswordInput);
    submitButton = LoginBinding.find(root, R.id.submitButton);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    return new ResetPasswordBinding(rootView);
  }
}
