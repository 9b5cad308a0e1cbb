/*
 * Wraps an inflated fragment_sponsorship tree whose root is a ScrollView, exposing only that root.
 * bind performs no child lookups, so it never throws the missing-view exception and succeeds for
 * any ScrollView.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout fragment_sponsorship: referral page; the fragment looks its views up by id. */
public final class FragmentSponsorshipBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private FragmentSponsorshipBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSponsorshipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false keeps root as the ScrollView itself, which the cast in bind
    // relies on.
    View root = inflater.inflate(R.layout.fragment_sponsorship, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSponsorshipBinding bind(@NonNull View rootView) {
    // The cast is the sole check; a root that is not a ScrollView throws ClassCastException.
    return new FragmentSponsorshipBinding((ScrollView) rootView);
  }
}
