/*
 * Holds typed references to an input row's views (a text field, a submit button, an icon and a
 * divider), all found under a ConstraintLayout root. The static bind method looks up each view in
 * a fixed order and builds the object only once all four exist. The private constructor only
 * stores them. PagerListBinding calls bind on one of its included views, so that view must have
 * this structure.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class EditTextButtonBinding
		implements ViewBinding
{
	// Fields
	private final ConstraintLayout root;
	public final EditText codeInput;
	public final Button submitButton;
	public final ImageView iconView;
	public final View dividerView;

	private EditTextButtonBinding
	(
		final ConstraintLayout root,
		final EditText codeInput,
		final Button submitButton,
		final ImageView iconView,
		final View dividerView
	)
	{
		this.root = root;
		this.codeInput = codeInput;
		this.submitButton = submitButton;
		this.iconView = iconView;
		this.dividerView = dividerView;
	}

	public static EditTextButtonBinding bind
	(
		android.view.View rootView
	)
	{
		// Reassigned before every lookup, so when the chain stops it still holds the ID that was
		// not found, and the exception names that view rather than an earlier one.
		int id;
		id = ResourceIds.editTextButtonInput;
		final EditText codeInput = (EditText) ViewBindings.findChildViewById(rootView, id);
		if (codeInput != null) 
		{
			id = ResourceIds.editTextButtonSubmit;
			final Button submitButton = (Button) ViewBindings.findChildViewById(rootView, id);
			if (submitButton != null) 
			{
				id = ResourceIds.editTextButtonIcon;
				final ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
				if (iconView != null) 
				{
					id = ResourceIds.editTextButtonDivider;
					final View dividerView = ViewBindings.findChildViewById(rootView, id);
					if (dividerView != null) 
					{
						// The root is cast only after all four children are found, so a root that
						// is not a ConstraintLayout fails here with ClassCastException instead of
						// the missing-view message.
						return new EditTextButtonBinding((ConstraintLayout) rootView, codeInput, submitButton, iconView, dividerView);
					}
				}
			}
		}
		final String id_name = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(id_name));
	}

	@Override
	public ConstraintLayout getRoot
	()
	{
		return root;
	}
}
