/*
 * Ties the credit_card_item layout to typed fields for an icon, two text views and a delete
 * button. inflate() always ends in bind(), which requires all four under the root, checked in a
 * fixed order. It returns them with the LinearLayout root or throws a NullPointerException naming
 * the first absent id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout credit_card_item: saved card row. */
public final class CreditCardItemBinding implements ViewBinding {
  /**
   * Exposed through getRoot(), which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView brandIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView maskedNumber;

  @NonNull
  public final ImageButton deleteButton;

  private CreditCardItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView brandIcon, @NonNull TextView brandName, @NonNull TextView maskedNumber, @NonNull ImageButton deleteButton) {
    this.rootView = rootView;
    this.brandIcon = brandIcon;
    this.brandName = brandName;
    this.maskedNumber = maskedNumber;
    this.deleteButton = deleteButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreditCardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation never attaches; a non-null parent only supplies layout params, and attaching is
    // done below on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.credit_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreditCardItemBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.brandIcon;
      // Assigning to an ImageView local throws ClassCastException if the view with this id has
      // another class; each later lookup works the same way.
      ImageView brandIcon = ViewBindings.findChildViewById(rootView, id);
      if (brandIcon == null) {
        break missingId;
      }

      id = R.id.brandName;
      TextView brandName = ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.maskedNumber;
      TextView maskedNumber = ViewBindings.findChildViewById(rootView, id);
      if (maskedNumber == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CreditCardItemBinding((LinearLayout) rootView, brandIcon, brandName, maskedNumber, deleteButton);
    }
    // Example: with only deleteButton absent, three lookups pass and the message names
    // deleteButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
