/*
 * Binds the recipe_detail layout to typed fields. inflate builds the view tree from the layout and
 * passes its root to bind. bind looks up twenty-four child views by id in a fixed order and hands
 * them, with the root as a FrameLayout, to the private constructor. The first lookup that finds
 * nothing stops the search, and bind throws a NullPointerException naming that view's resource. So
 * a binding that exists holds a non-null view in every field, and callers reach the views through
 * the public fields and put getRoot's view on screen.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.renravia.labellevie.R;
import video.api.player.views.ApiVideoExoPlayerView;

/** View binding of layout recipe_detail: a recipe with its video, persons, products and steps. */
public final class RecipeDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. bind casts the root view to FrameLayout, so binding
   * a view of another type throws ClassCastException once every child has been found.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * bind checks this id first. When several views are absent, the exception names whichever comes
   * earliest in bind's order, starting with this one.
   */
  @NonNull
  public final ScrollView contentScrollView;

  /**
   * The one field typed from the video.api.player package. A view with this id of another class
   * fails with ClassCastException at bind's typed assignment, not with the missing-view exception.
   */
  @NonNull
  public final ApiVideoExoPlayerView videoView;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final ImageButton favoriteButton;

  @NonNull
  public final Button playVideoButton;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final LinearLayout detailsContainer;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView difficultyText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final Button decreaseButton;

  @NonNull
  public final TextView personsText;

  @NonNull
  public final Button increaseButton;

  @NonNull
  public final RecyclerView recipeIngredientsList;

  @NonNull
  public final RecyclerView ingredientsList;

  @NonNull
  public final LinearLayout remainingContainer;

  @NonNull
  public final TextView remainingText;

  @NonNull
  public final LinearLayout instructionsContainer;

  @NonNull
  public final RecyclerView instructionsList;

  @NonNull
  public final Button openRecipeButton;

  @NonNull
  public final Button addToCartButton;

  @NonNull
  public final ProgressBar loadingView;

  /**
   * Checked last, so reaching its lookup means the other twenty-three views were found.
   */
  @NonNull
  public final FloatingActionButton addToCartFab;

  private RecipeDetailBinding(@NonNull FrameLayout rootView, @NonNull ScrollView contentScrollView, @NonNull ApiVideoExoPlayerView videoView, @NonNull ImageButton backButton, @NonNull ImageButton favoriteButton, @NonNull Button playVideoButton, @NonNull TextView nameText, @NonNull LinearLayout detailsContainer, @NonNull TextView timeText, @NonNull TextView difficultyText, @NonNull TextView priceText, @NonNull TextView descriptionText, @NonNull Button decreaseButton, @NonNull TextView personsText, @NonNull Button increaseButton, @NonNull RecyclerView recipeIngredientsList, @NonNull RecyclerView ingredientsList, @NonNull LinearLayout remainingContainer, @NonNull TextView remainingText, @NonNull LinearLayout instructionsContainer, @NonNull RecyclerView instructionsList, @NonNull Button openRecipeButton, @NonNull Button addToCartButton, @NonNull ProgressBar loadingView, @NonNull FloatingActionButton addToCartFab) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.videoView = videoView;
    this.backButton = backButton;
    this.favoriteButton = favoriteButton;
    this.playVideoButton = playVideoButton;
    this.nameText = nameText;
    this.detailsContainer = detailsContainer;
    this.timeText = timeText;
    this.difficultyText = difficultyText;
    this.priceText = priceText;
    this.descriptionText = descriptionText;
    this.decreaseButton = decreaseButton;
    this.personsText = personsText;
    this.increaseButton = increaseButton;
    this.recipeIngredientsList = recipeIngredientsList;
    this.ingredientsList = ingredientsList;
    this.remainingContainer = remainingContainer;
    this.remainingText = remainingText;
    this.instructionsContainer = instructionsContainer;
    this.instructionsList = instructionsList;
    this.openRecipeButton = openRecipeButton;
    this.addToCartButton = addToCartButton;
    this.loadingView = loadingView;
    this.addToCartFab = addToCartFab;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the layout's root type
   * without a cast.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false. With true and a null parent, the addView
   * call throws NullPointerException.
   */
  @NonNull
  public static RecipeDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. bind then runs on the same root either way.
    View root = inflater.inflate(R.layout.recipe_detail, parent, false);
    if (attachToParent) {
      // Adds the root as parent's last child, after inflation has finished.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, e.g. a root inflated from recipe_detail
   * elsewhere. Nothing here inflates or attaches views.
   */
  @NonNull
  public static RecipeDetailBinding bind(@NonNull View rootView) {
    // The id of the first view that is missing names it in the exception.
    int id;
    // The labeled block lets each failed lookup jump past the constructor call with id still set
    // to the view that was not found. E.g. if videoView is missing, id holds R.id.videoView when
    // control leaves the block.
    missingId: {
      id = R.id.contentScrollView;
      // findChildViewById returns null when no view below rootView has the id. A found view of the
      // wrong class throws ClassCastException at this typed assignment instead.
      ScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      // Each step reassigns id before its lookup, which keeps the name in the exception in step
      // with the lookup that failed.
      id = R.id.videoView;
      ApiVideoExoPlayerView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.favoriteButton;
      ImageButton favoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteButton == null) {
        break missingId;
      }

      id = R.id.playVideoButton;
      Button playVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (playVideoButton == null) {
        break missingId;
      }

      id = R.id.nameText;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.detailsContainer;
      LinearLayout detailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailsContainer == null) {
        break missingId;
      }

      id = R.id.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.difficultyText;
      TextView difficultyText = ViewBindings.findChildViewById(rootView, id);
      if (difficultyText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.decreaseButton;
      Button decreaseButton = ViewBindings.findChildViewById(rootView, id);
      if (decreaseButton == null) {
        break missingId;
      }

      id = R.id.personsText;
      TextView personsText = ViewBindings.findChildViewById(rootView, id);
      if (personsText == null) {
        break missingId;
      }

      id = R.id.increaseButton;
      Button increaseButton = ViewBindings.findChildViewById(rootView, id);
      if (increaseButton == null) {
        break missingId;
      }

      id = R.id.recipeIngredientsList;
      RecyclerView recipeIngredientsList = ViewBindings.findChildViewById(rootView, id);
      if (recipeIngredientsList == null) {
        break missingId;
      }

      id = R.id.ingredientsList;
      RecyclerView ingredientsList = ViewBindings.findChildViewById(rootView, id);
      if (ingredientsList == null) {
        break missingId;
      }

      id = R.id.remainingContainer;
      LinearLayout remainingContainer = ViewBindings.findChildViewById(rootView, id);
      if (remainingContainer == null) {
        break missingId;
      }

      id = R.id.remainingText;
      TextView remainingText = ViewBindings.findChildViewById(rootView, id);
      if (remainingText == null) {
        break missingId;
      }

      id = R.id.instructionsContainer;
      LinearLayout instructionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (instructionsContainer == null) {
        break missingId;
      }

      id = R.id.instructionsList;
      RecyclerView instructionsList = ViewBindings.findChildViewById(rootView, id);
      if (instructionsList == null) {
        break missingId;
      }

      id = R.id.openRecipeButton;
      Button openRecipeButton = ViewBindings.findChildViewById(rootView, id);
      if (openRecipeButton == null) {
        break missingId;
      }

      id = R.id.addToCartButton;
      Button addToCartButton = ViewBindings.findChildViewById(rootView, id);
      if (addToCartButton == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.addToCartFab;
      FloatingActionButton addToCartFab = ViewBindings.findChildViewById(rootView, id);
      if (addToCartFab == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups returned a view.
      return new RecipeDetailBinding((FrameLayout) rootView, contentScrollView, videoView, backButton, favoriteButton, playVideoButton, nameText, detailsContainer, timeText, difficultyText, priceText, descriptionText, decreaseButton, personsText, increaseButton, recipeIngredientsList, ingredientsList, remainingContainer, remainingText, instructionsContainer, instructionsList, openRecipeButton, addToCartButton, loadingView, addToCartFab);
    }
    // getResourceName gives the id's full name in package:type/entry form, so the message shows
    // which layout view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so a layout that lacks a required view fails when it is
    // bound rather than at a later field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
