/*
 * Binds the dialog_actions layout, a LinearLayout root holding three TextViews and two Buttons, to
 * typed public fields. inflate creates the views and delegates to bind. bind looks up titleText,
 * hintText, messageText, confirmButton and invoiceButton in that order and throws a
 * NullPointerException naming the first one not found; the private constructor runs only when all
 * five exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout dialog_actions: order history row: date, count and amount, status, details and invoice buttons. */
public final class DialogActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button invoiceButton;

  /**
   * Each argument goes into the same-named final field, so the references never change after bind
   * returns.
   */
  private DialogActionsBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView hintText, @NonNull TextView messageText, @NonNull Button confirmButton, @NonNull Button invoiceButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.hintText = hintText;
    this.messageText = messageText;
    this.confirmButton = confirmButton;
    this.invoiceButton = invoiceButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogActionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // With attachToParent false the parent may be null; with it true, a null parent makes addView
    // throw.
    View root = inflater.inflate(R.layout.dialog_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogActionsBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      // The local Button type sets the cast of the generic lookup; a view with this id that is not
      // a Button throws ClassCastException.
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.invoiceButton;
      Button invoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (invoiceButton == null) {
        break missingId;
      }

      return new DialogActionsBinding((LinearLayout) rootView, titleText, hintText, messageText, confirmButton, invoiceButton);
    }
    // Example: if messageText is absent, id still holds R.id.messageText from the third step, and
    // the two button lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
