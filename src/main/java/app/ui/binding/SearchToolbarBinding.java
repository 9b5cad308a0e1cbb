package app.ui.binding;

import android.widget.EditText;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import app.resources2.ResourceIds;
import g8.a_2;
import g8.b_2;

/**
 * This class has no inflate method. It binds an already inflated view, as PagerListBinding does
 * for its toolbar include. The root must itself be a Toolbar.
 */
public final class SearchToolbarBinding
		implements a_2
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
		final ImageButton backButton = (ImageButton) b_2.a(rootView, id);
		if (backButton != null) 
		{
			id = ResourceIds.searchToolbarField;
			final EditText searchField = (EditText) b_2.a(rootView, id);
			if (searchField != null) 
			{
				// The root is passed twice, so root and toolbar are the same object.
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
