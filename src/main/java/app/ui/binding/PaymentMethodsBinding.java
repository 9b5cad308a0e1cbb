/*
 * Binds a payment-method selection layout. It holds two tab buttons, a header, three selectable
 * option buttons, an options container and a select button, all under a LinearLayout root. inflate
 * creates the tree and forwards the root to bind. bind resolves the eight ids in a fixed order,
 * and either returns a populated binding or throws a NullPointerException naming the first one it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.SelectButton;
import com.renravia.labellevie.ui.components.SelectableButton;
import com.renravia.labellevie.ui.components.SelectableButtonGPay;
import com.renravia.labellevie.ui.components.UnderlinedButton;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class PaymentMethodsBinding implements ViewBinding {
  /**
   * Returned by getRoot, and typed as LinearLayout to match the cast in bind.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final UnderlinedButton firstTabButton;

  @NonNull public final UnderlinedButton secondTabButton;

  @NonNull public final TextView headerText;

  /**
   * This field and secondCardButton share the SelectableButton type but are looked up by separate
   * ids, so they are distinct views whenever those ids differ.
   */
  @NonNull public final SelectableButton cardButton;

  @NonNull public final SelectableButtonGPay googlePayButton;

  @NonNull public final SelectableButton secondCardButton;

  /**
   * A LinearLayout found by id among the root's descendants. It is a separate object from
   * rootView, even though both are LinearLayouts.
   */
  @NonNull public final LinearLayout optionsLayout;

  @NonNull public final SelectButton selectButton;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after every
   * lookup succeeded.
   */
  private PaymentMethodsBinding(
      @NonNull LinearLayout rootView,
      @NonNull UnderlinedButton firstTabButton,
      @NonNull UnderlinedButton secondTabButton,
      @NonNull TextView headerText,
      @NonNull SelectableButton cardButton,
      @NonNull SelectableButtonGPay googlePayButton,
      @NonNull SelectableButton secondCardButton,
      @NonNull LinearLayout optionsLayout,
      @NonNull SelectButton selectButton) {
    this.rootView = rootView;
    this.firstTabButton = firstTabButton;
    this.secondTabButton = secondTabButton;
    this.headerText = headerText;
    this.cardButton = cardButton;
    this.googlePayButton = googlePayButton;
    this.secondCardButton = secondCardButton;
    this.optionsLayout = optionsLayout;
    this.selectButton = selectButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PaymentMethodsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching; the explicit addView below handles attachment, and
    // it needs a non-null parent when asked to attach.
    View root = inflater.inflate(LayoutIds.paymentMethods, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PaymentMethodsBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress; after a break, the message is built from whatever value it
    // holds at that moment.
    int id;
    missingId:
    {
      // The tabs are resolved first, so if a tab and a later view are both missing, the exception
      // names the tab.
      id = ResourceIds.paymentFirstTab;
      UnderlinedButton firstTabButton = ViewBindings.findChildViewById(rootView, id);
      if (firstTabButton == null) {
        break missingId;
      }

      id = ResourceIds.paymentSecondTab;
      UnderlinedButton secondTabButton = ViewBindings.findChildViewById(rootView, id);
      if (secondTabButton == null) {
        break missingId;
      }

      id = ResourceIds.paymentHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ResourceIds.paymentCardButton;
      SelectableButton cardButton = ViewBindings.findChildViewById(rootView, id);
      if (cardButton == null) {
        break missingId;
      }

      id = ResourceIds.paymentGooglePayButton;
      // The lookup is generic, so the view under this id is used as a SelectableButtonGPay, and it
      // must be of that type.
      SelectableButtonGPay googlePayButton = ViewBindings.findChildViewById(rootView, id);
      if (googlePayButton == null) {
        break missingId;
      }

      id = ResourceIds.paymentSecondCardButton;
      SelectableButton secondCardButton = ViewBindings.findChildViewById(rootView, id);
      if (secondCardButton == null) {
        break missingId;
      }

      id = ResourceIds.paymentOptions;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      // The select button is checked last, so it is reported only when the other seven views were
      // found.
      id = ResourceIds.paymentSelectButton;
      SelectButton selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException here.
      return new PaymentMethodsBinding(
          (LinearLayout) rootView,
          firstTabButton,
          secondTabButton,
          headerText,
          cardButton,
          googlePayButton,
          secondCardButton,
          optionsLayout,
          selectButton);
    }
    // For example, if the header is the first missing view, id is still paymentHeader here, and
    // its resource name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
