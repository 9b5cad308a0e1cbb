/*
 * Binds a review section under a LinearLayout root, made of a header, an action button, a
 * subtitle, a footer and a custom widget field. inflate inflates the layout and hands the root to
 * bind. bind resolves the five ids in order, and either constructs the binding or throws a
 * NullPointerException naming the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renravia.labellevie.ui.components.Trustpilot;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class TrustpilotSectionBinding implements ViewBinding {
  /**
   * Exposed through getRoot, and typed as LinearLayout because bind casts the root to that type.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final TextView headerText;

  @NonNull public final Button actionButton;

  @NonNull public final TextView subtitleText;

  @NonNull public final TextView footerText;

  /**
   * A custom view type resolved by id like the other fields. bind treats it exactly as it treats
   * the built-in widgets.
   */
  @NonNull public final Trustpilot trustpilotWidget;

  private TrustpilotSectionBinding(
      @NonNull LinearLayout rootView,
      @NonNull TextView headerText,
      @NonNull Button actionButton,
      @NonNull TextView subtitleText,
      @NonNull TextView footerText,
      @NonNull Trustpilot trustpilotWidget) {
    this.rootView = rootView;
    this.headerText = headerText;
    this.actionButton = actionButton;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
    this.trustpilotWidget = trustpilotWidget;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrustpilotSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation leaves the root unattached; addView attaches it only when attachToParent is true,
    // and in that case the parent must be non-null.
    View root = inflater.inflate(LayoutIds.trustpilotSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrustpilotSectionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the shared error path after the labeled block can
    // report it.
    int id;
    missingId:
    {
      id = ResourceIds.trustpilotHeader;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = ResourceIds.trustpilotActionButton;
      // If the header was found but this lookup fails, the break leaves trustpilotActionButton in
      // id, and the message names that resource.
      Button actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = ResourceIds.trustpilotSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.trustpilotFooter;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The widget is looked up last, so it is reported only when the four earlier views were all
      // present.
      id = ResourceIds.trustpilotWidget;
      Trustpilot trustpilotWidget = ViewBindings.findChildViewById(rootView, id);
      if (trustpilotWidget == null) {
        break missingId;
      }

      // Reached only after all five lookups succeeded. The root must be a LinearLayout, or the
      // cast throws ClassCastException.
      return new TrustpilotSectionBinding(
          (LinearLayout) rootView, headerText, actionButton, subtitleText, footerText, trustpilotWidget);
    }
    // getResourceName converts the recorded id into its package-qualified name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
