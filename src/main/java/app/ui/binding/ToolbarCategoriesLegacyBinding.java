/*
 * Binds layout toolbar_categories_legacy: a LinearLayout root with a back-arrow container and its
 * image button, a search header frame and a TabLayout of categories. inflate creates the layout
 * and passes its root to bind, which finds the four children in order and throws on the first
 * absent one. Unlike TabHeaderBinding and ToolbarCategoriesFrichtiAtWorkBinding, it binds no
 * spaceBelowSearchbar or transparentMask.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.renravia.labellevie.R;

/** View binding of layout toolbar_categories_legacy: catalogue header with back arrow, search header and tabs. */
public final class ToolbarCategoriesLegacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * backArrowContainer and backArrowImageButton are bound separately by id. bind fails if either
   * is absent, whether or not the button sits inside the container.
   */
  @NonNull
  public final FrameLayout backArrowContainer;

  @NonNull
  public final ImageButton backArrowImageButton;

  @NonNull
  public final FrameLayout viewHeaderSearch;

  @NonNull
  public final TabLayout categoriesTabLayout;

  private ToolbarCategoriesLegacyBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout backArrowContainer, @NonNull ImageButton backArrowImageButton, @NonNull FrameLayout viewHeaderSearch, @NonNull TabLayout categoriesTabLayout) {
    this.rootView = rootView;
    this.backArrowContainer = backArrowContainer;
    this.backArrowImageButton = backArrowImageButton;
    this.viewHeaderSearch = viewHeaderSearch;
    this.categoriesTabLayout = categoriesTabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarCategoriesLegacyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Detached inflation keeps parent's layout params. When attachToParent is true, parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(R.layout.toolbar_categories_legacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCategoriesLegacyBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    missingId: {
      id = R.id.backArrowContainer;
      FrameLayout backArrowContainer = ViewBindings.findChildViewById(rootView, id);
      if (backArrowContainer == null) {
        break missingId;
      }

      id = R.id.backArrowImageButton;
      ImageButton backArrowImageButton = ViewBindings.findChildViewById(rootView, id);
      if (backArrowImageButton == null) {
        break missingId;
      }

      // viewHeaderSearch only has to exist as a FrameLayout; nothing inside it is bound here.
      id = R.id.viewHeaderSearch;
      FrameLayout viewHeaderSearch = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderSearch == null) {
        break missingId;
      }

      id = R.id.categoriesTabLayout;
      TabLayout categoriesTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (categoriesTabLayout == null) {
        break missingId;
      }

      return new ToolbarCategoriesLegacyBinding((LinearLayout) rootView, backArrowContainer, backArrowImageButton, viewHeaderSearch, categoriesTabLayout);
    }
    // id holds the last id assigned before the break, which is the first missing view in lookup
    // order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
