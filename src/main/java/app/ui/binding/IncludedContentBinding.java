/*
 * Binds a view whose hierarchy already contains the toolbar with id categoriesToolbar. The given
 * view is kept as root without a cast. There is no inflate method, so callers pass a view they
 * built themselves.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.R;

import app.ui2.ToolbarView;

/** Binding of the included catalogue header: the toolbar with the category tabs. */
public final class IncludedContentBinding implements ViewBinding {
  @NonNull private final View rootView;

  @NonNull public final ToolbarView toolbar;

  private IncludedContentBinding(@NonNull View rootView, @NonNull ToolbarView toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludedContentBinding bind(@NonNull View rootView) {
    int id = R.id.categoriesToolbar;
    View toolbar = ViewBindings.findChildViewById(rootView, id);
    if (toolbar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast comes after the null check, so a view of another type under that id fails with
    // ClassCastException rather than with the missing-view message.
    return new IncludedContentBinding(rootView, (ToolbarView) toolbar);
  }
}
