/*
 * Binds a promotion layout rooted at a ConstraintLayout: an image, a progress bar, three text
 * views, a ConstraintLayout Group, a RecyclerView, a PromotionBannerView, and an included layout
 * wrapped in InfoBinding. inflate creates LayoutIds.promotionBanner and calls bind. bind resolves
 * nine IDs in a fixed nested order and builds the binding only when all are found. The root is
 * stored twice, as the private root and as the public rootLayout field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.renravia.labellevie.ui.components.promotion.PromotionBannerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PromotionBannerBinding
		implements ViewBinding
{
	// Fields
	private final ConstraintLayout root;
	public final ImageView imageView;
	public final ProgressBar progressBar;
	public final TextView titleText;
	/**
	 * A Group is found by ID like any other view, so it must carry
	 * ResourceIds.promotionBannerGroup in the layout.
	 */
	public final Group group;
	public final TextView subtitleText;
	public final TextView actionText;
	/**
	 * Wrapper for the included layout found under ResourceIds.promotionBannerInfo, built by
	 * InfoBinding.bind.
	 */
	public final InfoBinding infoInclude;
	public final RecyclerView recyclerView;
	public final PromotionBannerView bannerView;
	public final ConstraintLayout rootLayout;

	private PromotionBannerBinding
	(
		final ConstraintLayout root,
		final ImageView imageView,
		final ProgressBar progressBar,
		final TextView titleText,
		final Group group,
		final TextView subtitleText,
		final TextView actionText,
		final InfoBinding infoInclude,
		final RecyclerView recyclerView,
		final PromotionBannerView bannerView,
		final ConstraintLayout rootLayout
	)
	{
		this.root = root;
		this.imageView = imageView;
		this.progressBar = progressBar;
		this.titleText = titleText;
		this.group = group;
		this.subtitleText = subtitleText;
		this.actionText = actionText;
		this.infoInclude = infoInclude;
		this.recyclerView = recyclerView;
		this.bannerView = bannerView;
		this.rootLayout = rootLayout;
	}

	public static PromotionBannerBinding bind
	(
		android.view.View rootView
	)
	{
		// Holds the ID of the lookup in progress. If every view up to the recycler exists but the
		// banner view does not, id equals ResourceIds.promotionBannerView when control reaches the
		// throw.
		int id;
		id = ResourceIds.promotionBannerImage;
		final ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
		if (imageView != null) 
		{
			id = ResourceIds.promotionBannerProgress;
			final ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
			if (progressBar != null) 
			{
				id = ResourceIds.promotionBannerTitle;
				final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
				if (titleText != null) 
				{
					id = ResourceIds.promotionBannerGroup;
					final Group group = (Group) ViewBindings.findChildViewById(rootView, id);
					if (group != null) 
					{
						id = ResourceIds.promotionBannerSubtitle;
						final TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
						if (subtitleText != null) 
						{
							id = ResourceIds.promotionBannerAction;
							final TextView actionText = (TextView) ViewBindings.findChildViewById(rootView, id);
							if (actionText != null) 
							{
								id = ResourceIds.promotionBannerInfo;
								final View infoInclude = ViewBindings.findChildViewById(rootView, id);
								if (infoInclude != null) 
								{
									// InfoBinding.bind runs midway through the chain, before the
									// recycler and banner lookups, so anything it throws leaves
									// this method ahead of those checks.
									final InfoBinding infoInclude_binding = InfoBinding.bind(infoInclude);
									id = ResourceIds.promotionBannerRecycler;
									final RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
									if (recyclerView != null) 
									{
										id = ResourceIds.promotionBannerView;
										final PromotionBannerView bannerView = (PromotionBannerView) ViewBindings.findChildViewById(rootView, id);
										if (bannerView != null) 
										{
											// Cast only after all children are found; the same
											// object is passed as both root and rootLayout.
											final ConstraintLayout rootLayout = (ConstraintLayout) rootView;
											return new PromotionBannerBinding(rootLayout, imageView, progressBar, titleText, group, subtitleText, actionText, infoInclude_binding, recyclerView, bannerView, rootLayout);
										}
									}
								}
							}
						}
					}
				}
			}
		}
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static PromotionBannerBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.promotionBanner;
		// Inflated without attaching, so the returned view is the layout root. parent must be
		// non-null if attachToParent is true.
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
