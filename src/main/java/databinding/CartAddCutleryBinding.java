/*
 * Binds the cutlery layout's six child views to final fields once and fails at once if any is
 * missing. inflate always inflates unattached, then adds the root to parent only if asked, so the
 * binding always wraps the inflated root itself. bind looks the ids up in a fixed order and
 * returns an instance only when every lookup succeeds.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout cart_add_cutlery: cutlery: count stepper and disposable option. */
public final class CartAddCutleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton decrementButton;

  @NonNull
  public final TextView quantityText;

  @NonNull
  public final ImageButton incrementButton;

  @NonNull
  public final LinearLayout disposableCutleryGroup;

  @NonNull
  public final CheckBox disposableCheckBox;

  @NonNull
  public final TextView disposablePriceText;

  private CartAddCutleryBinding(@NonNull LinearLayout rootView, @NonNull ImageButton decrementButton, @NonNull TextView quantityText, @NonNull ImageButton incrementButton, @NonNull LinearLayout disposableCutleryGroup, @NonNull CheckBox disposableCheckBox, @NonNull TextView disposablePriceText) {
    this.rootView = rootView;
    this.decrementButton = decrementButton;
    this.quantityText = quantityText;
    this.incrementButton = incrementButton;
    this.disposableCutleryGroup = disposableCutleryGroup;
    this.disposableCheckBox = disposableCheckBox;
    this.disposablePriceText = disposablePriceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CartAddCutleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false and adding the view by hand keeps the return value as the inflated root; with
    // true, LayoutInflater would return the parent instead.
    View root = inflater.inflate(R.layout.cart_add_cutlery, parent, false);
    // attachToParent true needs a non-null parent, since the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CartAddCutleryBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding that view's id,
    // so the constructor is skipped. If quantityText is absent, for example, id is
    // R.id.quantityText and the decrementButton already found is discarded.
    missingId: {
      id = R.id.decrementButton;
      ImageButton decrementButton = ViewBindings.findChildViewById(rootView, id);
      if (decrementButton == null) {
        break missingId;
      }

      id = R.id.quantityText;
      TextView quantityText = ViewBindings.findChildViewById(rootView, id);
      if (quantityText == null) {
        break missingId;
      }

      id = R.id.incrementButton;
      ImageButton incrementButton = ViewBindings.findChildViewById(rootView, id);
      if (incrementButton == null) {
        break missingId;
      }

      id = R.id.disposableCutleryGroup;
      LinearLayout disposableCutleryGroup = ViewBindings.findChildViewById(rootView, id);
      if (disposableCutleryGroup == null) {
        break missingId;
      }

      id = R.id.disposableCheckBox;
      CheckBox disposableCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (disposableCheckBox == null) {
        break missingId;
      }

      id = R.id.disposablePriceText;
      TextView disposablePriceText = ViewBindings.findChildViewById(rootView, id);
      if (disposablePriceText == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the layout's root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new CartAddCutleryBinding((LinearLayout) rootView, decrementButton, quantityText, incrementButton, disposableCutleryGroup, disposableCheckBox, disposablePriceText);
    }
    // getResourceName turns the int id into its package:type/name form, so the message names the
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
