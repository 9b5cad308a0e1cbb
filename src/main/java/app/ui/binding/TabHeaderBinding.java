/*
 * Binds layout tab_header: a FrameLayout root with a top divider, a TabLayout of categories, a
 * spacer and a mask view. inflate creates the layout and passes its root to bind, which resolves
 * the four children in order and throws on the first missing one. Three of them are kept as plain
 * View, so for those only presence is checked, not type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.renravia.labellevie.R;

/** View binding of layout tab_header: category tabs header. */
public final class TabHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final TabLayout categoriesTabLayout;

  @NonNull
  public final View spaceBelowSearchbar;

  @NonNull
  public final View transparentMask;

  private TabHeaderBinding(@NonNull FrameLayout rootView, @NonNull View topDivider, @NonNull TabLayout categoriesTabLayout, @NonNull View spaceBelowSearchbar, @NonNull View transparentMask) {
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.categoriesTabLayout = categoriesTabLayout;
    this.spaceBelowSearchbar = spaceBelowSearchbar;
    this.transparentMask = transparentMask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation keeps parent's layout params. When attachToParent is true, addView is
    // called on parent, which must then be non-null.
    View root = inflater.inflate(R.layout.tab_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHeaderBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.topDivider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.categoriesTabLayout;
      // Only this lookup narrows the type. A view with this id that is not a TabLayout fails with
      // ClassCastException here rather than with the missing-view message.
      TabLayout categoriesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTabLayout == null) {
        break missingId;
      }

      id = R.id.spaceBelowSearchbar;
      View spaceBelowSearchbar = ViewBindings.findChildViewById(rootView, id);
      if (spaceBelowSearchbar == null) {
        break missingId;
      }

      id = R.id.transparentMask;
      View transparentMask = ViewBindings.findChildViewById(rootView, id);
      if (transparentMask == null) {
        break missingId;
      }

      return new TabHeaderBinding((FrameLayout) rootView, topDivider, categoriesTabLayout, spaceBelowSearchbar, transparentMask);
    }
    // Reached only by a break, with id naming the first of the four views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
