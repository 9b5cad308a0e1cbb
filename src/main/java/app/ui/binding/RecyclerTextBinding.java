/*
 * Binds a LinearLayout root that holds an inner LinearLayout, a RecyclerView, a text view and a
 * button. inflate creates LayoutIds.recyclerText and passes it to bind. bind requires all four
 * children, looked up in order, and otherwise throws naming the first one missing.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RecyclerTextBinding
		implements ViewBinding
{
	// Fields
	private final LinearLayout root;
	/**
	 * Looked up by ID among the root's children, so it is a separate view from the root returned
	 * by getRoot.
	 */
	public final LinearLayout contentLayout;
	public final RecyclerView recyclerView;
	public final TextView emptyText;
	public final Button emptyCartBtn;

	private RecyclerTextBinding
	(
		final LinearLayout root,
		final LinearLayout contentLayout,
		final RecyclerView recyclerView,
		final TextView emptyText,
		final Button emptyCartBtn
	)
	{
		this.root = root;
		this.contentLayout = contentLayout;
		this.recyclerView = recyclerView;
		this.emptyText = emptyText;
		this.emptyCartBtn = emptyCartBtn;
	}

	public static RecyclerTextBinding bind
	(
		android.view.View rootView
	)
	{
		// Set before each lookup. If the list is found but the text is missing, id is
		// ResourceIds.recyclerTextEmpty at the throw, and the button is not searched.
		int id;
		id = ResourceIds.recyclerTextContent;
		final LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
		if (contentLayout != null) 
		{
			id = ResourceIds.recyclerTextRecycler;
			final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
			if (recyclerView != null) 
			{
				id = ResourceIds.recyclerTextEmpty;
				final TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
				if (emptyText != null) 
				{
					id = ResourceIds.recyclerTextEmptyButton;
					final Button emptyCartBtn = (Button) ViewBindings.findChildViewById(rootView, id);
					if (emptyCartBtn != null) 
					{
						// The root is cast to LinearLayout only after all four children are
						// confirmed, so a root of another type fails with ClassCastException here.
						return new RecyclerTextBinding((LinearLayout) rootView, contentLayout, recyclerView, emptyText, emptyCartBtn);
					}
				}
			}
		}
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static RecyclerTextBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.recyclerText;
		// parent only supplies layout parameters here; attachment, if requested, happens through
		// addView below.
		final View view = inflater.inflate(id, parent, false);
		if (attachToParent) 
		{
			parent.addView(view);
		}
		return bind(view);
	}

	@Override
	public LinearLayout getRoot
	()
	{
		return root;
	}
}
