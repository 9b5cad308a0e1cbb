/*
 * Holds typed references to the six child views of the delivery_warning_view layout, whose root is
 * a LinearLayout. inflate turns the layout into views and passes the root to bind, which looks up
 * each child by id in a fixed order. Only bind calls the private constructor, and it does so only
 * after every lookup has succeeded. A missing child stops bind with a NullPointerException naming
 * the first id not found, so a caller gets every field set or no binding at all.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout delivery_warning_view: slot warning: texts, products and an action. */
public final class DeliveryWarningViewBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the interface's View return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * Only the reference is stored; nothing here sets an adapter or layout manager on the list.
   */
  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final Button actionButton;

  private DeliveryWarningViewBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull RecyclerView productsList, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.productsList = productsList;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeliveryWarningViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing the parent with false lets the inflater use it for layout parameters without adding
    // the view; the add happens below only when asked. With attachToParent true the parent must
    // not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.delivery_warning_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeliveryWarningViewBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.firstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.secondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.thirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.actionButton;
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; a root of another class throws
      // ClassCastException here, after all six children were found.
      return new DeliveryWarningViewBinding((LinearLayout) rootView, titleText, firstText, secondText, thirdText, productsList, actionButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
