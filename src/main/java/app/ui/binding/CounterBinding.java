/*
 * Gives typed access to the views of the counter layout: a LinearLayout root with minus and plus
 * image buttons and two text views. inflate builds the tree and hands it to bind. bind looks up
 * each child by id in a fixed order and either returns a binding with all four or throws naming
 * the first id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class CounterBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonMinus;

  @NonNull
  public final ImageButton buttonPlus;

  @NonNull
  public final TextView leftQuantityValue;

  @NonNull
  public final TextView textViewTitlePrice;

  private CounterBinding(@NonNull LinearLayout rootView, @NonNull ImageButton buttonMinus,
      @NonNull ImageButton buttonPlus, @NonNull TextView leftQuantityValue,
      @NonNull TextView textViewTitlePrice) {
    this.rootView = rootView;
    this.buttonMinus = buttonMinus;
    this.buttonPlus = buttonPlus;
    this.leftQuantityValue = leftQuantityValue;
    this.textViewTitlePrice = textViewTitlePrice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CounterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToRoot false, so parent only supplies layout params and attaching
    // happens separately below. When attachToParent is true, parent must not be null because
    // addView is called on it.
    View root = inflater.inflate(LayoutIds.counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CounterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = ResourceIds.counterButtonMinus;
      ImageButton buttonMinus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonMinus == null) {
        break missingId;
      }

      id = ResourceIds.counterButtonPlus;
      ImageButton buttonPlus = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonPlus == null) {
        break missingId;
      }

      id = ResourceIds.leftQuantityValue;
      TextView leftQuantityValue = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftQuantityValue == null) {
        break missingId;
      }

      id = ResourceIds.counterTitlePrice;
      TextView textViewTitlePrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewTitlePrice == null) {
        break missingId;
      }

      // The cast needs the layout's top view to be a LinearLayout. A view of another class here,
      // or under any id above, throws ClassCastException rather than the missing-view error.
      return new CounterBinding((LinearLayout) rootView, buttonMinus, buttonPlus, leftQuantityValue,
          textViewTitlePrice);
    }
    // id still holds the last id tried. If buttonPlus is absent, the message names
    // counterButtonPlus even when later views are also missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
