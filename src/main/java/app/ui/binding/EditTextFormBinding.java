/*
 * Wraps an existing view tree that holds three text inputs and a label. There is no inflate method
 * here, so callers must obtain the root themselves and pass it to bind. bind resolves each child
 * by id, stops at the first one that is missing, and reports it by resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;

public final class EditTextFormBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final EditText firstInput;

  @NonNull public final EditText secondInput;

  @NonNull public final TextView labelText;

  @NonNull public final EditText thirdInput;

  private EditTextFormBinding(
      @NonNull LinearLayout rootView,
      @NonNull EditText firstInput,
      @NonNull EditText secondInput,
      @NonNull TextView labelText,
      @NonNull EditText thirdInput) {
    this.rootView = rootView;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.labelText = labelText;
    this.thirdInput = thirdInput;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout that has all four ids among its descendants; otherwise bind
   * throws instead of returning.
   */
  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.editTextFormFirstInput;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when no view matches, which is what sends control to the break.
      EditText firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = ResourceIds.editTextFormSecondInput;
      EditText secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = ResourceIds.editTextFormLabel;
      // Typed as TextView while its neighbours are EditText, so the view found under this id needs
      // to be at least a TextView.
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = ResourceIds.editTextFormThirdInput;
      EditText thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      return new EditTextFormBinding(
          (LinearLayout) rootView, firstInput, secondInput, labelText, thirdInput);
    }
    // The message takes the resource name of the id recorded just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
