/*
 * Binds a Toolbar root to a header LinearLayout, an included layout wrapped in BadgeHeaderBinding,
 * a logo image, and a body LinearLayout with its text. bind resolves these in order and stores the
 * root twice, as root and as toolbar.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ToolbarDetailBinding
		implements ViewBinding
{
	// Fields
	private final Toolbar root;
	public final LinearLayout headerLayout;
	/**
	 * Wrapper for the included view found under ResourceIds.toolbarDetailFooter.
	 */
	public final BadgeHeaderBinding footerInclude;
	public final Toolbar toolbar;
	public final ImageView logoView;
	public final LinearLayout bodyLayout;
	public final TextView bodyText;

	private ToolbarDetailBinding
	(
		final Toolbar root,
		final LinearLayout headerLayout,
		final BadgeHeaderBinding footerInclude,
		final Toolbar toolbar,
		final ImageView logoView,
		final LinearLayout bodyLayout,
		final TextView bodyText
	)
	{
		this.root = root;
		this.headerLayout = headerLayout;
		this.footerInclude = footerInclude;
		this.toolbar = toolbar;
		this.logoView = logoView;
		this.bodyLayout = bodyLayout;
		this.bodyText = bodyText;
	}

	public static ToolbarDetailBinding bind
	(
		android.view.View rootView
	)
	{
		int id;
		id = ResourceIds.toolbarDetailHeader;
		final LinearLayout headerLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
		if (headerLayout != null) 
		{
			id = ResourceIds.toolbarDetailFooter;
			final View footerInclude = ViewBindings.findChildViewById(rootView, id);
			if (footerInclude != null) 
			{
				// BadgeHeaderBinding.bind runs before the logo and body are checked, so whatever
				// it throws leaves this method first.
				final BadgeHeaderBinding footerInclude_binding = BadgeHeaderBinding.bind(footerInclude);
				// The root is cast in the middle of the chain, after the header and footer are
				// found but before the logo is searched. A non-Toolbar root therefore fails here
				// even when the logo or body is also missing.
				final Toolbar toolbar = (Toolbar) rootView;
				id = ResourceIds.toolbarDetailLogo;
				final ImageView logoView = (ImageView) ViewBindings.findChildViewById(rootView, id);
				if (logoView != null) 
				{
					id = ResourceIds.toolbarDetailBody;
					final LinearLayout bodyLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
					if (bodyLayout != null) 
					{
						id = ResourceIds.toolbarDetailBodyText;
						final TextView bodyText = (TextView) ViewBindings.findChildViewById(rootView, id);
						if (bodyText != null) 
						{
							return new ToolbarDetailBinding(toolbar, headerLayout, footerInclude_binding, toolbar, logoView, bodyLayout, bodyText);
						}
					}
				}
			}
		}
		// For example, with the logo present and the body layout absent, id is
		// ResourceIds.toolbarDetailBody here, and the body text is never searched.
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
