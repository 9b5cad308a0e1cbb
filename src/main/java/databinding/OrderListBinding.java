package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renravia.labellevie.R;
import viewbinding.LoginBinding;

/** View binding of layout order_list: the member's orders, a spinner and an empty-list text. */
public final class OrderListBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final RecyclerView recyclerView;
  @NonNull public final ProgressBar progressBar;
  @NonNull public final TextView placeholderText;

  private OrderListBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    recyclerView = LoginBinding.find(root, R.id.recyclerView);
    progressBar = LoginBinding.find(root, R.id.progressBar);
    placeholderText = LoginBinding.find(root, R.id.placeholderText);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new OrderListBinding(root);
  }
}
