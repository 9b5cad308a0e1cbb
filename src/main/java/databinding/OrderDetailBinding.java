package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.renravia.labellevie.R;
import viewbinding.LoginBinding;

/** View binding of layout order_detail: names, addresses, slot, products and total of an order. */
public final class OrderDetailBinding implements ViewBinding {
  @NonNull private final FrameLayout rootView;
  @NonNull public final ProgressBar orderDetailProgress;
  @NonNull public final ScrollView scrollview;
  @NonNull public final View namesContainer;
  @NonNull public final TextView firstNameLabel;
  @NonNull public final TextView firstNameValue;
  @NonNull public final TextView lastNameLabel;
  @NonNull public final TextView lastNameValue;
  @NonNull public final TextView addressLabel;
  @NonNull public final TextView addressValue;
  @NonNull public final TextView billingAddressLabel;
  @NonNull public final TextView billingAddressValue;
  @NonNull public final TextView shippingTimeLabel;
  @NonNull public final TextView shippingTimeValue;
  @NonNull public final TextView companyLabel;
  @NonNull public final TextView companyValue;
  @NonNull public final TextView productsCountText;
  @NonNull public final RecyclerView productsList;
  @NonNull public final TextView totalText;

  private OrderDetailBinding(@NonNull View root) {
    rootView = (FrameLayout) root;
    orderDetailProgress = LoginBinding.find(root, R.id.orderDetailProgress);
    scrollview = LoginBinding.find(root, R.id.scrollview);
    namesContainer = LoginBinding.find(root, R.id.namesContainer);
    firstNameLabel = LoginBinding.find(root, R.id.firstNameLabel);
    firstNameValue = LoginBinding.find(root, R.id.firstNameValue);
    lastNameLabel = LoginBinding.find(root, R.id.lastNameLabel);
    lastNameValue = LoginBinding.find(root, R.id.lastNameValue);
    addressLabel = LoginBinding.find(root, R.id.addressLabel);
    addressValue = LoginBinding.find(root, R.id.addressValue);
    billingAddressLabel = LoginBinding.find(root, R.id.billingAddressLabel);
    billingAddressValue = LoginBinding.find(root, R.id.billingAddressValue);
    shippingTimeLabel = LoginBinding.find(root, R.id.shippingTimeLabel);
    shippingTimeValue = LoginBinding.find(root, R.id.shippingTimeValue);
    companyLabel = LoginBinding.find(root, R.id.companyLabel);
    companyValue = LoginBinding.find(root, R.id.companyValue);
    productsCountText = LoginBinding.find(root, R.id.productsCountText);
    productsList = LoginBinding.find(root, R.id.productsList);
    totalText = LoginBinding.find(root, R.id.totalText);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new OrderDetailBinding(root);
  }
}
