/*
 * Binds a ConstraintLayout screen made of a content LinearLayout, a RecyclerView, a progress bar,
 * a tab container with its TabLayout, a ViewPager2 and two included sub-layouts. Each sub-layout
 * is wrapped in its own binding, EditTextButtonBinding or SearchToolbarBinding, by calling that
 * class's bind on the included view, so their children are reached through entryInclude and
 * toolbarInclude. inflate creates LayoutIds.pagerList, optionally attaches it, and delegates to
 * bind. bind walks eight lookups in order and throws on the first one that fails.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PagerListBinding
		implements ViewBinding
{
	// Fields
	private final ConstraintLayout root;
	public final LinearLayout contentLayout;
	public final RecyclerView recyclerView;
	public final ProgressBar progressBar;
	/**
	 * Nested binding for the included input row; its root is the view found under
	 * ResourceIds.pagerListEntry.
	 */
	public final EditTextButtonBinding entryInclude;
	public final SearchToolbarBinding toolbarInclude;
	public final FrameLayout tabContainer;
	public final TabLayout tabLayout;
	public final ViewPager2 viewPager;

	private PagerListBinding
	(
		final ConstraintLayout root,
		final LinearLayout contentLayout,
		final RecyclerView recyclerView,
		final ProgressBar progressBar,
		final EditTextButtonBinding entryInclude,
		final SearchToolbarBinding toolbarInclude,
		final FrameLayout tabContainer,
		final TabLayout tabLayout,
		final ViewPager2 viewPager
	)
	{
		this.root = root;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.progressBar = progressBar;
		this.entryInclude = entryInclude;
		this.toolbarInclude = toolbarInclude;
		this.tabContainer = tabContainer;
		this.tabLayout = tabLayout;
		this.viewPager = viewPager;
	}

	public static PagerListBinding bind
	(
		android.view.View rootView
	)
	{
		int id;
		id = ResourceIds.pagerListContent;
		final LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
		if (contentLayout != null) 
		{
			id = ResourceIds.pagerListRecycler;
			final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (recyclerView != null) 
			{
				id = ResourceIds.pagerListProgress;
				final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
				if (progressBar != null) 
				{
					id = ResourceIds.pagerListEntry;
					// Kept as a plain View because only the nested binding needs its children, so
					// no cast is done at this level.
					final View entryInclude = ViewBindings.findChildViewById(rootView, id);
					if (entryInclude != null) 
					{
						// The nested bind runs before the remaining lookups here. A gap inside the
						// included row therefore throws from EditTextButtonBinding.bind with that
						// row's missing ID, even if later views in this layout are also absent.
						// The included root must also be a ConstraintLayout, or the cast in that
						// bind fails.
						final EditTextButtonBinding entryInclude_binding = EditTextButtonBinding.bind(entryInclude);
						id = ResourceIds.pagerListToolbar;
						final View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
						if (toolbarInclude != null) 
						{
							// Same pattern for the toolbar include: SearchToolbarBinding.bind
							// requires its back button and search field, then casts this view to
							// Toolbar.
							final SearchToolbarBinding toolbarInclude_binding = SearchToolbarBinding.bind(toolbarInclude);
							id = ResourceIds.pagerListTabContainer;
							final FrameLayout tabContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
							if (tabContainer != null) 
							{
								id = ResourceIds.pagerListTabs;
								final TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(rootView, id);
								if (tabLayout != null) 
								{
									id = ResourceIds.viewPager;
									final ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
									if (viewPager2 != null) 
									{
										return new PagerListBinding((ConstraintLayout) rootView, contentLayout, recyclerView, progressBar, entryInclude_binding, toolbarInclude_binding, tabContainer, tabLayout, viewPager2);
									}
								}
							}
						}
					}
				}
			}
		}
		// If, for example, the tab container is missing, id holds
		// ResourceIds.pagerListTabContainer here, and the TabLayout and pager are never searched.
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static PagerListBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.pagerList;
		// Attachment is done by addView below rather than by inflate, so bind receives the
		// layout's own root.
		final View view = inflater.inflate(id, parent, false);
		if (attachToParent) 
		{
			parent.addView(view);
		}
		return bind(view);
	}

	@Override
	public ConstraintLayout getRoot
	()
	{
		return root;
	}
}
