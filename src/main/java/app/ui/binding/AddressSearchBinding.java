/*
 * Ties the address_search layout to typed fields for a text field, a RecyclerView and a button.
 * inflate() builds the tree and always ends in bind(), so both paths run the same checks. bind()
 * finds the three views under the root in a fixed order and stops at the first one that is absent,
 * reporting its id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout address_search: address search: field, suggestions, manual entry. */
public final class AddressSearchBinding implements ViewBinding {
  /**
   * Private, and exposed through getRoot(), whose return type narrows ViewBinding's View to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText searchAddressEditText;

  @NonNull
  public final RecyclerView predictionsRecyclerView;

  @NonNull
  public final Button manualAddressButton;

  private AddressSearchBinding(@NonNull LinearLayout rootView, @NonNull EditText searchAddressEditText, @NonNull RecyclerView predictionsRecyclerView, @NonNull Button manualAddressButton) {
    this.rootView = rootView;
    this.searchAddressEditText = searchAddressEditText;
    this.predictionsRecyclerView = predictionsRecyclerView;
    this.manualAddressButton = manualAddressButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false keeps the inflater from attaching while still letting a non-null parent shape
    // the layout params; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.address_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressSearchBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.searchAddressEditText;
      EditText searchAddressEditText = ViewBindings.findChildViewById(rootView, id);
      if (searchAddressEditText == null) {
        break missingId;
      }

      id = R.id.predictionsRecyclerView;
      RecyclerView predictionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (predictionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.manualAddressButton;
      Button manualAddressButton = ViewBindings.findChildViewById(rootView, id);
      if (manualAddressButton == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new AddressSearchBinding((LinearLayout) rootView, searchAddressEditText, predictionsRecyclerView, manualAddressButton);
    }
    // Example: if only manualAddressButton is missing, the first two lookups pass and the message
    // names manualAddressButton's resource entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
