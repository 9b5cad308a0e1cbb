/*
 * Exposes six views of a FrameLayout-rooted layout: an image, two LinearLayouts, a progress bar
 * and two text views. inflate builds the layout from LayoutIds.imageProgressDetail and passes it
 * to bind. bind checks the six children in a fixed order, each check nested inside the previous
 * one, so the first absent view stops the search. Every field is final and set once in the private
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageProgressDetailBinding
		implements ViewBinding
{
	// Fields
	private final FrameLayout root;
	public final ImageView imageView;
	public final LinearLayout headerLayout;
	public final ProgressBar progressBar;
	public final LinearLayout detailsLayout;
	public final TextView titleText;
	public final TextView subtitleText;

	private ImageProgressDetailBinding
	(
		final FrameLayout root,
		final ImageView imageView,
		final LinearLayout headerLayout,
		final ProgressBar progressBar,
		final LinearLayout detailsLayout,
		final TextView titleText,
		final TextView subtitleText
	)
	{
		this.root = root;
		this.imageView = imageView;
		this.headerLayout = headerLayout;
		this.progressBar = progressBar;
		this.detailsLayout = detailsLayout;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
	}

	public static ImageProgressDetailBinding bind
	(
		android.view.View rootView
	)
	{
		// Tracks the ID of the current lookup. Suppose the image, header, progress bar and details
		// layout are found but the title is not. Then id equals ResourceIds.imageProgressTitle at
		// the throw, and the subtitle is never searched.
		int id;
		id = ResourceIds.imageProgressImage;
		final ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
		if (imageView != null) 
		{
			id = ResourceIds.imageProgressHeader;
			final LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (headerLayout != null) 
			{
				id = ResourceIds.imageProgressBar;
				final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
				if (progressBar != null) 
				{
					id = ResourceIds.imageProgressDetails;
					final LinearLayout detailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
					if (detailsLayout != null) 
					{
						id = ResourceIds.imageProgressTitle;
						final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
						if (titleText != null) 
						{
							id = ResourceIds.imageProgressSubtitle;
							final TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
							if (subtitleText != null) 
							{
								// The cast to FrameLayout happens only here, after every child is
								// present, so a root of another type raises ClassCastException
								// instead of the missing-view error.
								return new ImageProgressDetailBinding((FrameLayout) rootView, imageView, headerLayout, progressBar, detailsLayout, titleText, subtitleText);
							}
						}
					}
				}
			}
		}
		// getResourceName turns the integer ID that failed into its readable resource name for the
		// exception message.
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static ImageProgressDetailBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.imageProgressDetail;
		// Not attached during inflation, so bind receives the layout's own root; the optional
		// attach step follows.
		final View view = inflater.inflate(id, parent, false);
		if (attachToParent) 
		{
			parent.addView(view);
		}
		return bind(view);
	}

	@Override
	public FrameLayout getRoot
	()
	{
		return root;
	}
}
