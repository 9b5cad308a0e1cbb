/*
 * Binds a tabbed pager layout, rooted in a RelativeLayout, to a logo image, a progress bar, a
 * ViewPager and a TabLayout. The code that uses this binding can then connect the tabs to the
 * pager. inflate creates the layout and calls bind. bind looks up all four children, or throws
 * with the name of the first id it cannot find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TabbedPagerBinding implements ViewBinding {
  /**
   * Kept as a RelativeLayout and returned with that type, so callers can use
   * RelativeLayout-specific methods on it.
   */
  private final RelativeLayout rootView;

  public final ImageView logoView;

  public final ProgressBar progressBar;

  public final ViewPager viewPager;

  public final TabLayout tabLayout;

  private TabbedPagerBinding(RelativeLayout rootView, ImageView logoView, ProgressBar progressBar,
      ViewPager viewPager, TabLayout tabLayout) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.progressBar = progressBar;
    this.viewPager = viewPager;
    this.tabLayout = tabLayout;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static TabbedPagerBinding bind(View rootView) {
    int id;
    missingId: {
      id = ResourceIds.pagerLogo;
      ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = ResourceIds.pagerProgressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.pagerViewPager;
      // The ViewPager type here is the androidx.viewpager widget. A layout that uses a different
      // pager class under this id fails this cast with ClassCastException.
      ViewPager viewPager = (ViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = ResourceIds.pagerTabLayout;
      // TabLayout is the Material component type. The lookup order puts it last, so it is reported
      // only when the logo, progress bar and pager were all found.
      TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only after all four children have been found.
      return new TabbedPagerBinding((RelativeLayout) rootView, logoView, progressBar, viewPager, tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static TabbedPagerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflation is always detached, and attachment happens only through the explicit addView, so a
    // null parent is valid only when attachToParent is false.
    View root = inflater.inflate(LayoutIds.tabbedPager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
