/*
 * Gives typed access to a form layout with three checkboxes and one text input, all under a
 * LinearLayout root. inflate creates the view tree and passes it to bind. bind looks up the four
 * children in a fixed order and either builds the binding or throws a NullPointerException naming
 * the first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class CheckboxFormBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as LinearLayout because bind casts the incoming root to that
   * class.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final CheckBox firstCheckBox;

  @NonNull public final EditText inputField;

  @NonNull public final CheckBox secondCheckBox;

  @NonNull public final CheckBox thirdCheckBox;

  private CheckboxFormBinding(
      @NonNull LinearLayout rootView,
      @NonNull CheckBox firstCheckBox,
      @NonNull EditText inputField,
      @NonNull CheckBox secondCheckBox,
      @NonNull CheckBox thirdCheckBox) {
    this.rootView = rootView;
    this.firstCheckBox = firstCheckBox;
    this.inputField = inputField;
    this.secondCheckBox = secondCheckBox;
    this.thirdCheckBox = thirdCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CheckboxFormBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true the root is added with
    // addView, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.checkboxForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CheckboxFormBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup break straight to the error path at the end,
    // instead of repeating the throw after every check.
    missingId:
    {
      id = ResourceIds.checkboxFormFirstCheckBox;
      CheckBox firstCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (firstCheckBox == null) {
        break missingId;
      }

      id = ResourceIds.checkboxFormInput;
      // Lookups follow the constructor's argument order, which puts the input between the first
      // and second checkboxes. This order decides which id is reported when more than one view is
      // absent.
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.checkboxFormSecondCheckBox;
      CheckBox secondCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (secondCheckBox == null) {
        break missingId;
      }

      id = ResourceIds.checkboxFormThirdCheckBox;
      CheckBox thirdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (thirdCheckBox == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new CheckboxFormBinding(
          (LinearLayout) rootView, firstCheckBox, inputField, secondCheckBox, thirdCheckBox);
    }
    // For example, if only the third checkbox is missing, id still holds checkboxFormThirdCheckBox
    // here, and that id's resource name ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
