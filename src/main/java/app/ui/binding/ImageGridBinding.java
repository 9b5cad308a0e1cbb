/*
 * Gives typed access to the formula_creation_mini layout: seven ImageViews, three TextViews and
 * one Button under a LinearLayout root. inflate creates the views and passes the root to bind,
 * which looks up all eleven children before calling the private constructor. The first id that
 * resolves to nothing ends bind with a NullPointerException carrying that id's resource name, so
 * callers never see a binding with a null field.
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

/** View binding of layout formula_creation_mini: compact formula builder: part icons joined by lines, add button. */
public final class ImageGridBinding implements ViewBinding {
  /**
   * Exposed through getRoot as a LinearLayout; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageFive;

  @NonNull
  public final TextView textOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final ImageView imageSix;

  @NonNull
  public final TextView textTwo;

  @NonNull
  public final ImageView imageThree;

  @NonNull
  public final ImageView imageSeven;

  @NonNull
  public final TextView textThree;

  @NonNull
  public final ImageView imageFour;

  @NonNull
  public final Button btnAddToCart;

  /**
   * Parameters follow the lookup order rather than numeric order; each is stored in the same-named
   * final field.
   */
  private ImageGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageOne, @NonNull ImageView imageFive, @NonNull TextView textOne, @NonNull ImageView imageTwo, @NonNull ImageView imageSix, @NonNull TextView textTwo, @NonNull ImageView imageThree, @NonNull ImageView imageSeven, @NonNull TextView textThree, @NonNull ImageView imageFour, @NonNull Button btnAddToCart) {
    this.rootView = rootView;
    this.imageOne = imageOne;
    this.imageFive = imageFive;
    this.textOne = textOne;
    this.imageTwo = imageTwo;
    this.imageSix = imageSix;
    this.textTwo = textTwo;
    this.imageThree = imageThree;
    this.imageSeven = imageSeven;
    this.textThree = textThree;
    this.imageFour = imageFour;
    this.btnAddToCart = btnAddToCart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageGridBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent serves only for layout parameters during inflation; addView attaches the root
    // afterwards when attachToParent is true, and a null parent then throws.
    View root = inflater.inflate(R.layout.formula_creation_mini, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageGridBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // Lookups run in triples, image N, image N plus four, then text N, for N from one to three,
    // followed by imageFour and the button. So with imageTwo and imageSix both missing, the fourth
    // step breaks and the message names imageTwo.
    missingId: {
      id = R.id.imageOne;
      // The generic lookup casts to ImageView; a view with this id of another class throws
      // ClassCastException, not the missing-view exception.
      ImageView imageOne = ViewBindings.findChildViewById(rootView, id);
      if (imageOne == null) {
        break missingId;
      }

      id = R.id.imageFive;
      ImageView imageFive = ViewBindings.findChildViewById(rootView, id);
      if (imageFive == null) {
        break missingId;
      }

      id = R.id.textOne;
      TextView textOne = ViewBindings.findChildViewById(rootView, id);
      if (textOne == null) {
        break missingId;
      }

      id = R.id.imageTwo;
      ImageView imageTwo = ViewBindings.findChildViewById(rootView, id);
      if (imageTwo == null) {
        break missingId;
      }

      id = R.id.imageSix;
      ImageView imageSix = ViewBindings.findChildViewById(rootView, id);
      if (imageSix == null) {
        break missingId;
      }

      id = R.id.textTwo;
      TextView textTwo = ViewBindings.findChildViewById(rootView, id);
      if (textTwo == null) {
        break missingId;
      }

      id = R.id.imageThree;
      ImageView imageThree = ViewBindings.findChildViewById(rootView, id);
      if (imageThree == null) {
        break missingId;
      }

      id = R.id.imageSeven;
      ImageView imageSeven = ViewBindings.findChildViewById(rootView, id);
      if (imageSeven == null) {
        break missingId;
      }

      id = R.id.textThree;
      TextView textThree = ViewBindings.findChildViewById(rootView, id);
      if (textThree == null) {
        break missingId;
      }

      id = R.id.imageFour;
      ImageView imageFour = ViewBindings.findChildViewById(rootView, id);
      if (imageFour == null) {
        break missingId;
      }

      id = R.id.btnAddToCart;
      Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToCart == null) {
        break missingId;
      }

      return new ImageGridBinding((LinearLayout) rootView, imageOne, imageFive, textOne, imageTwo, imageSix, textTwo, imageThree, imageSeven, textThree, imageFour, btnAddToCart);
    }
    // Reached only through break. getResourceName turns the failed id into its package:type/entry
    // name, which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
