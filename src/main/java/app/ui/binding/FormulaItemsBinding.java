/*
 * Exposes the formula_items layout as four FormulaItemView children, each followed by two plain
 * View fields, secondary and tertiary, all under a LinearLayout root. inflate creates the tree and
 * forwards its root to bind. bind fetches the twelve children in groups of three, item then
 * secondary then tertiary, for indices one to four. All twelve must exist: the first one not found
 * ends bind with a NullPointerException naming its id, and the private constructor only ever
 * receives non-null views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;
import com.renravia.labellevie.ui.components.productItem.formula.FormulaItemView;

/** View binding of layout formula_items: up to four formula products, each with its separators. */
public final class FormulaItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as FormulaItemView, so the view under this id must be of that class or a subclass; the
   * secondary and tertiary fields accept any View.
   */
  @NonNull
  public final FormulaItemView item1;

  @NonNull
  public final View secondary1;

  @NonNull
  public final View tertiary1;

  @NonNull
  public final FormulaItemView item2;

  @NonNull
  public final View secondary2;

  @NonNull
  public final View tertiary2;

  @NonNull
  public final FormulaItemView item3;

  @NonNull
  public final View secondary3;

  @NonNull
  public final View tertiary3;

  @NonNull
  public final FormulaItemView item4;

  @NonNull
  public final View secondary4;

  @NonNull
  public final View tertiary4;

  /**
   * Arguments arrive in lookup order and are stored unchanged; the fields are final, so one
   * binding always points at the same twelve views.
   */
  private FormulaItemsBinding(@NonNull LinearLayout rootView, @NonNull FormulaItemView item1, @NonNull View secondary1, @NonNull View tertiary1, @NonNull FormulaItemView item2, @NonNull View secondary2, @NonNull View tertiary2, @NonNull FormulaItemView item3, @NonNull View secondary3, @NonNull View tertiary3, @NonNull FormulaItemView item4, @NonNull View secondary4, @NonNull View tertiary4) {
    this.rootView = rootView;
    this.item1 = item1;
    this.secondary1 = secondary1;
    this.tertiary1 = tertiary1;
    this.item2 = item2;
    this.secondary2 = secondary2;
    this.tertiary2 = tertiary2;
    this.item3 = item3;
    this.secondary3 = secondary3;
    this.tertiary3 = tertiary3;
    this.item4 = item4;
    this.secondary4 = secondary4;
    this.tertiary4 = tertiary4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormulaItemsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent lends only layout parameters to the inflater; addView attaches the root when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.formula_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormulaItemsBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Example: with item3 missing, the first six lookups succeed, and the seventh breaks with id
    // set to R.id.item3. The views after it are never searched, even if they are also absent.
    missingId: {
      id = R.id.item1;
      // The generic lookup casts to FormulaItemView here; a view with id item1 of another class
      // throws ClassCastException rather than the missing-view exception.
      FormulaItemView item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }

      id = R.id.secondary1;
      View secondary1 = ViewBindings.findChildViewById(rootView, id);
      if (secondary1 == null) {
        break missingId;
      }

      id = R.id.tertiary1;
      View tertiary1 = ViewBindings.findChildViewById(rootView, id);
      if (tertiary1 == null) {
        break missingId;
      }

      id = R.id.item2;
      FormulaItemView item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }

      id = R.id.secondary2;
      View secondary2 = ViewBindings.findChildViewById(rootView, id);
      if (secondary2 == null) {
        break missingId;
      }

      id = R.id.tertiary2;
      View tertiary2 = ViewBindings.findChildViewById(rootView, id);
      if (tertiary2 == null) {
        break missingId;
      }

      id = R.id.item3;
      FormulaItemView item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }

      id = R.id.secondary3;
      View secondary3 = ViewBindings.findChildViewById(rootView, id);
      if (secondary3 == null) {
        break missingId;
      }

      id = R.id.tertiary3;
      View tertiary3 = ViewBindings.findChildViewById(rootView, id);
      if (tertiary3 == null) {
        break missingId;
      }

      id = R.id.item4;
      FormulaItemView item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }

      id = R.id.secondary4;
      View secondary4 = ViewBindings.findChildViewById(rootView, id);
      if (secondary4 == null) {
        break missingId;
      }

      id = R.id.tertiary4;
      View tertiary4 = ViewBindings.findChildViewById(rootView, id);
      if (tertiary4 == null) {
        break missingId;
      }

      // All twelve children were found when this runs; the root cast is the last check and fails
      // with ClassCastException if the root is not a LinearLayout.
      return new FormulaItemsBinding((LinearLayout) rootView, item1, secondary1, tertiary1, item2, secondary2, tertiary2, item3, secondary3, tertiary3, item4, secondary4, tertiary4);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
