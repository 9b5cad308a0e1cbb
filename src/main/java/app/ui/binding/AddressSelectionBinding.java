/*
 * Ties the address_selection layout to typed fields: a back button, a chip group with four chips,
 * two text views, a text field and a RecyclerView. inflate() builds the tree and hands it to
 * bind(), which looks up the ten children one by one. The first that is absent ends the search and
 * its resource name goes into a NullPointerException; otherwise all ten and the LinearLayout root
 * go into one holder of final fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.renravia.labellevie.R;

/** View binding of layout address_selection: address type filter, search and results. */
public final class AddressSelectionBinding implements ViewBinding {
  /**
   * Exposed only through getRoot(), which returns it as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ChipGroup filterChipGroup;

  @NonNull
  public final Chip allChip;

  @NonNull
  public final Chip homeChip;

  @NonNull
  public final Chip b2bChip;

  @NonNull
  public final Chip kioskChip;

  @NonNull
  public final TextView tvSearchTitle;

  @NonNull
  public final EditText searchField;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final RecyclerView recyclerView;

  private AddressSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageButton backButton, @NonNull ChipGroup filterChipGroup, @NonNull Chip allChip, @NonNull Chip homeChip, @NonNull Chip b2bChip, @NonNull Chip kioskChip, @NonNull TextView tvSearchTitle, @NonNull EditText searchField, @NonNull TextView tv2, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.filterChipGroup = filterChipGroup;
    this.allChip = allChip;
    this.homeChip = homeChip;
    this.b2bChip = b2bChip;
    this.kioskChip = kioskChip;
    this.tvSearchTitle = tvSearchTitle;
    this.searchField = searchField;
    this.tv2 = tv2;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddressSelectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so a non-null parent gives layout params only; the
    // addView below does the attaching, and it throws with a null parent and a true flag.
    View root = inflater.inflate(R.layout.address_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddressSelectionBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      // Lookups go in this order, so when several views are missing only the earliest, from
      // backButton down to recyclerView, is reported.
      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.filterChipGroup;
      ChipGroup filterChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (filterChipGroup == null) {
        break missingId;
      }

      id = R.id.allChip;
      // Each lookup searches the views under rootView, and assigning its result to a typed local
      // throws ClassCastException if the view found has another class.
      Chip allChip = ViewBindings.findChildViewById(rootView, id);
      if (allChip == null) {
        break missingId;
      }

      id = R.id.homeChip;
      Chip homeChip = ViewBindings.findChildViewById(rootView, id);
      if (homeChip == null) {
        break missingId;
      }

      id = R.id.b2bChip;
      Chip b2bChip = ViewBindings.findChildViewById(rootView, id);
      if (b2bChip == null) {
        break missingId;
      }

      id = R.id.kioskChip;
      Chip kioskChip = ViewBindings.findChildViewById(rootView, id);
      if (kioskChip == null) {
        break missingId;
      }

      id = R.id.tvSearchTitle;
      TextView tvSearchTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchTitle == null) {
        break missingId;
      }

      id = R.id.searchField;
      EditText searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails with ClassCastException.
      return new AddressSelectionBinding((LinearLayout) rootView, backButton, filterChipGroup, allChip, homeChip, b2bChip, kioskChip, tvSearchTitle, searchField, tv2, recyclerView);
    }
    // Example: if tv2 and recyclerView are both absent, the block breaks at tv2, so only tv2 is
    // named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
