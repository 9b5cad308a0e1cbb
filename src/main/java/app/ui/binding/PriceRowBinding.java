/*
 * Binds a price row, rooted in a LinearLayout, to an inner price layout plus a label and a value
 * text view. inflate creates the row and hands it to bind. bind resolves the three children in
 * order and throws on the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PriceRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * A second LinearLayout, distinct from the root, found by its own id below the root. The root
   * itself is kept separately in rootView.
   */
  public final LinearLayout priceLayout;

  public final TextView labelView;

  public final TextView valueView;

  private PriceRowBinding(LinearLayout rootView, LinearLayout priceLayout, TextView labelView,
      TextView valueView) {
    this.rootView = rootView;
    this.priceLayout = priceLayout;
    this.labelView = labelView;
    this.valueView = valueView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PriceRowBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.priceLayout;
      LinearLayout priceLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = ResourceIds.priceLabel;
      TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The value view uses the generic ResourceIds.text id rather than an id specific to price
      // rows, so that id must appear in this layout too.
      id = ResourceIds.text;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      return new PriceRowBinding((LinearLayout) rootView, priceLayout, labelView, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PriceRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The row is inflated detached, using parent for layout params, and attached only when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.priceRow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
