/*
 * Binds layout toolbar_categories_at_work: a FrameLayout root holding an address button with its
 * icon and text, a chip text, a delivery slots button with its icon and text, a TabLayout of
 * categories and two plain views. inflate creates the layout and gives its root to bind. bind
 * looks up all ten children in a fixed order and throws on the first missing one. The binding sets
 * no text, listeners or visibility; it only exposes the views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.tabs.TabLayout;
import com.renravia.labellevie.R;

/** View binding of layout toolbar_categories_at_work: workplace catalogue header: address and delivery slot buttons, tabs. */
public final class ToolbarCategoriesFrichtiAtWorkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * addressButton, addressIcon and addressText are bound as three separate fields, each found by
   * its own id. The lookup does not depend on whether the icon and text are nested inside the
   * button.
   */
  @NonNull
  public final LinearLayout addressButton;

  @NonNull
  public final ImageView addressIcon;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView chipCantine;

  @NonNull
  public final LinearLayout deliverySlotsButton;

  @NonNull
  public final ImageView deliveryIcon;

  @NonNull
  public final TextView deliveryText;

  /**
   * TabHeaderBinding uses the same ids, R.id.categoriesTabLayout, spaceBelowSearchbar and
   * transparentMask, but wraps a different layout.
   */
  @NonNull
  public final TabLayout categoriesTabLayout;

  @NonNull
  public final View spaceBelowSearchbar;

  @NonNull
  public final View transparentMask;

  private ToolbarCategoriesFrichtiAtWorkBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout addressButton, @NonNull ImageView addressIcon, @NonNull TextView addressText, @NonNull TextView chipCantine, @NonNull LinearLayout deliverySlotsButton, @NonNull ImageView deliveryIcon, @NonNull TextView deliveryText, @NonNull TabLayout categoriesTabLayout, @NonNull View spaceBelowSearchbar, @NonNull View transparentMask) {
    this.rootView = rootView;
    this.addressButton = addressButton;
    this.addressIcon = addressIcon;
    this.addressText = addressText;
    this.chipCantine = chipCantine;
    this.deliverySlotsButton = deliverySlotsButton;
    this.deliveryIcon = deliveryIcon;
    this.deliveryText = deliveryText;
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
  public static ToolbarCategoriesFrichtiAtWorkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with false and then calling addView keeps parent's layout params on the root and
    // still hands bind the layout root rather than parent. parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.toolbar_categories_at_work, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarCategoriesFrichtiAtWorkBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Lookups run the address views first, then the chip, then the delivery views, then the tab
    // row. If several are missing, only the earliest in this order is reported; for example,
    // addressText is reported before deliveryText.
    missingId: {
      id = R.id.addressButton;
      LinearLayout addressButton = ViewBindings.findChildViewById(rootView, id);
      if (addressButton == null) {
        break missingId;
      }

      id = R.id.addressIcon;
      ImageView addressIcon = ViewBindings.findChildViewById(rootView, id);
      if (addressIcon == null) {
        break missingId;
      }

      id = R.id.addressText;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.chipCantine;
      TextView chipCantine = ViewBindings.findChildViewById(rootView, id);
      if (chipCantine == null) {
        break missingId;
      }

      id = R.id.deliverySlotsButton;
      LinearLayout deliverySlotsButton = ViewBindings.findChildViewById(rootView, id);
      if (deliverySlotsButton == null) {
        break missingId;
      }

      id = R.id.deliveryIcon;
      ImageView deliveryIcon = ViewBindings.findChildViewById(rootView, id);
      if (deliveryIcon == null) {
        break missingId;
      }

      id = R.id.deliveryText;
      TextView deliveryText = ViewBindings.findChildViewById(rootView, id);
      if (deliveryText == null) {
        break missingId;
      }

      id = R.id.categoriesTabLayout;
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

      // The root must be a FrameLayout. Any other type fails this cast with ClassCastException,
      // even after all ten lookups have succeeded.
      return new ToolbarCategoriesFrichtiAtWorkBinding((FrameLayout) rootView, addressButton, addressIcon, addressText, chipCantine, deliverySlotsButton, deliveryIcon, deliveryText, categoriesTabLayout, spaceBelowSearchbar, transparentMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
