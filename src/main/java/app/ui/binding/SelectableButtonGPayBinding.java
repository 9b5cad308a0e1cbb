/*
 * Binds layout selectable_button_gpay: a LinearLayout root with a label and two end icons, one for
 * the checked state and one for the unchecked state. inflate builds the layout and passes its root
 * to bind, which looks up the three children in order and throws on the first that is absent. The
 * binding keeps no checked state of its own; both icons stay reachable for callers to toggle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout selectable_button_gpay: Google Pay choice with checked/unchecked marks. */
public final class SelectableButtonGPayBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final ImageView endIconChecked;

  @NonNull
  public final ImageView endIconNotChecked;

  private SelectableButtonGPayBinding(@NonNull LinearLayout rootView, @NonNull TextView labelText, @NonNull ImageView endIconChecked, @NonNull ImageView endIconNotChecked) {
    this.rootView = rootView;
    this.labelText = labelText;
    this.endIconChecked = endIconChecked;
    this.endIconNotChecked = endIconNotChecked;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableButtonGPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating detached keeps parent's layout params on the root. The later addView makes parent
    // mandatory when attachToParent is true.
    View root = inflater.inflate(R.layout.selectable_button_gpay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectableButtonGPayBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Each step sets id before its lookup, so a missing endIconChecked leaves id equal to
    // R.id.endIconChecked when control leaves this block.
    missingId: {
      id = R.id.labelText;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.endIconChecked;
      ImageView endIconChecked = ViewBindings.findChildViewById(rootView, id);
      if (endIconChecked == null) {
        break missingId;
      }

      id = R.id.endIconNotChecked;
      ImageView endIconNotChecked = ViewBindings.findChildViewById(rootView, id);
      if (endIconNotChecked == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the root is not a LinearLayout.
      return new SelectableButtonGPayBinding((LinearLayout) rootView, labelText, endIconChecked, endIconNotChecked);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
