/*
 * Gives typed access to the views of the input row layout, whose root is a LinearLayout: two
 * labels, an EditText, an icon, a hint text, and the root again as inputRowContainer. inflate
 * builds the tree from LayoutIds.inputRow and passes it to bind. bind resolves the child ids in
 * order and throws, naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class InputRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView inputRowLabelOne;

  @NonNull
  public final TextView inputRowLabelTwo;

  @NonNull
  public final EditText inputRowInputField;

  @NonNull
  public final ImageView inputRowIconView;

  /**
   * Same object as the root returned by getRoot, not a separate child view.
   */
  @NonNull
  public final LinearLayout inputRowContainer;

  @NonNull
  public final TextView inputRowHintText;

  private InputRowBinding(@NonNull LinearLayout rootView, @NonNull TextView inputRowLabelOne,
      @NonNull TextView inputRowLabelTwo, @NonNull EditText inputRowInputField,
      @NonNull ImageView inputRowIconView, @NonNull LinearLayout inputRowContainer,
      @NonNull TextView inputRowHintText) {
    this.rootView = rootView;
    this.inputRowLabelOne = inputRowLabelOne;
    this.inputRowLabelTwo = inputRowLabelTwo;
    this.inputRowInputField = inputRowInputField;
    this.inputRowIconView = inputRowIconView;
    this.inputRowContainer = inputRowContainer;
    this.inputRowHintText = inputRowHintText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InputRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new LinearLayout rather than parent, and
    // attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(LayoutIds.inputRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    missingId: {
      id = ResourceIds.inputRowLabelOne;
      TextView inputRowLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (inputRowLabelOne == null) {
        break missingId;
      }

      id = ResourceIds.inputRowLabelTwo;
      TextView inputRowLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (inputRowLabelTwo == null) {
        break missingId;
      }

      id = ResourceIds.inputRowInputField;
      // An EditText is required at this id, and a plain TextView there throws ClassCastException
      // at this assignment rather than a missing-view error.
      EditText inputRowInputField = ViewBindings.findChildViewById(rootView, id);
      if (inputRowInputField == null) {
        break missingId;
      }

      id = ResourceIds.inputRowIconView;
      ImageView inputRowIconView = ViewBindings.findChildViewById(rootView, id);
      if (inputRowIconView == null) {
        break missingId;
      }

      // The container is the root itself, taken by cast rather than looked up, because
      // findChildViewById never matches rootView. It has no presence check and id is left
      // unchanged. A root that is not a LinearLayout throws ClassCastException here, before
      // inputRowHintText is looked up.
      LinearLayout inputRowContainer = (LinearLayout) rootView;

      id = ResourceIds.inputRowHintText;
      TextView inputRowHintText = ViewBindings.findChildViewById(rootView, id);
      if (inputRowHintText == null) {
        break missingId;
      }

      // Root and container are passed as the same LinearLayout.
      return new InputRowBinding((LinearLayout) rootView, inputRowLabelOne, inputRowLabelTwo,
          inputRowInputField, inputRowIconView, inputRowContainer, inputRowHintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
