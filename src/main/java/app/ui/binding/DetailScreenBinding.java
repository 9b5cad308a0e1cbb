/*
 * Binds the detail screen layout, whose root is a ConstraintLayout, to typed fields: plain views,
 * ConstraintLayout Group and Guideline helpers, a ScrollView, and two nested binding objects built
 * from subtrees. inflate creates the tree from LayoutIds.detailScreen and passes it to bind. bind
 * resolves every id in one fixed order and hands the two host views to IconTextPairBinding.bind
 * and InfoPanelBinding.bind as soon as they are found. It then calls the private constructor, or
 * ends with a NullPointerException naming the first missing id.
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
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.LayoutIds;
import app.resources2.ResourceIds;

/**
 * Instances only hold references. Nothing in this class reads or changes the views, so all
 * behavior lives in the code that uses these fields.
 */
public final class DetailScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and is set once in the constructor from the view bind found for the
   * id of the same name.
   */
  @NonNull
  public final TextView detailTitleText;

  /**
   * Button is a TextView subclass, so these fields take text as well as click listeners.
   */
  @NonNull
  public final Button detailPrimaryButton;

  @NonNull
  public final Button detailSecondaryButton;

  /**
   * Group is a ConstraintLayout helper, and setting its visibility applies to each view it
   * references, so one call on a group shows or hides that whole set.
   */
  @NonNull
  public final Group detailGroup1;

  @NonNull
  public final Group detailGroup2;

  @NonNull
  public final Group detailGroup3;

  /**
   * Holds the binding that IconTextPairBinding.bind built over the view with id detailContentView,
   * not that view itself, and the inner views are reached through it.
   */
  @NonNull
  public final IconTextPairBinding detailContentView;

  @NonNull
  public final Group detailGroup4;

  @NonNull
  public final Group detailGroup5;

  @NonNull
  public final Group detailGroup6;

  @NonNull
  public final Group detailGroup7;

  @NonNull
  public final Group detailGroup8;

  @NonNull
  public final Group detailGroup9;

  /**
   * Guideline is a ConstraintLayout helper that is not drawn; other views constrain against its
   * position, so moving it moves them.
   */
  @NonNull
  public final Guideline detailGuideline;

  @NonNull
  public final ImageView detailImageView1;

  @NonNull
  public final Button detailButton3;

  @NonNull
  public final TextView detailTextView2;

  @NonNull
  public final ImageView detailImageView2;

  @NonNull
  public final ImageView detailImageView3;

  /**
   * Fields typed plain View accept any view class at their id, so bind only checks that they are
   * present, and callers needing a subclass method must cast.
   */
  @NonNull
  public final View detailView1;

  @NonNull
  public final TextView detailTextView3;

  @NonNull
  public final ImageView detailImageView4;

  @NonNull
  public final ImageView detailImageView5;

  @NonNull
  public final View detailView2;

  @NonNull
  public final TextView detailTextView4;

  @NonNull
  public final ImageView detailImageView6;

  @NonNull
  public final View detailView3;

  @NonNull
  public final TextView detailTextView5;

  @NonNull
  public final ImageView detailImageView7;

  @NonNull
  public final ImageView detailImageView8;

  @NonNull
  public final View detailView4;

  @NonNull
  public final TextView detailTextView6;

  @NonNull
  public final ImageView detailImageView9;

  @NonNull
  public final ImageView detailImageView10;

  @NonNull
  public final View detailView5;

  @NonNull
  public final TextView detailTextView7;

  @NonNull
  public final ImageView detailImageView11;

  @NonNull
  public final ImageView detailImageView12;

  @NonNull
  public final View detailView6;

  @NonNull
  public final TextView detailTextView8;

  @NonNull
  public final ImageView detailImageView13;

  @NonNull
  public final ImageView detailImageView14;

  @NonNull
  public final View detailView7;

  @NonNull
  public final TextView detailTextView9;

  @NonNull
  public final ImageView detailImageView15;

  @NonNull
  public final ImageView detailImageView16;

  @NonNull
  public final View detailView8;

  @NonNull
  public final TextView detailTextView10;

  @NonNull
  public final ImageView detailImageView17;

  @NonNull
  public final View detailView9;

  @NonNull
  public final TextView detailTextView11;

  @NonNull
  public final ImageView detailImageView18;

  /**
   * Typed ScrollView, so the view at this id must be a ScrollView or a subclass of it for bind to
   * succeed.
   */
  @NonNull
  public final ScrollView detailScrollView;

  @NonNull
  public final View detailView10;

  @NonNull
  public final TextView detailTextView12;

  @NonNull
  public final View detailView11;

  @NonNull
  public final View detailView12;

  /**
   * Holds the InfoPanelBinding built from the view with id detailFooterView, in the same way
   * detailContentView holds its nested binding.
   */
  @NonNull
  public final InfoPanelBinding detailFooterView;

  @NonNull
  public final TextView detailTextView13;

  @NonNull
  public final View detailView13;

  @NonNull
  public final View detailView14;

  @NonNull
  public final View detailView15;

  @NonNull
  public final TextView detailTextView14;

  /**
   * Private so instances come only from bind. Many neighbouring parameters share a type, such as
   * runs of ImageView, so swapping two arguments still compiles. The argument list in bind must
   * therefore keep exactly this order.
   */
  private DetailScreenBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView detailTitleText, @NonNull Button detailPrimaryButton,
      @NonNull Button detailSecondaryButton, @NonNull Group detailGroup1,
      @NonNull Group detailGroup2, @NonNull Group detailGroup3,
      @NonNull IconTextPairBinding detailContentView, @NonNull Group detailGroup4,
      @NonNull Group detailGroup5, @NonNull Group detailGroup6, @NonNull Group detailGroup7,
      @NonNull Group detailGroup8, @NonNull Group detailGroup9, @NonNull Guideline detailGuideline,
      @NonNull ImageView detailImageView1, @NonNull Button detailButton3,
      @NonNull TextView detailTextView2, @NonNull ImageView detailImageView2,
      @NonNull ImageView detailImageView3, @NonNull View detailView1,
      @NonNull TextView detailTextView3, @NonNull ImageView detailImageView4,
      @NonNull ImageView detailImageView5, @NonNull View detailView2,
      @NonNull TextView detailTextView4, @NonNull ImageView detailImageView6,
      @NonNull View detailView3, @NonNull TextView detailTextView5,
      @NonNull ImageView detailImageView7, @NonNull ImageView detailImageView8,
      @NonNull View detailView4, @NonNull TextView detailTextView6,
      @NonNull ImageView detailImageView9, @NonNull ImageView detailImageView10,
      @NonNull View detailView5, @NonNull TextView detailTextView7,
      @NonNull ImageView detailImageView11, @NonNull ImageView detailImageView12,
      @NonNull View detailView6, @NonNull TextView detailTextView8,
      @NonNull ImageView detailImageView13, @NonNull ImageView detailImageView14,
      @NonNull View detailView7, @NonNull TextView detailTextView9,
      @NonNull ImageView detailImageView15, @NonNull ImageView detailImageView16,
      @NonNull View detailView8, @NonNull TextView detailTextView10,
      @NonNull ImageView detailImageView17, @NonNull View detailView9,
      @NonNull TextView detailTextView11, @NonNull ImageView detailImageView18,
      @NonNull ScrollView detailScrollView, @NonNull View detailView10,
      @NonNull TextView detailTextView12, @NonNull View detailView11, @NonNull View detailView12,
      @NonNull InfoPanelBinding detailFooterView, @NonNull TextView detailTextView13,
      @NonNull View detailView13, @NonNull View detailView14, @NonNull View detailView15,
      @NonNull TextView detailTextView14) {
    // Each parameter goes to the field of the same name, and the order of these assignments has no
    // effect.
    this.rootView = rootView;
    this.detailTitleText = detailTitleText;
    this.detailPrimaryButton = detailPrimaryButton;
    this.detailSecondaryButton = detailSecondaryButton;
    this.detailGroup1 = detailGroup1;
    this.detailGroup2 = detailGroup2;
    this.detailGroup3 = detailGroup3;
    this.detailContentView = detailContentView;
    this.detailGroup4 = detailGroup4;
    this.detailGroup5 = detailGroup5;
    this.detailGroup6 = detailGroup6;
    this.detailGroup7 = detailGroup7;
    this.detailGroup8 = detailGroup8;
    this.detailGroup9 = detailGroup9;
    this.detailGuideline = detailGuideline;
    this.detailImageView1 = detailImageView1;
    this.detailButton3 = detailButton3;
    this.detailTextView2 = detailTextView2;
    this.detailImageView2 = detailImageView2;
    this.detailImageView3 = detailImageView3;
    this.detailView1 = detailView1;
    this.detailTextView3 = detailTextView3;
    this.detailImageView4 = detailImageView4;
    this.detailImageView5 = detailImageView5;
    this.detailView2 = detailView2;
    this.detailTextView4 = detailTextView4;
    this.detailImageView6 = detailImageView6;
    this.detailView3 = detailView3;
    this.detailTextView5 = detailTextView5;
    this.detailImageView7 = detailImageView7;
    this.detailImageView8 = detailImageView8;
    this.detailView4 = detailView4;
    this.detailTextView6 = detailTextView6;
    this.detailImageView9 = detailImageView9;
    this.detailImageView10 = detailImageView10;
    this.detailView5 = detailView5;
    this.detailTextView7 = detailTextView7;
    this.detailImageView11 = detailImageView11;
    this.detailImageView12 = detailImageView12;
    this.detailView6 = detailView6;
    this.detailTextView8 = detailTextView8;
    this.detailImageView13 = detailImageView13;
    this.detailImageView14 = detailImageView14;
    this.detailView7 = detailView7;
    this.detailTextView9 = detailTextView9;
    this.detailImageView15 = detailImageView15;
    this.detailImageView16 = detailImageView16;
    this.detailView8 = detailView8;
    this.detailTextView10 = detailTextView10;
    this.detailImageView17 = detailImageView17;
    this.detailView9 = detailView9;
    this.detailTextView11 = detailTextView11;
    this.detailImageView18 = detailImageView18;
    this.detailScrollView = detailScrollView;
    this.detailView10 = detailView10;
    this.detailTextView12 = detailTextView12;
    this.detailView11 = detailView11;
    this.detailView12 = detailView12;
    this.detailFooterView = detailFooterView;
    this.detailTextView13 = detailTextView13;
    this.detailView13 = detailView13;
    this.detailView14 = detailView14;
    this.detailView15 = detailView15;
    this.detailTextView14 = detailTextView14;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the ConstraintLayout that bind received, the root among whose descendants every
    // field was found.
    return rootView;
  }

  @NonNull
  public static DetailScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the new root itself, which bind needs, while
    // still using parent to build its layout params. With true it would return parent instead.
    View root = inflater.inflate(LayoutIds.detailScreen, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any tree whose root is a ConstraintLayout and whose descendants carry all these ids,
   * whether inflate made it or not.
   */
  @NonNull
  public static DetailScreenBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its resource name.
    int id;
    // Every failed lookup breaks out of this labeled block, skipping the return, so control falls
    // to the throw with id still set to the id that failed.
    missingId: {
      id = ResourceIds.detailTitleText;
      // findChildViewById returns its generic type, so the cast to TextView happens at this
      // assignment. A view with this id but another class throws ClassCastException instead of
      // taking the missing-id path.
      TextView detailTitleText = ViewBindings.findChildViewById(rootView, id);
      if (detailTitleText == null) {
        break missingId;
      }

      // A plain TextView at this id would fail this Button cast, even though a Button would pass
      // the TextView cast above.
      id = ResourceIds.detailPrimaryButton;
      Button detailPrimaryButton = ViewBindings.findChildViewById(rootView, id);
      if (detailPrimaryButton == null) {
        break missingId;
      }

      id = ResourceIds.detailSecondaryButton;
      Button detailSecondaryButton = ViewBindings.findChildViewById(rootView, id);
      if (detailSecondaryButton == null) {
        break missingId;
      }

      // Group helpers are found by the same tree search as ordinary views, so a layout that drops
      // a Group fails here like any other missing view.
      id = ResourceIds.detailGroup1;
      Group detailGroup1 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup1 == null) {
        break missingId;
      }

      id = ResourceIds.detailGroup2;
      Group detailGroup2 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup2 == null) {
        break missingId;
      }

      id = ResourceIds.detailGroup3;
      Group detailGroup3 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup3 == null) {
        break missingId;
      }

      // The host view of the nested binding is first checked for presence like the others, and
      // only then passed on.
      id = ResourceIds.detailContentView;
      View detailContentView = ViewBindings.findChildViewById(rootView, id);
      if (detailContentView == null) {
        break missingId;
      }
      // Built immediately, before later ids are checked. If IconTextPairBinding.bind throws, the
      // exception leaves this method directly and none of the remaining lookups run.
      IconTextPairBinding detailContentViewBinding = IconTextPairBinding.bind(detailContentView);

      id = ResourceIds.detailGroup4;
      Group detailGroup4 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup4 == null) {
        break missingId;
      }

      id = ResourceIds.detailGroup5;
      Group detailGroup5 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup5 == null) {
        break missingId;
      }

      id = ResourceIds.detailGroup6;
      Group detailGroup6 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup6 == null) {
        break missingId;
      }

      // The order of these group lookups decides only which id a failure message names, not the
      // field layout or the constructor order.
      id = ResourceIds.detailGroup7;
      Group detailGroup7 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup7 == null) {
        break missingId;
      }

      id = ResourceIds.detailGroup8;
      Group detailGroup8 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup8 == null) {
        break missingId;
      }

      id = ResourceIds.detailGroup9;
      Group detailGroup9 = ViewBindings.findChildViewById(rootView, id);
      if (detailGroup9 == null) {
        break missingId;
      }

      // A Guideline with this id must be present even though it is never drawn.
      id = ResourceIds.detailGuideline;
      Guideline detailGuideline = ViewBindings.findChildViewById(rootView, id);
      if (detailGuideline == null) {
        break missingId;
      }

      // Lookups run strictly top to bottom. For example, if detailImageView1 resolves but
      // detailButton3 is absent, id holds ResourceIds.detailButton3 when the block is left. The
      // message then names that id, and nothing after it is checked, even if several views are
      // missing.
      id = ResourceIds.detailImageView1;
      ImageView detailImageView1 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView1 == null) {
        break missingId;
      }

      id = ResourceIds.detailButton3;
      Button detailButton3 = ViewBindings.findChildViewById(rootView, id);
      if (detailButton3 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView2;
      TextView detailTextView2 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView2 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView2;
      ImageView detailImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView2 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView3;
      ImageView detailImageView3 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView3 == null) {
        break missingId;
      }

      // Typed View, so any class of view with this id passes, and only its absence fails.
      id = ResourceIds.detailView1;
      View detailView1 = ViewBindings.findChildViewById(rootView, id);
      if (detailView1 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView3;
      TextView detailTextView3 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView3 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView4;
      ImageView detailImageView4 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView4 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView5;
      ImageView detailImageView5 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView5 == null) {
        break missingId;
      }

      id = ResourceIds.detailView2;
      View detailView2 = ViewBindings.findChildViewById(rootView, id);
      if (detailView2 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView4;
      TextView detailTextView4 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView4 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView6;
      ImageView detailImageView6 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView6 == null) {
        break missingId;
      }

      id = ResourceIds.detailView3;
      View detailView3 = ViewBindings.findChildViewById(rootView, id);
      if (detailView3 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView5;
      TextView detailTextView5 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView5 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView7;
      ImageView detailImageView7 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView7 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView8;
      ImageView detailImageView8 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView8 == null) {
        break missingId;
      }

      // Each lookup walks the root's subtree again from the top, so the cost of bind grows with
      // both the number of ids and the size of the tree.
      id = ResourceIds.detailView4;
      View detailView4 = ViewBindings.findChildViewById(rootView, id);
      if (detailView4 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView6;
      TextView detailTextView6 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView6 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView9;
      ImageView detailImageView9 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView9 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView10;
      ImageView detailImageView10 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView10 == null) {
        break missingId;
      }

      // No lookup depends on an earlier one, since each uses only rootView and its own id.
      // Reordering them changes only which missing id is reported first.
      id = ResourceIds.detailView5;
      View detailView5 = ViewBindings.findChildViewById(rootView, id);
      if (detailView5 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView7;
      TextView detailTextView7 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView7 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView11;
      ImageView detailImageView11 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView11 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView12;
      ImageView detailImageView12 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView12 == null) {
        break missingId;
      }

      id = ResourceIds.detailView6;
      View detailView6 = ViewBindings.findChildViewById(rootView, id);
      if (detailView6 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView8;
      TextView detailTextView8 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView8 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView13;
      ImageView detailImageView13 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView13 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView14;
      ImageView detailImageView14 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView14 == null) {
        break missingId;
      }

      id = ResourceIds.detailView7;
      View detailView7 = ViewBindings.findChildViewById(rootView, id);
      if (detailView7 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView9;
      TextView detailTextView9 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView9 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView15;
      ImageView detailImageView15 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView15 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView16;
      ImageView detailImageView16 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView16 == null) {
        break missingId;
      }

      id = ResourceIds.detailView8;
      View detailView8 = ViewBindings.findChildViewById(rootView, id);
      if (detailView8 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView10;
      TextView detailTextView10 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView10 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView17;
      ImageView detailImageView17 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView17 == null) {
        break missingId;
      }

      id = ResourceIds.detailView9;
      View detailView9 = ViewBindings.findChildViewById(rootView, id);
      if (detailView9 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView11;
      TextView detailTextView11 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView11 == null) {
        break missingId;
      }

      id = ResourceIds.detailImageView18;
      ImageView detailImageView18 = ViewBindings.findChildViewById(rootView, id);
      if (detailImageView18 == null) {
        break missingId;
      }

      // findChildViewById can find this ScrollView even when it sits deep inside another child,
      // because the search covers whole subtrees.
      id = ResourceIds.detailScrollView;
      ScrollView detailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (detailScrollView == null) {
        break missingId;
      }

      id = ResourceIds.detailView10;
      View detailView10 = ViewBindings.findChildViewById(rootView, id);
      if (detailView10 == null) {
        break missingId;
      }

      id = ResourceIds.detailTextView12;
      TextView detailTextView12 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView12 == null) {
        break missingId;
      }

      id = ResourceIds.detailView11;
      View detailView11 = ViewBindings.findChildViewById(rootView, id);
      if (detailView11 == null) {
        break missingId;
      }

      id = ResourceIds.detailView12;
      View detailView12 = ViewBindings.findChildViewById(rootView, id);
      if (detailView12 == null) {
        break missingId;
      }

      // The footer's host view gets the same presence check as every other id before its nested
      // binding is built.
      id = ResourceIds.detailFooterView;
      View detailFooterView = ViewBindings.findChildViewById(rootView, id);
      if (detailFooterView == null) {
        break missingId;
      }
      // Same rule as the content binding: InfoPanelBinding.bind runs before detailTextView13 and
      // the later ids are checked, and anything it throws propagates unchanged.
      InfoPanelBinding detailFooterViewBinding = InfoPanelBinding.bind(detailFooterView);

      id = ResourceIds.detailTextView13;
      TextView detailTextView13 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView13 == null) {
        break missingId;
      }

      // The last lookups mix plain View and TextView types, and only the TextView ones can fail by
      // class as well as by absence.
      id = ResourceIds.detailView13;
      View detailView13 = ViewBindings.findChildViewById(rootView, id);
      if (detailView13 == null) {
        break missingId;
      }

      id = ResourceIds.detailView14;
      View detailView14 = ViewBindings.findChildViewById(rootView, id);
      if (detailView14 == null) {
        break missingId;
      }

      id = ResourceIds.detailView15;
      View detailView15 = ViewBindings.findChildViewById(rootView, id);
      if (detailView15 == null) {
        break missingId;
      }

      // Getting past this check means every id resolved, so the constructor below receives only
      // non-null arguments.
      id = ResourceIds.detailTextView14;
      TextView detailTextView14 = ViewBindings.findChildViewById(rootView, id);
      if (detailTextView14 == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root and throws ClassCastException only now, after every
      // lookup succeeded. The nested bindings, not their host views, go in the content and footer
      // positions.
      return new DetailScreenBinding((ConstraintLayout) rootView, detailTitleText,
          detailPrimaryButton, detailSecondaryButton, detailGroup1, detailGroup2, detailGroup3,
          detailContentViewBinding, detailGroup4, detailGroup5, detailGroup6, detailGroup7,
          detailGroup8, detailGroup9, detailGuideline, detailImageView1, detailButton3,
          detailTextView2, detailImageView2, detailImageView3, detailView1, detailTextView3,
          detailImageView4, detailImageView5, detailView2, detailTextView4, detailImageView6,
          detailView3, detailTextView5, detailImageView7, detailImageView8, detailView4,
          detailTextView6, detailImageView9, detailImageView10, detailView5, detailTextView7,
          detailImageView11, detailImageView12, detailView6, detailTextView8, detailImageView13,
          detailImageView14, detailView7, detailTextView9, detailImageView15, detailImageView16,
          detailView8, detailTextView10, detailImageView17, detailView9, detailTextView11,
          detailImageView18, detailScrollView, detailView10, detailTextView12, detailView11,
          detailView12, detailFooterViewBinding, detailTextView13, detailView13, detailView14,
          detailView15, detailTextView14);
    }
    // Reached only through a break, so id is the first id that failed. If that id has no entry in
    // the resources, getResourceName throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and inflate are not forced to handle
    // it. The text is the fixed prefix followed by the name in package:type/entry form.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
