/*
 * Maps the formula_item layout to six typed child views under a LinearLayout root: an ImageView,
 * four TextViews and one LinearLayout container. inflate makes the views and calls bind. bind
 * checks the children one by one in declaration order and constructs the binding only when none is
 * missing; otherwise it throws a NullPointerException naming the first absent id.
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

/** View binding of layout formula_item: one product of a formula. */
public final class FormulaItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView productName;

  /**
   * Held as a LinearLayout, the only child container here; the binding neither adds to it nor
   * clears it.
   */
  @NonNull
  public final LinearLayout additionalInfosContainer;

  @NonNull
  public final TextView extraPrice;

  @NonNull
  public final TextView coldChip;

  @NonNull
  public final TextView hotChip;

  private FormulaItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView, @NonNull TextView productName, @NonNull LinearLayout additionalInfosContainer, @NonNull TextView extraPrice, @NonNull TextView coldChip, @NonNull TextView hotChip) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.productName = productName;
    this.additionalInfosContainer = additionalInfosContainer;
    this.extraPrice = extraPrice;
    this.coldChip = coldChip;
    this.hotChip = hotChip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormulaItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater receives the parent only for layout parameters, and attaching is done by
    // addView below, so the root is never added twice. A null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.formula_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormulaItemBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Every step assigns id before its lookup, so a break leaves id pointing at the view that
    // failed; at most six steps run.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.productName;
      TextView productName = ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = R.id.additionalInfosContainer;
      LinearLayout additionalInfosContainer = ViewBindings.findChildViewById(rootView, id);
      if (additionalInfosContainer == null) {
        break missingId;
      }

      id = R.id.extraPrice;
      TextView extraPrice = ViewBindings.findChildViewById(rootView, id);
      if (extraPrice == null) {
        break missingId;
      }

      id = R.id.coldChip;
      TextView coldChip = ViewBindings.findChildViewById(rootView, id);
      if (coldChip == null) {
        break missingId;
      }

      id = R.id.hotChip;
      TextView hotChip = ViewBindings.findChildViewById(rootView, id);
      if (hotChip == null) {
        break missingId;
      }

      // The LinearLayout cast needs the layout's root to be a LinearLayout; otherwise it throws
      // ClassCastException, not the missing-view exception.
      return new FormulaItemBinding((LinearLayout) rootView, imageView, productName, additionalInfosContainer, extraPrice, coldChip, hotChip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
