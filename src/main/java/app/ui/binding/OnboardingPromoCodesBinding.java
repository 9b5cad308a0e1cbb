/*
 * Binds a LinearLayout root to a title, an OnboardingPromoCodesPagerView and a ViewPager2. The
 * root itself also serves as contentLayout, so both fields refer to one object. inflate creates
 * LayoutIds.onboardingPromoCodes and calls bind. bind casts the root first and then searches for
 * the three children in order.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodesPagerView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingPromoCodesBinding
		implements ViewBinding
{
	// Fields
	private final LinearLayout root;
	public final LinearLayout contentLayout;
	public final TextView titleText;
	public final OnboardingPromoCodesPagerView promoCodesView;
	public final ViewPager2 viewPager;

	private OnboardingPromoCodesBinding
	(
		final LinearLayout root,
		final LinearLayout contentLayout,
		final TextView titleText,
		final OnboardingPromoCodesPagerView promoCodesView,
		final ViewPager2 viewPager
	)
	{
		this.root = root;
		this.contentLayout = contentLayout;
		this.titleText = titleText;
		this.promoCodesView = promoCodesView;
		this.viewPager = viewPager;
	}

	public static OnboardingPromoCodesBinding bind
	(
		android.view.View rootView
	)
	{
		// This cast runs before any lookup, so a root that is not a LinearLayout throws
		// ClassCastException even when every child exists.
		final LinearLayout contentLayout = (LinearLayout) rootView;
		int id;
		id = ResourceIds.promoCodesTitle;
		final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
		if (titleText != null) 
		{
			id = ResourceIds.promoCodesPager;
			final OnboardingPromoCodesPagerView promoCodesView = (OnboardingPromoCodesPagerView) ViewBindings.findChildViewById(rootView, id);
			if (promoCodesView != null) 
			{
				// PagerListBinding looks up the same ResourceIds.viewPager constant, so each
				// layout's pager must carry this ID for its bind to succeed.
				id = ResourceIds.viewPager;
				final ViewPager2 viewPager2 = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
				if (viewPager2 != null) 
				{
					// contentLayout is passed twice: once as the private root returned by getRoot,
					// and once as the public contentLayout field.
					return new OnboardingPromoCodesBinding(contentLayout, contentLayout, titleText, promoCodesView, viewPager2);
				}
			}
		}
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static OnboardingPromoCodesBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.onboardingPromoCodes;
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
