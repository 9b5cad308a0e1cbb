/*
 * Binds a Toolbar root to its back button and search text field. bind looks up the two children,
 * then stores the root cast to Toolbar in both root and toolbar. PagerListBinding builds one of
 * these from its included toolbar view.
 */
package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class SearchToolbarBinding
		implements ViewBinding
{
	// Fields
	private final Toolbar root;
	public final ImageButton backButton;
	public final EditText searchField;
	public final Toolbar toolbar;

	private SearchToolbarBinding
	(
		final Toolbar root,
		final ImageButton backButton,
		final EditText searchField,
		final Toolbar toolbar
	)
	{
		this.root = root;
		this.backButton = backButton;
		this.searchField = searchField;
		this.toolbar = toolbar;
	}

	public static SearchToolbarBinding bind
	(
		android.view.View rootView
	)
	{
		int id;
		id = ResourceIds.searchToolbarBack;
		final ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
		if (backButton != null) 
		{
			id = ResourceIds.searchToolbarField;
			final EditText searchField = (EditText) ViewBindings.findChildViewById(rootView, id);
			if (searchField != null) 
			{
				// The same cast object fills root and toolbar. A root that is not a Toolbar throws
				// ClassCastException once both children have been found.
				return new SearchToolbarBinding((Toolbar) rootView, backButton, searchField, (Toolbar) rootView);
			}
		}
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	@Override
	public Toolbar getRoot
	()
	{
		return root;
	}
}
