/*
 * Wraps an inflated pending_order_view tree: a LinearLayout root holding a Lottie status
 * animation, a status message, a slot title, an estimated-arrival view, three step views and four
 * buttons. bind checks these eleven children in declared order and builds the instance only when
 * all are present; otherwise it throws naming the first missing id. The binding only holds
 * references; playing the animation, filling texts and reacting to clicks happen in the code that
 * uses it.
 */
package databinding;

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
import com.airbnb.lottie.LottieAnimationView;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.PendingOrderEstimatedArrival;
import com.renravia.labellevie.ui.components.PendingOrderStep;

/** View binding of layout pending_order_view: live status of the pending order. */
public final class PendingOrderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic and casts to the declared type, so a view with this id of another
   * class throws ClassCastException during bind.
   */
  @NonNull
  public final LottieAnimationView statusAnimation;

  @NonNull
  public final TextView statusMessage;

  @NonNull
  public final TextView slotTitleLabel;

  @NonNull
  public final PendingOrderEstimatedArrival pendingOrderEstimatedArrival;

  /**
   * stepOne, stepTwo and stepThree are separate fields of the same type, found by distinct ids, so
   * each can be set on its own.
   */
  @NonNull
  public final PendingOrderStep stepOne;

  @NonNull
  public final PendingOrderStep stepTwo;

  @NonNull
  public final PendingOrderStep stepThree;

  /**
   * Named button as it stands; it is required like the other three buttons and is checked before
   * them.
   */
  @NonNull
  public final Button button;

  @NonNull
  public final Button buttonContactCustomerService;

  @NonNull
  public final Button buttonOrderDetails;

  @NonNull
  public final Button buttonClose;

  private PendingOrderViewBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView statusAnimation, @NonNull TextView statusMessage, @NonNull TextView slotTitleLabel, @NonNull PendingOrderEstimatedArrival pendingOrderEstimatedArrival, @NonNull PendingOrderStep stepOne, @NonNull PendingOrderStep stepTwo, @NonNull PendingOrderStep stepThree, @NonNull Button button, @NonNull Button buttonContactCustomerService, @NonNull Button buttonOrderDetails, @NonNull Button buttonClose) {
    this.rootView = rootView;
    this.statusAnimation = statusAnimation;
    this.statusMessage = statusMessage;
    this.slotTitleLabel = slotTitleLabel;
    this.pendingOrderEstimatedArrival = pendingOrderEstimatedArrival;
    this.stepOne = stepOne;
    this.stepTwo = stepTwo;
    this.stepThree = stepThree;
    this.button = button;
    this.buttonContactCustomerService = buttonContactCustomerService;
    this.buttonOrderDetails = buttonOrderDetails;
    this.buttonClose = buttonClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PendingOrderViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching manually after inflating with false keeps the returned root as the LinearLayout
    // that bind casts. attachToParent true with a null parent throws from addView.
    View root = inflater.inflate(R.layout.pending_order_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PendingOrderViewBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Eleven lookups in a row, each leaving its id behind. If stepTwo is missing, the block exits
    // with id set to R.id.stepTwo after the five views before it were found.
    missingId: {
      id = R.id.statusAnimation;
      LottieAnimationView statusAnimation = ViewBindings.findChildViewById(rootView, id);
      if (statusAnimation == null) {
        break missingId;
      }

      id = R.id.statusMessage;
      TextView statusMessage = ViewBindings.findChildViewById(rootView, id);
      if (statusMessage == null) {
        break missingId;
      }

      id = R.id.slotTitleLabel;
      TextView slotTitleLabel = ViewBindings.findChildViewById(rootView, id);
      if (slotTitleLabel == null) {
        break missingId;
      }

      id = R.id.pendingOrderEstimatedArrival;
      PendingOrderEstimatedArrival pendingOrderEstimatedArrival = ViewBindings.findChildViewById(rootView, id);
      if (pendingOrderEstimatedArrival == null) {
        break missingId;
      }

      id = R.id.stepOne;
      PendingOrderStep stepOne = ViewBindings.findChildViewById(rootView, id);
      if (stepOne == null) {
        break missingId;
      }

      id = R.id.stepTwo;
      PendingOrderStep stepTwo = ViewBindings.findChildViewById(rootView, id);
      if (stepTwo == null) {
        break missingId;
      }

      id = R.id.stepThree;
      PendingOrderStep stepThree = ViewBindings.findChildViewById(rootView, id);
      if (stepThree == null) {
        break missingId;
      }

      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.buttonContactCustomerService;
      Button buttonContactCustomerService = ViewBindings.findChildViewById(rootView, id);
      if (buttonContactCustomerService == null) {
        break missingId;
      }

      id = R.id.buttonOrderDetails;
      Button buttonOrderDetails = ViewBindings.findChildViewById(rootView, id);
      if (buttonOrderDetails == null) {
        break missingId;
      }

      id = R.id.buttonClose;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // Cast to LinearLayout; another root type throws ClassCastException only after all eleven
      // lookups.
      return new PendingOrderViewBinding((LinearLayout) rootView, statusAnimation, statusMessage, slotTitleLabel, pendingOrderEstimatedArrival, stepOne, stepTwo, stepThree, button, buttonContactCustomerService, buttonOrderDetails, buttonClose);
    }
    // The exception is a NullPointerException carrying the resource name, for example one ending
    // in :id/buttonClose when that is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
