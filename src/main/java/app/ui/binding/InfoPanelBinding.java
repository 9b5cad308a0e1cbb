/*
 * Binds an information panel with an icon, a title, a subtitle, five labels and a divider. Like
 * some other bindings here it has no inflate method, so the caller supplies an already built root
 * to bind. bind checks nine ids in a fixed order, and it returns a binding only when every one
 * resolves; otherwise it throws a NullPointerException with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.ResourceIds;

public final class InfoPanelBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageView icon;

  @NonNull public final TextView titleText;

  @NonNull public final TextView subtitleText;

  @NonNull public final TextView firstLabel;

  @NonNull public final TextView secondLabel;

  @NonNull public final TextView thirdLabel;

  @NonNull public final TextView fourthLabel;

  @NonNull public final TextView fifthLabel;

  /**
   * Typed as plain View, so any view type carrying the divider id satisfies the lookup.
   */
  @NonNull public final View divider;

  /**
   * Private, so bind is the only way to build an instance, and bind calls it only after all nine
   * lookups succeed.
   */
  private InfoPanelBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ImageView icon,
      @NonNull TextView titleText,
      @NonNull TextView subtitleText,
      @NonNull TextView firstLabel,
      @NonNull TextView secondLabel,
      @NonNull TextView thirdLabel,
      @NonNull TextView fourthLabel,
      @NonNull TextView fifthLabel,
      @NonNull View divider) {
    this.rootView = rootView;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.fourthLabel = fourthLabel;
    this.fifthLabel = fifthLabel;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a ConstraintLayout with all nine ids among its descendants. A null root is
   * excluded by the NonNull contract, since the error path dereferences it.
   */
  @NonNull
  public static InfoPanelBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup; after a break it still holds the failing lookup's id,
    // which lets a single throw statement cover all nine checks.
    int id;
    missingId:
    {
      id = ResourceIds.infoPanelIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.infoPanelTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.infoPanelSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // The five labels are looked up in numeric order after the title and subtitle. This order
      // only affects which id is reported when several are missing.
      id = ResourceIds.infoPanelFirstLabel;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = ResourceIds.infoPanelSecondLabel;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = ResourceIds.infoPanelThirdLabel;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = ResourceIds.infoPanelFourthLabel;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = ResourceIds.infoPanelFifthLabel;
      TextView fifthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fifthLabel == null) {
        break missingId;
      }

      // The divider is checked last, so it is reported only when all eight earlier views were
      // found.
      id = ResourceIds.infoPanelDivider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, otherwise it throws
      // ClassCastException after all lookups passed.
      return new InfoPanelBinding(
          (ConstraintLayout) rootView,
          icon,
          titleText,
          subtitleText,
          firstLabel,
          secondLabel,
          thirdLabel,
          fourthLabel,
          fifthLabel,
          divider);
    }
    // For example, if the third label is the first view missing, the message names
    // infoPanelThirdLabel's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
