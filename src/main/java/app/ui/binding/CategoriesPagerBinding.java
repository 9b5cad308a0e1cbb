/*
 * Binds a layout made of a custom pager and an included sub-layout, which gets its own nested
 * binding. inflate inflates the layout and forwards the root to bind. bind resolves the pager
 * first, then the included root, and throws a NullPointerException that names the first id it
 * cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.categoriesBam.CustomViewPager;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class CategoriesPagerBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final CustomViewPager viewPager;

  /**
   * Nested binding for the included layout. It is built from the included root view, not from this
   * binding's whole tree.
   */
  @NonNull public final IncludedContentBinding innerBinding;

  private CategoriesPagerBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull CustomViewPager viewPager,
      @NonNull IncludedContentBinding innerBinding) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.innerBinding = innerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CategoriesPagerBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached, and addView runs only on request, so a caller that passes
    // attachToParent as true must also pass a non-null parent.
    View root = inflater.inflate(LayoutIds.categoriesPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CategoriesPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId:
    {
      id = ResourceIds.categoriesViewPager;
      CustomViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // This step checks only that the included root exists. Its inner views are left to
      // IncludedContentBinding.bind a few lines below.
      id = ResourceIds.includedContent;
      View innerView = ViewBindings.findChildViewById(rootView, id);
      if (innerView == null) {
        break missingId;
      }
      IncludedContentBinding innerBinding = IncludedContentBinding.bind(innerView);

      // Only reached once both lookups returned non-null. The root must be a ConstraintLayout, or
      // the cast throws ClassCastException.
      return new CategoriesPagerBinding((ConstraintLayout) rootView, viewPager, innerBinding);
    }
    // Runs only after a break, when id still holds the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
