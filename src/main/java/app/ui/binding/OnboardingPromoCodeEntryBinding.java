/*
 * Gives typed access to a promo code entry layout rooted at a ConstraintLayout: an
 * OnboardingPromoCodeView, an apply button, a code input and two text views. inflate creates
 * LayoutIds.onboardingPromoCodeEntry and delegates to bind. bind resolves the five children in
 * order, the promo view first and the message text last. The binding only holds references; it
 * neither reads nor changes any view's content.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravia.labellevie.ui.components.onboarding.promocodes.OnboardingPromoCodeView;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class OnboardingPromoCodeEntryBinding
		implements ViewBinding
{
	// Fields
	private final ConstraintLayout root;
	public final OnboardingPromoCodeView promoCodeView;
	public final Button applyButton;
	public final EditText codeInput;
	public final TextView titleText;
	public final TextView messageText;

	private OnboardingPromoCodeEntryBinding
	(
		final ConstraintLayout root,
		final OnboardingPromoCodeView promoCodeView,
		final Button applyButton,
		final EditText codeInput,
		final TextView titleText,
		final TextView messageText
	)
	{
		this.root = root;
		this.promoCodeView = promoCodeView;
		this.applyButton = applyButton;
		this.codeInput = codeInput;
		this.titleText = titleText;
		this.messageText = messageText;
	}

	public static OnboardingPromoCodeEntryBinding bind
	(
		android.view.View rootView
	)
	{
		// Updated before each lookup. If only the message text is absent, id is
		// ResourceIds.promoCodeEntryMessage when the chain falls through, and that resource name
		// appears in the exception.
		int id;
		id = ResourceIds.promoCodeEntryView;
		// The cast assumes the view with this ID is an OnboardingPromoCodeView. A view of another
		// type raises ClassCastException rather than the missing-view error.
		final OnboardingPromoCodeView promoCodeView = (OnboardingPromoCodeView) ViewBindings.findChildViewById(rootView, id);
		if (promoCodeView != null) 
		{
			id = ResourceIds.promoCodeEntryApply;
			final Button applyButton = (Button) ViewBindings.findChildViewById(rootView, id);
			if (applyButton != null) 
			{
				id = ResourceIds.promoCodeEntryInput;
				final EditText codeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
				if (codeInput != null) 
				{
					id = ResourceIds.promoCodeEntryTitle;
					final TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
					if (titleText != null) 
					{
						id = ResourceIds.promoCodeEntryMessage;
						final TextView messageText = (TextView) ViewBindings.findChildViewById(rootView, id);
						if (messageText != null) 
						{
							return new OnboardingPromoCodeEntryBinding((ConstraintLayout) rootView, promoCodeView, applyButton, codeInput, titleText, messageText);
						}
					}
				}
			}
		}
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	public static OnboardingPromoCodeEntryBinding inflate
	(
		android.view.LayoutInflater inflater,
		android.view.ViewGroup parent,
		boolean attachToParent
	)
	{
		final int id = LayoutIds.onboardingPromoCodeEntry;
		// parent is used here only for layout parameters. The addView below does the optional
		// attach, so bind always receives the inflated root.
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
