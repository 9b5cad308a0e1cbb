/*
 * Binds a RelativeLayout root to its icon image and text label. inflate creates the layout from
 * LayoutIds.imageText, optionally adds it to parent, then calls bind, which requires both children
 * and throws otherwise.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ImageTextBinding
		implements ViewBinding
{
	// Fields
	private final RelativeLayout root;
	public final ImageView iconView;
	public final TextView labelText;

	private ImageTextBinding
	(
		final RelativeLayout root,
		final ImageView iconView,
		final TextView labelText
	)
	{
		this.root = root;
		this.iconView = iconView;
		this.labelText = labelText;
	}

	public static ImageTextBinding bind
	(
		android.view.View rootView
	)
	{
		int id;
		id = ResourceIds.imageTextIcon;
		final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
		if (iconView != null) 
		{
			id = ResourceIds.imageTextLabel;
			final TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (labelText != null) 
			{
				return new ImageTextBinding((RelativeLayout) rootView, iconView, labelText);
			}
		}
		// If the icon is present but the label is absent, id was last set to
		// ResourceIds.imageTextLabel, so the message names the label. If the icon is absent, the
		// label is never looked up.
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static ImageTextBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.imageText;
		final View view = inflater.inflate(id, parent, false);
		// Adding the view after inflation keeps bind working on the new layout root. Callers
		// passing true must supply a non-null parent.
		if (attachToParent) 
		{
			parent.addView(view);
		}
		return bind(view);
	}

	@Override
	public RelativeLayout getRoot
	()
	{
		return root;
	}
}
