/*
 * Wraps layout list_loading: a FrameLayout root holding a list, its empty-state text and a
 * progress bar. inflate builds the layout and delegates to bind, which resolves all three views in
 * one expression.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.renravia.labellevie.R;

/** View binding of layout list_loading: a list, its empty text and a spinner. */
public final class ListLoadingBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ListView itemList;
  @NonNull public final TextView emptyText;
  @NonNull public final ProgressBar progressBar;

  private ListLoadingBinding(@NonNull FrameLayout rootView, @NonNull ListView itemList,
      @NonNull TextView emptyText, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.emptyText = emptyText;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListLoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with false gives the root parent's layout params without adding it. The later
    // addView attaches it, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.list_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws when the layout lacks one of the three views. */
  @NonNull
  public static ListLoadingBinding bind(@NonNull View rootView) {
    // requireViewById throws IllegalArgumentException rather than a NullPointerException naming
    // the id. Arguments are evaluated left to right, so a missing itemList is reported before the
    // other two.
    return new ListLoadingBinding((FrameLayout) rootView, rootView.requireViewById(R.id.itemList),
        rootView.requireViewById(R.id.emptyText), rootView.requireViewById(R.id.progressBar));
  }
}
