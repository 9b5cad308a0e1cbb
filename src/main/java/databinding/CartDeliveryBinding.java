/*
 * Wraps an inflated cart_delivery view tree, exposing its root and five child views as final
 * fields so callers skip findViewById. inflate builds the tree and passes it to bind. bind looks
 * each required child up in a fixed order and constructs the instance only when all are found;
 * otherwise it throws, naming the first missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.SelectButton;

/** View binding of layout cart_delivery: delivery: address and slot choice, replacement switch. */
public final class CartDeliveryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final SelectButton deliveryAddressButton;

  @NonNull
  public final LinearLayout deliverySlotGroup;

  @NonNull
  public final SelectButton deliverySlotText;

  @NonNull
  public final SwitchCompat replaceAllowedSwitch;

  /**
   * Private, so each instance comes from bind, which has already checked every argument for null.
   */
  private CartDeliveryBinding(@NonNull LinearLayout rootView, @NonNull TextView addressText, @NonNull SelectButton deliveryAddressButton, @NonNull LinearLayout deliverySlotGroup, @NonNull SelectButton deliverySlotText, @NonNull SwitchCompat replaceAllowedSwitch) {
    this.rootView = rootView;
    this.addressText = addressText;
    this.deliveryAddressButton = deliveryAddressButton;
    this.deliverySlotGroup = deliverySlotGroup;
    this.deliverySlotText = deliverySlotText;
    this.replaceAllowedSwitch = replaceAllowedSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartDeliveryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent is passed with attach false so the inflater can derive the root's layout params from
    // it. The addView below then attaches the root, and that call fails if attachToParent is true
    // and parent is null.
    View root = inflater.inflate(R.layout.cart_delivery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartDeliveryBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Each id is stored before its lookup, so a break leaves id on the view that was not found.
    // With deliverySlotGroup absent, id stays R.id.deliverySlotGroup and the two later lookups
    // never run.
    missingId: {
      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.deliveryAddressButton;
      SelectButton deliveryAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (deliveryAddressButton == null) {
        break missingId;
      }

      id = R.id.deliverySlotGroup;
      LinearLayout deliverySlotGroup = ViewBindings.findChildViewById(rootView, id);
      if (deliverySlotGroup == null) {
        break missingId;
      }

      id = R.id.deliverySlotText;
      SelectButton deliverySlotText = ViewBindings.findChildViewById(rootView, id);
      if (deliverySlotText == null) {
        break missingId;
      }

      id = R.id.replaceAllowedSwitch;
      SwitchCompat replaceAllowedSwitch = ViewBindings.findChildViewById(rootView, id);
      if (replaceAllowedSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after every child was
      // found.
      return new CartDeliveryBinding((LinearLayout) rootView, addressText, deliveryAddressButton, deliverySlotGroup, deliverySlotText, replaceAllowedSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
