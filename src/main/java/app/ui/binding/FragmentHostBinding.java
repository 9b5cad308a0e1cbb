/*
 * Binds a LinearLayout host that holds a single FragmentContainerView, which the host's code can
 * then use as the target for fragment transactions. inflate creates the layout and defers to bind,
 * and bind throws if the container id is not found below the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentContainerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FragmentContainerView fragmentContainer;

  private FragmentHostBinding(LinearLayout rootView, FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentHostBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.fragmentContainer;
      // With only one lookup, any failure here always reports the fragment container id. A view
      // that has this id but is not a FragmentContainerView fails the cast first.
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      // The root cast to LinearLayout runs only after the container has been found.
      return new FragmentHostBinding((LinearLayout) rootView, fragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static FragmentHostBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.fragmentHost, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
