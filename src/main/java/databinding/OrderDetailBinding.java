/*
 * Wraps an inflated order_detail tree: a FrameLayout root holding a scroll view, name, company,
 * address, billing and shipping label/value pairs, a products count, a product list, a total and a
 * progress bar. bind looks up all eighteen children in a fixed order and builds the instance only
 * when each is found. The first absent child ends the search and is named in the exception.
 * Nothing here fills the texts or toggles visibility, so showing data or the progress bar is up to
 * the caller.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout order_detail: order detail: who, where, when, products and total. */
public final class OrderDetailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found below the root like every other view. findChildViewById searches the root's whole
   * subtree, so the views below are found whether or not they sit inside this scroll view.
   */
  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final LinearLayout namesContainer;

  @NonNull
  public final TextView lastNameLabel;

  @NonNull
  public final TextView lastNameValue;

  @NonNull
  public final TextView firstNameLabel;

  @NonNull
  public final TextView firstNameValue;

  @NonNull
  public final TextView companyLabel;

  @NonNull
  public final TextView companyValue;

  @NonNull
  public final TextView addressLabel;

  @NonNull
  public final TextView addressValue;

  @NonNull
  public final TextView billingAddressLabel;

  @NonNull
  public final TextView billingAddressValue;

  @NonNull
  public final TextView shippingTimeLabel;

  @NonNull
  public final TextView shippingTimeValue;

  /**
   * Separate from productsList; nothing in this class ties its text to the list's size.
   */
  @NonNull
  public final TextView productsCountText;

  @NonNull
  public final RecyclerView productsList;

  @NonNull
  public final TextView totalText;

  /**
   * The only progress view in this layout; this class never touches its visibility.
   */
  @NonNull
  public final ProgressBar orderDetailProgress;

  /**
   * Eighteen child views plus the root. The parameter order matches the lookup order in bind, and
   * the final fields are assigned once here.
   */
  private OrderDetailBinding(@NonNull FrameLayout rootView, @NonNull ScrollView scrollview, @NonNull LinearLayout namesContainer, @NonNull TextView lastNameLabel, @NonNull TextView lastNameValue, @NonNull TextView firstNameLabel, @NonNull TextView firstNameValue, @NonNull TextView companyLabel, @NonNull TextView companyValue, @NonNull TextView addressLabel, @NonNull TextView addressValue, @NonNull TextView billingAddressLabel, @NonNull TextView billingAddressValue, @NonNull TextView shippingTimeLabel, @NonNull TextView shippingTimeValue, @NonNull TextView productsCountText, @NonNull RecyclerView productsList, @NonNull TextView totalText, @NonNull ProgressBar orderDetailProgress) {
    this.rootView = rootView;
    this.scrollview = scrollview;
    this.namesContainer = namesContainer;
    this.lastNameLabel = lastNameLabel;
    this.lastNameValue = lastNameValue;
    this.firstNameLabel = firstNameLabel;
    this.firstNameValue = firstNameValue;
    this.companyLabel = companyLabel;
    this.companyValue = companyValue;
    this.addressLabel = addressLabel;
    this.addressValue = addressValue;
    this.billingAddressLabel = billingAddressLabel;
    this.billingAddressValue = billingAddressValue;
    this.shippingTimeLabel = shippingTimeLabel;
    this.shippingTimeValue = shippingTimeValue;
    this.productsCountText = productsCountText;
    this.productsList = productsList;
    this.totalText = totalText;
    this.orderDetailProgress = orderDetailProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // As in the other bindings, root is the inflated FrameLayout itself, not parent, because
    // attach is false. A true flag then requires a non-null parent.
    View root = inflater.inflate(R.layout.order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // The order of the lookups below decides which id is reported. With companyLabel and totalText
    // both absent, the block exits at companyLabel and totalText is never looked up.
    missingId: {
      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.namesContainer;
      LinearLayout namesContainer = ViewBindings.findChildViewById(rootView, id);
      if (namesContainer == null) {
        break missingId;
      }

      // Labels and values are separate views found one by one, so a layout missing only a value
      // view still fails even when its label exists.
      id = R.id.lastNameLabel;
      TextView lastNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastNameLabel == null) {
        break missingId;
      }

      id = R.id.lastNameValue;
      TextView lastNameValue = ViewBindings.findChildViewById(rootView, id);
      if (lastNameValue == null) {
        break missingId;
      }

      id = R.id.firstNameLabel;
      TextView firstNameLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstNameLabel == null) {
        break missingId;
      }

      id = R.id.firstNameValue;
      TextView firstNameValue = ViewBindings.findChildViewById(rootView, id);
      if (firstNameValue == null) {
        break missingId;
      }

      id = R.id.companyLabel;
      TextView companyLabel = ViewBindings.findChildViewById(rootView, id);
      if (companyLabel == null) {
        break missingId;
      }

      id = R.id.companyValue;
      TextView companyValue = ViewBindings.findChildViewById(rootView, id);
      if (companyValue == null) {
        break missingId;
      }

      id = R.id.addressLabel;
      TextView addressLabel = ViewBindings.findChildViewById(rootView, id);
      if (addressLabel == null) {
        break missingId;
      }

      id = R.id.addressValue;
      TextView addressValue = ViewBindings.findChildViewById(rootView, id);
      if (addressValue == null) {
        break missingId;
      }

      id = R.id.billingAddressLabel;
      TextView billingAddressLabel = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressLabel == null) {
        break missingId;
      }

      id = R.id.billingAddressValue;
      TextView billingAddressValue = ViewBindings.findChildViewById(rootView, id);
      if (billingAddressValue == null) {
        break missingId;
      }

      id = R.id.shippingTimeLabel;
      TextView shippingTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (shippingTimeLabel == null) {
        break missingId;
      }

      id = R.id.shippingTimeValue;
      TextView shippingTimeValue = ViewBindings.findChildViewById(rootView, id);
      if (shippingTimeValue == null) {
        break missingId;
      }

      id = R.id.productsCountText;
      TextView productsCountText = ViewBindings.findChildViewById(rootView, id);
      if (productsCountText == null) {
        break missingId;
      }

      // The product list is required like the text views; a layout without it throws before
      // totalText and orderDetailProgress are searched.
      id = R.id.productsList;
      RecyclerView productsList = ViewBindings.findChildViewById(rootView, id);
      if (productsList == null) {
        break missingId;
      }

      id = R.id.totalText;
      TextView totalText = ViewBindings.findChildViewById(rootView, id);
      if (totalText == null) {
        break missingId;
      }

      id = R.id.orderDetailProgress;
      ProgressBar orderDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (orderDetailProgress == null) {
        break missingId;
      }

      // The cast to FrameLayout runs last, so a wrong root type surfaces as ClassCastException
      // only after all eighteen lookups have succeeded.
      return new OrderDetailBinding((FrameLayout) rootView, scrollview, namesContainer, lastNameLabel, lastNameValue, firstNameLabel, firstNameValue, companyLabel, companyValue, addressLabel, addressValue, billingAddressLabel, billingAddressValue, shippingTimeLabel, shippingTimeValue, productsCountText, productsList, totalText, orderDetailProgress);
    }
    // getResourceName turns the stored int back into a package:type/entry name, so the message
    // shows the layout's id, for example ending in :id/companyLabel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
