/*
 * Gives typed access to the linearButtonSwitch layout: one button and four Switch widgets under a
 * LinearLayout root. inflate creates the tree and forwards the root to bind. bind checks the
 * children in order, button first, then the switches from first to fourth. Any absent child causes
 * a NullPointerException naming its ID. Otherwise the views are stored in final fields reached
 * directly or through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class LinearButtonSwitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final Switch firstSwitch;

  @NonNull
  public final Switch fourthSwitch;

  @NonNull
  public final Switch secondSwitch;

  @NonNull
  public final Switch thirdSwitch;

  /**
   * The fields are declared with fourthSwitch before secondSwitch, but the constructor expects the
   * switches in first-to-fourth order. All four share one type, so bind's argument order is the
   * only thing that keeps each field matched to its ID.
   */
  private LinearButtonSwitchBinding(@NonNull LinearLayout rootView, @NonNull Button button,
      @NonNull Switch firstSwitch, @NonNull Switch secondSwitch, @NonNull Switch thirdSwitch,
      @NonNull Switch fourthSwitch) {
    this.rootView = rootView;
    this.button = button;
    this.firstSwitch = firstSwitch;
    this.fourthSwitch = fourthSwitch;
    this.secondSwitch = secondSwitch;
    this.thirdSwitch = thirdSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinearButtonSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with parent supplying layout params and attached below only when
    // attachToParent is true; that case needs a non-null parent.
    View root = inflater.inflate(LayoutIds.linearButtonSwitch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearButtonSwitchBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ResourceIds.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.firstSwitch;
      // The result is cast to android.widget.Switch on assignment. A view of a different class
      // under this ID throws ClassCastException instead of being treated as absent.
      Switch firstSwitch = ViewBindings.findChildViewById(rootView, id);
      if (firstSwitch == null) {
        break missingId;
      }

      id = ResourceIds.secondSwitch;
      Switch secondSwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondSwitch == null) {
        break missingId;
      }

      id = ResourceIds.thirdSwitch;
      Switch thirdSwitch = ViewBindings.findChildViewById(rootView, id);
      if (thirdSwitch == null) {
        break missingId;
      }

      id = ResourceIds.fourthSwitch;
      Switch fourthSwitch = ViewBindings.findChildViewById(rootView, id);
      if (fourthSwitch == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LinearButtonSwitchBinding((LinearLayout) rootView, button, firstSwitch,
          secondSwitch, thirdSwitch, fourthSwitch);
    }
    // id names the switch or button whose lookup returned null, because each step assigns it
    // before searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
