/*
 * Binds the onboarding screen layout. It gives typed fields for an inner ConstraintLayout, a
 * circle indicator, two RecyclerViews, a scroll view, a text view, an image view, a promo-codes
 * view and an included sub-layout with its own nested binding. inflate builds the tree and passes
 * it to bind. bind resolves nine ids in a fixed order, and either returns a fully populated
 * binding or throws a NullPointerException naming the first id it did not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodesView;
import me.relex.circleindicator.CircleIndicator2;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class OnboardingFragmentBinding implements ViewBinding {
  /**
   * The root that was passed to bind, cast to ConstraintLayout. It is a different object from the
   * layout field, which is a descendant found by id.
   */
  @NonNull private final ConstraintLayout rootView;

  /**
   * A ConstraintLayout found among the root's descendants. It is matched by id only, so it is
   * never the root itself.
   */
  @NonNull public final ConstraintLayout layout;

  @NonNull public final CircleIndicator2 indicator;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final RecyclerView secondRecyclerView;

  @NonNull public final NestedScrollView scrollView;

  @NonNull public final TextView textView;

  @NonNull public final ImageView imageView;

  @NonNull public final OnboardingPromoCodesView promoCodesView;

  /**
   * Nested binding built from the included root. It is not built from this binding's whole tree.
   */
  @NonNull public final IncludedContentBinding innerBinding;

  /**
   * Private, so instances come only from bind, which calls this constructor after every lookup
   * returned non-null.
   */
  private OnboardingFragmentBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout,
      @NonNull CircleIndicator2 indicator,
      @NonNull RecyclerView recyclerView,
      @NonNull RecyclerView secondRecyclerView,
      @NonNull NestedScrollView scrollView,
      @NonNull TextView textView,
      @NonNull ImageView imageView,
      @NonNull OnboardingPromoCodesView promoCodesView,
      @NonNull IncludedContentBinding innerBinding) {
    this.rootView = rootView;
    this.layout = layout;
    this.indicator = indicator;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.scrollView = scrollView;
    this.textView = textView;
    this.imageView = imageView;
    this.promoCodesView = promoCodesView;
    this.innerBinding = innerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnboardingFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so the parent only supplies layout params. When
    // attachToParent is true, addView then requires a non-null parent.
    View root = inflater.inflate(LayoutIds.onboardingFragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnboardingFragmentBinding bind(@NonNull View rootView) {
    // Reassigned before each lookup, so after a break it holds the id whose view was missing; for
    // example, a missing scroll view leaves onboardingScrollView here.
    int id;
    missingId:
    {
      id = ResourceIds.onboardingLayout;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = ResourceIds.onboardingIndicator;
      // The lookup is generic, so the view found under this id is used as a CircleIndicator2, and
      // it needs to be of that type.
      CircleIndicator2 indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ResourceIds.onboardingRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The two RecyclerViews are resolved by separate ids, so they are two distinct views only if
      // those ids differ.
      id = ResourceIds.onboardingSecondRecyclerView;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.onboardingScrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.onboardingTextView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = ResourceIds.onboardingImageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.onboardingPromoCodes;
      OnboardingPromoCodesView promoCodesView = ViewBindings.findChildViewById(rootView, id);
      if (promoCodesView == null) {
        break missingId;
      }

      // Last in the order: this step checks only that the included root exists, then hands it to
      // IncludedContentBinding.bind on the next lines.
      id = ResourceIds.includedContent;
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }
      IncludedContentBinding innerBinding = IncludedContentBinding.bind(innerView);

      // Reached only when all nine lookups succeeded. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new OnboardingFragmentBinding(
          (ConstraintLayout) rootView,
          layout,
          indicator,
          recyclerView,
          secondRecyclerView,
          scrollView,
          textView,
          imageView,
          promoCodesView,
          innerBinding);
    }
    // Runs only after a break. getResourceName turns the recorded id into its package-qualified
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
