/*
 * Binds the fragment_gift_codes layout, whose root is a ScrollView, to one TextView and two
 * LinearLayout containers. inflate creates the views and calls bind. bind finds sponsorText,
 * codesNew and codesUsed in that order and only then constructs the binding; any absent child
 * stops it with a NullPointerException naming that id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout fragment_gift_codes: referral and gift codes. */
public final class FragmentGiftCodesBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView sponsorText;

  @NonNull
  public final LinearLayout codesNew;

  @NonNull
  public final LinearLayout codesUsed;

  private FragmentGiftCodesBinding(@NonNull ScrollView rootView, @NonNull TextView sponsorText, @NonNull LinearLayout codesNew, @NonNull LinearLayout codesUsed) {
    this.rootView = rootView;
    this.sponsorText = sponsorText;
    this.codesNew = codesNew;
    this.codesUsed = codesUsed;
  }

  /**
   * Unlike the bindings with LinearLayout roots, getRoot here narrows the return type to
   * ScrollView, matching the stored root.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftCodesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is attached by addView only when attachToParent is true, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_gift_codes, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftCodesBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.sponsorText;
      TextView sponsorText = ViewBindings.findChildViewById(rootView, id);
      if (sponsorText == null) {
        break missingId;
      }

      id = R.id.codesNew;
      LinearLayout codesNew = ViewBindings.findChildViewById(rootView, id);
      if (codesNew == null) {
        break missingId;
      }

      id = R.id.codesUsed;
      LinearLayout codesUsed = ViewBindings.findChildViewById(rootView, id);
      if (codesUsed == null) {
        break missingId;
      }

      // The ScrollView cast succeeds only if the layout root has that class; otherwise it throws
      // ClassCastException after all three lookups have passed.
      return new FragmentGiftCodesBinding((ScrollView) rootView, sponsorText, codesNew, codesUsed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
