/*
 * Binds the loading form layout: a title and subtitle, six numbered text lines, a caption, a
 * progress bar, an input with helper text, a submit button and a ConstraintLayout Group. bind
 * checks these fourteen children in the order they are declared and throws NullPointerException
 * naming the first missing id. The holder is built only after all fourteen are found. inflate is
 * the usual entry point and hands the fresh tree to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

public final class LoadingFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView line1Text;

  @NonNull
  public final TextView line2Text;

  @NonNull
  public final TextView line3Text;

  @NonNull
  public final TextView line4Text;

  @NonNull
  public final TextView line5Text;

  @NonNull
  public final TextView line6Text;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references by id, so hiding
   * this group can also hide views that are held in other fields here.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final EditText input;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so instances exist only after bind has found every view.
   */
  private LoadingFormBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView line1Text, @NonNull TextView line2Text,
      @NonNull TextView line3Text, @NonNull TextView line4Text, @NonNull TextView line5Text,
      @NonNull TextView line6Text, @NonNull Group group, @NonNull TextView captionText,
      @NonNull ProgressBar progressBar, @NonNull EditText input, @NonNull TextView helperText,
      @NonNull Button submitButton) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.line1Text = line1Text;
    this.line2Text = line2Text;
    this.line3Text = line3Text;
    this.line4Text = line4Text;
    this.line5Text = line5Text;
    this.line6Text = line6Text;
    this.group = group;
    this.captionText = captionText;
    this.progressBar = progressBar;
    this.input = input;
    this.helperText = helperText;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * The view is added to parent only when attachToParent is true, and then parent must be
   * non-null. Inflation itself always leaves it unattached.
   */
  @NonNull
  public static LoadingFormBinding inflate(@NonNull LayoutInflater inflater,
      @androidx.annotation.Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.loadingForm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingFormBinding bind(@NonNull View rootView) {

    // Set before every lookup so a break leaves the failing id here for the error message.
    int id;
    missingId: {
      id = ResourceIds.loadingFormTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormLine1Text;
      TextView line1Text = ViewBindings.findChildViewById(rootView, id);
      if (line1Text == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormLine2Text;
      TextView line2Text = ViewBindings.findChildViewById(rootView, id);
      if (line2Text == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormLine3Text;
      TextView line3Text = ViewBindings.findChildViewById(rootView, id);
      if (line3Text == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormLine4Text;
      TextView line4Text = ViewBindings.findChildViewById(rootView, id);
      if (line4Text == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormLine5Text;
      TextView line5Text = ViewBindings.findChildViewById(rootView, id);
      if (line5Text == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormLine6Text;
      TextView line6Text = ViewBindings.findChildViewById(rootView, id);
      if (line6Text == null) {
        break missingId;
      }

      // Group is a View subclass, so it is found like any other child even though it draws nothing
      // itself.
      id = ResourceIds.loadingFormGroup;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormCaptionText;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormProgressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormInput;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormHelperText;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = ResourceIds.loadingFormSubmitButton;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. The root cast throws ClassCastException
      // if the layout's top view is not a ConstraintLayout.
      return new LoadingFormBinding((ConstraintLayout) rootView, titleText, subtitleText,
          line1Text, line2Text, line3Text, line4Text, line5Text, line6Text, group, captionText,
          progressBar, input, helperText, submitButton);
    }
    // getResourceName turns the failing id into its package:type/entry form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
