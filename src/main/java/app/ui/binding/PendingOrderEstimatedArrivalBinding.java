/*
 * Binds the date and time text views of layout pending_order_estimated_arrival. Here inflate
 * always adds the layout's content to parent and then binds parent itself, so the binding's root
 * is the caller's ViewGroup.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout pending_order_estimated_arrival: estimated arrival: date and time. */
public final class PendingOrderEstimatedArrivalBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView dateLabelText;

  @NonNull
  public final TextView timeLabelText;

  private PendingOrderEstimatedArrivalBinding(@NonNull View rootView, @NonNull TextView dateLabelText, @NonNull TextView timeLabelText) {
    this.rootView = rootView;
    this.dateLabelText = dateLabelText;
    this.timeLabelText = timeLabelText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingOrderEstimatedArrivalBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The two-argument inflate attaches to the non-null parent and returns parent, which is why
    // bind is given parent rather than a separate layout root.
    inflater.inflate(R.layout.pending_order_estimated_arrival, parent);
    return bind(parent);
  }

  @NonNull
  public static PendingOrderEstimatedArrivalBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.dateLabelText;
      // The search walks parent's children in index order. If parent already holds an earlier
      // child with this id, that child is the one bound, not the freshly inflated one.
      TextView dateLabelText = ViewBindings.findChildViewById(rootView, id);
      if (dateLabelText == null) {
        break missingId;
      }

      id = R.id.timeLabelText;
      TextView timeLabelText = ViewBindings.findChildViewById(rootView, id);
      if (timeLabelText == null) {
        break missingId;
      }

      return new PendingOrderEstimatedArrivalBinding(rootView, dateLabelText, timeLabelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
