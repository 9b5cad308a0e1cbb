/*
 * Wraps a ConstraintLayout that holds a close button, a content frame and a progress bar, and
 * gives callers direct field access to each. inflate creates the layout from
 * LayoutIds.imageButtonProgress and passes it to bind. bind resolves the three children in order
 * and either returns the binding or throws, naming the first child it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageButtonProgressBinding
		implements ViewBinding
{
	// Fields
	private final ConstraintLayout root;
	public final ImageButton closeButton;
	public final FrameLayout contentFrame;
	public final ProgressBar progressBar;

	private ImageButtonProgressBinding
	(
		final ConstraintLayout root,
		final ImageButton closeButton,
		final FrameLayout contentFrame,
		final ProgressBar progressBar
	)
	{
		this.root = root;
		this.closeButton = closeButton;
		this.contentFrame = contentFrame;
		this.progressBar = progressBar;
	}

	public static ImageButtonProgressBinding bind
	(
		android.view.View rootView
	)
	{
		int id;
		id = ResourceIds.imageButtonProgressClose;
		final ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
		if (closeButton != null) 
		{
			id = ResourceIds.imageButtonProgressFrame;
			final FrameLayout contentFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
			if (contentFrame != null) 
			{
				id = ResourceIds.imageButtonProgressBar;
				final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
				if (progressBar != null) 
				{
					return new ImageButtonProgressBinding((ConstraintLayout) rootView, closeButton, contentFrame, progressBar);
				}
			}
		}
		// Reached when any lookup returns null. For example, a missing progress bar leaves id at
		// ResourceIds.imageButtonProgressBar, so getResourceName puts that resource's full name
		// into the message.
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static ImageButtonProgressBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.imageButtonProgress;
		// Inflated with attachToRoot false, so parent only supplies layout parameters and the
		// returned view is the layout's own root rather than parent, which is what bind needs.
		final View view = inflater.inflate(id, parent, false);
		if (attachToParent) 
		{
			// parent must be non-null when attachToParent is true, because addView is called on it
			// directly.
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
