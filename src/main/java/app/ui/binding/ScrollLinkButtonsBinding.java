/*
 * Gives typed access to the scrollLinkButtons layout under a ScrollView root. The children are two
 * buttons, a nested form, a content container, three LinkButtons and a Space. inflate builds the
 * tree and calls bind. bind resolves each child by ID, binds the included form through
 * EditTextFormBinding, and throws for the first absent child. Because nestedScrollView is the root
 * itself, that field and getRoot return the same ScrollView.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import com.renravia.labellevie.ui.components.LinkButton;

public final class ScrollLinkButtonsBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds its own binding for the included form, so the form's views are reached through this
   * field rather than directly.
   */
  @NonNull
  public final EditTextFormBinding includedLayout;

  @NonNull
  public final ScrollView nestedScrollView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinkButton firstLinkButton;

  @NonNull
  public final LinkButton secondLinkButton;

  @NonNull
  public final LinkButton thirdLinkButton;

  @NonNull
  public final Space space;

  /**
   * The parameter order differs from the field order. The two Button parameters and the three
   * LinkButton parameters share types, so bind's argument order alone keeps each matched to its
   * ID.
   */
  private ScrollLinkButtonsBinding(@NonNull ScrollView rootView,
      @NonNull Button firstButton, @NonNull EditTextFormBinding includedLayout,
      @NonNull LinearLayout contentLayout, @NonNull LinkButton firstLinkButton,
      @NonNull LinkButton secondLinkButton, @NonNull LinkButton thirdLinkButton,
      @NonNull ScrollView nestedScrollView, @NonNull Space space, @NonNull Button secondButton) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.includedLayout = includedLayout;
    this.contentLayout = contentLayout;
    this.firstLinkButton = firstLinkButton;
    this.secondLinkButton = secondLinkButton;
    this.thirdLinkButton = thirdLinkButton;
    this.nestedScrollView = nestedScrollView;
    this.space = space;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollLinkButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation. A true attachToParent needs a non-null
    // parent for addView.
    View root = inflater.inflate(LayoutIds.scrollLinkButtons, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollLinkButtonsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ResourceIds.firstFormButton;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = ResourceIds.includedForm;
      // Only the include's root view is found here; its inner children are resolved by
      // EditTextFormBinding.bind on the next step.
      View includedRoot = ViewBindings.findChildViewById(rootView, id);
      if (includedRoot == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so any failure inside the form's binding happens
      // before contentLayout and the link buttons are checked.
      EditTextFormBinding includedLayout = EditTextFormBinding.bind(includedRoot);

      id = ResourceIds.contentLayout;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.firstLinkButton;
      // The cast to LinkButton on assignment throws ClassCastException if the view under this ID
      // has a different class.
      LinkButton firstLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (firstLinkButton == null) {
        break missingId;
      }

      id = ResourceIds.secondLinkButton;
      LinkButton secondLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (secondLinkButton == null) {
        break missingId;
      }

      id = ResourceIds.thirdLinkButton;
      LinkButton thirdLinkButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinkButton == null) {
        break missingId;
      }

      // findChildViewById never returns the root, so the root is cast directly without a null
      // check. A root that is not a ScrollView throws ClassCastException at this point.
      ScrollView nestedScrollView = (ScrollView) rootView;

      id = ResourceIds.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = ResourceIds.secondFormButton;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // rootView is cast to ScrollView a second time here. This object and nestedScrollView are
      // the same, so both constructor parameters receive one view.
      return new ScrollLinkButtonsBinding((ScrollView) rootView, firstButton, includedLayout,
          contentLayout, firstLinkButton, secondLinkButton, thirdLinkButton, nestedScrollView, space,
          secondButton);
    }
    // id names the last attempted lookup. The direct cast of the root does not change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
