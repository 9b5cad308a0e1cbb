/*
 * Gives typed access to the twenty-seven child views of the formula_creation layout, whose root is
 * a LinearLayout: four LinearLayouts, seven ImageViews, fifteen TextViews and one Button. inflate
 * builds the view tree and hands its root to bind. bind finds each child by id, one after another,
 * and only when all were found passes them with the root to the private constructor. The first
 * lookup that returns null ends bind with a NullPointerException naming that id, so no partly
 * filled binding can exist.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.renravia.labellevie.R;

/** View binding of layout formula_creation: formula builder: name, type, one row per part, extras, add button. */
public final class DetailScreenBinding2 implements ViewBinding {
  /**
   * Returned by getRoot; bind fills it by casting the view it was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView priceText;

  /**
   * The four row containers are kept as LinearLayouts, so callers can use LinearLayout members on
   * them. Their label and value texts are separate fields, looked up from the root rather than
   * through the row.
   */
  @NonNull
  public final LinearLayout rowOne;

  /**
   * Seven ImageViews are numbered one to seven; the binding only holds them and sets no image.
   */
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final TextView rowFourLabel;

  @NonNull
  public final LinearLayout rowTwo;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final TextView rowOneValue;

  @NonNull
  public final TextView rowOneLabel;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final TextView rowFourValue;

  @NonNull
  public final LinearLayout rowThree;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final TextView rowTwoValue;

  @NonNull
  public final TextView rowTwoLabel;

  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final LinearLayout rowFour;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final TextView rowThreeValue;

  @NonNull
  public final TextView rowThreeLabel;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button btnAddToCart;

  /**
   * Private so that only bind, after checking every child, can create an instance; each argument
   * is stored unchanged in the field of the same name.
   */
  private DetailScreenBinding2(@NonNull LinearLayout rootView, @NonNull TextView ratingText, @NonNull TextView priceText, @NonNull LinearLayout rowOne, @NonNull ImageView imageOne, @NonNull TextView detailText, @NonNull TextView noteText, @NonNull ImageView imageFive, @NonNull TextView rowFourLabel, @NonNull LinearLayout rowTwo, @NonNull ImageView imageTwo, @NonNull TextView rowOneValue, @NonNull TextView rowOneLabel, @NonNull ImageView imageSix, @NonNull TextView rowFourValue, @NonNull LinearLayout rowThree, @NonNull ImageView imageThree, @NonNull TextView rowTwoValue, @NonNull TextView rowTwoLabel, @NonNull ImageView imageSeven, @NonNull TextView footerText, @NonNull LinearLayout rowFour, @NonNull ImageView imageFour, @NonNull TextView rowThreeValue, @NonNull TextView rowThreeLabel, @NonNull TextView subtitleText, @NonNull TextView titleText, @NonNull Button btnAddToCart) {
    this.rootView = rootView;
    this.ratingText = ratingText;
    this.priceText = priceText;
    this.rowOne = rowOne;
    this.imageOne = imageOne;
    this.detailText = detailText;
    this.noteText = noteText;
    this.imageFive = imageFive;
    this.rowFourLabel = rowFourLabel;
    this.rowTwo = rowTwo;
    this.imageTwo = imageTwo;
    this.rowOneValue = rowOneValue;
    this.rowOneLabel = rowOneLabel;
    this.imageSix = imageSix;
    this.rowFourValue = rowFourValue;
    this.rowThree = rowThree;
    this.imageThree = imageThree;
    this.rowTwoValue = rowTwoValue;
    this.rowTwoLabel = rowTwoLabel;
    this.imageSeven = imageSeven;
    this.footerText = footerText;
    this.rowFour = rowFour;
    this.imageFour = imageFour;
    this.rowThreeValue = rowThreeValue;
    this.rowThreeLabel = rowThreeLabel;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.btnAddToCart = btnAddToCart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout parameters to the inflater here; the view is attached by
    // addView below when attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.formula_creation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScreenBinding2 bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // The labeled block lets each failed lookup leave with break; it cannot be left any other way,
    // because its last statement returns. The label and the String below share the name missingId
    // without clashing, since Java keeps labels and variables apart.
    missingId: {
      id = R.id.ratingText;
      // findChildViewById is generic, so the found view is cast to the declared local type. A view
      // with this id but another class throws ClassCastException instead of the missing-view
      // exception.
      TextView ratingText = ViewBindings.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.rowOne;
      LinearLayout rowOne = ViewBindings.findChildViewById(rootView, id);
      if (rowOne == null) {
        break missingId;
      }

      id = R.id.imageOne;
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = R.id.noteText;
      TextView noteText = ViewBindings.findChildViewById(rootView, id);
      if (noteText == null) {
        break missingId;
      }

      id = R.id.imageFive;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      // Lookups follow this fixed order, not the row numbering. If rowFourLabel, the eighth
      // lookup, and rowOneValue, the eleventh, are both absent, the message names rowFourLabel and
      // the later lookups never run.
      id = R.id.rowFourLabel;
      TextView rowFourLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowFourLabel == null) {
        break missingId;
      }

      id = R.id.rowTwo;
      LinearLayout rowTwo = ViewBindings.findChildViewById(rootView, id);
      if (rowTwo == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.rowOneValue;
      TextView rowOneValue = ViewBindings.findChildViewById(rootView, id);
      if (rowOneValue == null) {
        break missingId;
      }

      id = R.id.rowOneLabel;
      TextView rowOneLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowOneLabel == null) {
        break missingId;
      }

      id = R.id.imageSix;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.rowFourValue;
      TextView rowFourValue = ViewBindings.findChildViewById(rootView, id);
      if (rowFourValue == null) {
        break missingId;
      }

      id = R.id.rowThree;
      LinearLayout rowThree = ViewBindings.findChildViewById(rootView, id);
      if (rowThree == null) {
        break missingId;
      }

      id = R.id.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.rowTwoValue;
      TextView rowTwoValue = ViewBindings.findChildViewById(rootView, id);
      if (rowTwoValue == null) {
        break missingId;
      }

      id = R.id.rowTwoLabel;
      TextView rowTwoLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowTwoLabel == null) {
        break missingId;
      }

      id = R.id.imageSeven;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.rowFour;
      LinearLayout rowFour = ViewBindings.findChildViewById(rootView, id);
      if (rowFour == null) {
        break missingId;
      }

      id = R.id.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.rowThreeValue;
      TextView rowThreeValue = ViewBindings.findChildViewById(rootView, id);
      if (rowThreeValue == null) {
        break missingId;
      }

      id = R.id.rowThreeLabel;
      TextView rowThreeLabel = ViewBindings.findChildViewById(rootView, id);
      if (rowThreeLabel == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Last of the twenty-seven lookups; reaching the constructor call means every id was found.
      id = R.id.btnAddToCart;
      Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      // The root is cast only at this point, so a root that is not a LinearLayout throws
      // ClassCastException even when all children exist.
      return new DetailScreenBinding2((LinearLayout) rootView, ratingText, priceText, rowOne, imageOne, detailText, noteText, imageFive, rowFourLabel, rowTwo, imageTwo, rowOneValue, rowOneLabel, imageSix, rowFourValue, rowThree, imageThree, rowTwoValue, rowTwoLabel, imageSeven, footerText, rowFour, imageFour, rowThreeValue, rowThreeLabel, subtitleText, titleText, btnAddToCart);
    }
    // Reached only by break, with id holding the failed lookup. getResourceName gives the full
    // package:type/entry form, so the message ends with the id's package, the type id and its
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
