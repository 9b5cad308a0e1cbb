package app.ui2;

import android.view.View;

import com.google.android.material.tabs.TabLayout;

/**
 * A catalogue toolbar: its category tabs, the view it shows, an optional back arrow and a home
 * icon.
 */
public interface ToolbarView {

    TabLayout getTabLayout();

    View getCustomView();

    View getBackArrowButton();

    View getBackArrowContainer();

    void setHomeIconVisibility(int visibility);

    void setHomeIconOnClickListener(View.OnClickListener listener);
}
