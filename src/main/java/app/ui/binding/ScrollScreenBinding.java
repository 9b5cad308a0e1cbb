/*
 * Gives typed access to the scrollScreen layout under a ScrollView root. Its children include a
 * ViewPager2 with a CircleIndicator3, a RecyclerView, a nested ConstraintLayout, a
 * NavigationButton, an image, a button and three text views. Both inflate overloads end in bind.
 * bind resolves all ten children by ID in a fixed order and throws naming the first absent one.
 * Otherwise it stores them in final fields, with the root available through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import com.renravia.labellevie.ui.components.NavigationButton;
import me.relex.circleindicator.CircleIndicator3;

public final class ScrollScreenBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CircleIndicator3 circleIndicator;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final NavigationButton navigationButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * The three TextView parameters share a type, so bind must pass them in first, second, third
   * order. A swap would compile and silently mislabel the text views.
   */
  private ScrollScreenBinding(@NonNull ScrollView rootView, @NonNull Button button,
      @NonNull CircleIndicator3 circleIndicator, @NonNull ConstraintLayout constraintLayout,
      @NonNull ImageView imageView, @NonNull NavigationButton navigationButton,
      @NonNull RecyclerView recyclerView, @NonNull TextView firstTextView,
      @NonNull TextView secondTextView, @NonNull TextView thirdTextView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.button = button;
    this.circleIndicator = circleIndicator;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.navigationButton = navigationButton;
    this.recyclerView = recyclerView;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument version with no parent and no attaching. The root view therefore
    // gets no layout params built from a parent, and the caller must attach it, for example as a
    // screen's content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a non-null parent the inflater builds matching layout params, but the view is added
    // only below. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(LayoutIds.scrollScreen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollScreenBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported below.
    int id;
    missingId: {
      id = ResourceIds.screenButton;
      // The result is cast to Button on assignment, so a view of another class under this ID
      // throws ClassCastException instead of being reported as absent.
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = ResourceIds.circleIndicator;
      // This uses the circleindicator library's CircleIndicator3. It is resolved like any other
      // child, and the cast on assignment requires that exact class or a subclass.
      CircleIndicator3 circleIndicator = ViewBindings.findChildViewById(rootView, id);
      if (circleIndicator == null) {
        break missingId;
      }

      id = ResourceIds.constraintLayout;
      // This ConstraintLayout is a descendant found by ID, not the root; the root is a ScrollView.
      // The lookup would not match the root even if the root had this ID.
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = ResourceIds.screenImage;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = ResourceIds.navigationButton;
      // NavigationButton is an app component class, and the lookup requires the view under this ID
      // to be one.
      NavigationButton navigationButton = ViewBindings.findChildViewById(rootView, id);
      if (navigationButton == null) {
        break missingId;
      }

      id = ResourceIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.screenFirstText;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = ResourceIds.screenSecondText;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = ResourceIds.screenThirdText;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = ResourceIds.viewPager;
      // This is the last lookup. The view pager is reported as absent only when all nine earlier
      // children were found.
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a ScrollView. Any other root type fails at this cast after all ten
      // lookups succeed.
      return new ScrollScreenBinding((ScrollView) rootView, button, circleIndicator,
          constraintLayout, imageView, navigationButton, recyclerView, firstTextView, secondTextView,
          thirdTextView, viewPager);
    }
    // id was assigned just before the lookup that returned null, so the message names that child's
    // full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
