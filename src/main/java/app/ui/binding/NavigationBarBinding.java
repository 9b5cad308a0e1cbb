/*
 * Gives typed access to every named view of the navigation bar layout: header and status sections,
 * title and count texts, login, reset and scan buttons, and many NavigationButton and
 * BigNavigationButton controls. inflate builds the tree and hands it to bind, which looks up all
 * 27 children by id in alphabetical order of their field names. The first lookup that returns null
 * stops the chain and leads to an exception naming that id. Only when all succeed does bind call
 * the private constructor, which stores each view once in a final field, and getRoot returns the
 * LinearLayout passed to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravia.labellevie.ui.components.BigNavigationButton;
import com.renravia.labellevie.ui.components.NavigationButton;
import app.resources2.LayoutIds;
import app.resources2.ResourceIds;
import androidx.viewbinding.ViewBindings;

public final class NavigationBarBinding implements androidx.viewbinding.ViewBinding {
  /**
   * Private and reachable only through getRoot; it is the very view passed to bind, not a lookup
   * result.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout barHeaderLayout;

  /**
   * buttonCart and cartButton are two separate NavigationButton views under different ids, and
   * both must be present; the same holds for buttonHistory and historyButton.
   */
  @NonNull
  public final NavigationButton buttonCart;

  @NonNull
  public final BigNavigationButton buttonCenter;

  @NonNull
  public final NavigationButton buttonHistory;

  @NonNull
  public final Button buttonLogin;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final NavigationButton cartButton;

  @NonNull
  public final NavigationButton historyButton;

  @NonNull
  public final TextView leftQuantityCartCount;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final TextView navbarTitle;

  /**
   * A ConstraintLayout found under its own id, distinct from the LinearLayout root itself.
   */
  @NonNull
  public final ConstraintLayout navigationBar;

  @NonNull
  public final TextView navigationBarText;

  @NonNull
  public final NavigationButton nutButton6;

  @NonNull
  public final NavigationButton nutButtonBurgerProfile;

  @NonNull
  public final NavigationButton nutButtonHome;

  @NonNull
  public final NavigationButton nutButtonSearch;

  @NonNull
  public final NavigationButton nutButtonSeeQrCode;

  @NonNull
  public final NavigationButton profileButton;

  @NonNull
  public final BigNavigationButton rightButton2;

  /**
   * scan is a plain Button while scanButton is a BigNavigationButton, so swapping their ids in the
   * layout makes bind throw ClassCastException.
   */
  @NonNull
  public final Button scan;

  @NonNull
  public final BigNavigationButton scanButton;

  @NonNull
  public final LinearLayout statusBar;

  @NonNull
  public final ImageButton topBarButtonBack;

  @NonNull
  public final ImageButton topBarButtonMenu;

  @NonNull
  public final TextView topBarJsonData;

  @NonNull
  public final TextView topBarText;

  /**
   * Private, so instances come only from bind, after every lookup has returned a non-null view.
   */
  private NavigationBarBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout barHeaderLayout, @NonNull NavigationButton buttonCart,
      @NonNull BigNavigationButton buttonCenter, @NonNull NavigationButton buttonHistory,
      @NonNull Button buttonLogin, @NonNull Button buttonReset, @NonNull NavigationButton cartButton,
      @NonNull NavigationButton historyButton, @NonNull TextView leftQuantityCartCount,
      @NonNull LinearLayout linearLayout, @NonNull TextView navbarTitle,
      @NonNull ConstraintLayout navigationBar, @NonNull TextView navigationBarText,
      @NonNull NavigationButton nutButton6, @NonNull NavigationButton nutButtonBurgerProfile,
      @NonNull NavigationButton nutButtonHome, @NonNull NavigationButton nutButtonSearch,
      @NonNull NavigationButton nutButtonSeeQrCode, @NonNull NavigationButton profileButton,
      @NonNull BigNavigationButton rightButton2, @NonNull Button scan,
      @NonNull BigNavigationButton scanButton, @NonNull LinearLayout statusBar,
      @NonNull ImageButton topBarButtonBack, @NonNull ImageButton topBarButtonMenu,
      @NonNull TextView topBarJsonData, @NonNull TextView topBarText) {
    // Each field is assigned once from the matching parameter; none is re-read from the tree
    // later.
    this.rootView = rootView;
    this.barHeaderLayout = barHeaderLayout;
    this.buttonCart = buttonCart;
    this.buttonCenter = buttonCenter;
    this.buttonHistory = buttonHistory;
    this.buttonLogin = buttonLogin;
    this.buttonReset = buttonReset;
    this.cartButton = cartButton;
    this.historyButton = historyButton;
    this.leftQuantityCartCount = leftQuantityCartCount;
    this.linearLayout = linearLayout;
    this.navbarTitle = navbarTitle;
    this.navigationBar = navigationBar;
    this.navigationBarText = navigationBarText;
    this.nutButton6 = nutButton6;
    this.nutButtonBurgerProfile = nutButtonBurgerProfile;
    this.nutButtonHome = nutButtonHome;
    this.nutButtonSearch = nutButtonSearch;
    this.nutButtonSeeQrCode = nutButtonSeeQrCode;
    this.profileButton = profileButton;
    this.rightButton2 = rightButton2;
    this.scan = scan;
    this.scanButton = scanButton;
    this.statusBar = statusBar;
    this.topBarButtonBack = topBarButtonBack;
    this.topBarButtonMenu = topBarButtonMenu;
    this.topBarJsonData = topBarJsonData;
    this.topBarText = topBarText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout bind received, the top of the bound tree.
    return rootView;
  }

  @NonNull
  public static NavigationBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only shapes the layout params. When attachToParent is true,
    // parent must be non-null since addView is called on it.
    View root = inflater.inflate(LayoutIds.navigationBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationBarBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // Each step stores the id first and then looks it up; keeping that order is what lets the
      // error name the failing view. A view found under an id but of another class throws
      // ClassCastException here instead.
      id = ResourceIds.barHeaderLayout;
      LinearLayout barHeaderLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (barHeaderLayout == null) {
        break missingId;
      }

      id = ResourceIds.buttonCart;
      NavigationButton buttonCart = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCart == null) {
        break missingId;
      }

      id = ResourceIds.buttonCenter;
      // BigNavigationButton is the cast for buttonCenter, rightButton2 and scanButton. The other
      // button ids expect NavigationButton, Button or ImageButton.
      BigNavigationButton buttonCenter = (BigNavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonCenter == null) {
        break missingId;
      }

      id = ResourceIds.buttonHistory;
      NavigationButton buttonHistory = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (buttonHistory == null) {
        break missingId;
      }

      id = ResourceIds.buttonLogin;
      Button buttonLogin = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonLogin == null) {
        // buttonLogin and buttonReset are plain Buttons; any Button subclass in the layout also
        // passes the cast.
        break missingId;
      }

      id = ResourceIds.buttonReset;
      Button buttonReset = (Button) ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = ResourceIds.cartButton;
      NavigationButton cartButton = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (cartButton == null) {
        break missingId;
      }

      id = ResourceIds.historyButton;
      NavigationButton historyButton = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (historyButton == null) {
        break missingId;
      }

      id = ResourceIds.leftQuantityCartCount;
      // A TextView inside the bar; bind only checks that it exists and leaves its text as the
      // layout sets it.
      TextView leftQuantityCartCount = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftQuantityCartCount == null) {
        break missingId;
      }

      id = ResourceIds.linearLayout;
      // linearLayout is a LinearLayout child distinct from the root, required like the rest.
      LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = ResourceIds.navbarTitle;
      TextView navbarTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navbarTitle == null) {
        break missingId;
      }

      id = ResourceIds.navigationBar;
      // The layout must contain a ConstraintLayout under this id in addition to the LinearLayout
      // root.
      ConstraintLayout navigationBar = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (navigationBar == null) {
        break missingId;
      }

      id = ResourceIds.navigationBarText;
      TextView navigationBarText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (navigationBarText == null) {
        break missingId;
      }

      id = ResourceIds.nutButton6;
      // nutButton6 and the four nutButton lookups that follow all expect NavigationButton views.
      NavigationButton nutButton6 = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (nutButton6 == null) {
        break missingId;
      }

      id = ResourceIds.nutButtonBurgerProfile;
      NavigationButton nutButtonBurgerProfile = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (nutButtonBurgerProfile == null) {
        break missingId;
      }

      id = ResourceIds.nutButtonHome;
      NavigationButton nutButtonHome = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (nutButtonHome == null) {
        break missingId;
      }

      id = ResourceIds.nutButtonSearch;
      NavigationButton nutButtonSearch = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (nutButtonSearch == null) {
        break missingId;
      }

      id = ResourceIds.nutButtonSeeQrCode;
      NavigationButton nutButtonSeeQrCode = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (nutButtonSeeQrCode == null) {
        break missingId;
      }

      id = ResourceIds.profileButton;
      NavigationButton profileButton = (NavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (profileButton == null) {
        break missingId;
      }

      id = ResourceIds.rightButton2;
      BigNavigationButton rightButton2 = (BigNavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (rightButton2 == null) {
        break missingId;
      }

      id = ResourceIds.scan;
      Button scan = (Button) ViewBindings.findChildViewById(rootView, id);
      if (scan == null) {
        break missingId;
      }

      id = ResourceIds.scanButton;
      BigNavigationButton scanButton = (BigNavigationButton) ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = ResourceIds.statusBar;
      // statusBar is cast to LinearLayout; a LinearLayoutCompat does not extend LinearLayout and
      // would fail this cast.
      LinearLayout statusBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = ResourceIds.topBarButtonBack;
      // The two top-bar buttons are ImageButton, not NavigationButton, so the layout needs
      // ImageButton views or subclasses under these ids.
      ImageButton topBarButtonBack = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (topBarButtonBack == null) {
        break missingId;
      }

      id = ResourceIds.topBarButtonMenu;
      ImageButton topBarButtonMenu = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (topBarButtonMenu == null) {
        break missingId;
      }

      id = ResourceIds.topBarJsonData;
      // Only a TextView is required under this id; bind does no parsing of its text.
      TextView topBarJsonData = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topBarJsonData == null) {
        break missingId;
      }

      id = ResourceIds.topBarText;
      // Last lookup; getting past it means all 27 views were found.
      TextView topBarText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (topBarText == null) {
        break missingId;
      }

      // Arguments must follow the constructor's parameter order. With ten NavigationButton and
      // five TextView parameters, swapping two of the same type compiles but binds the wrong view
      // to a field.
      return new NavigationBarBinding((LinearLayout) rootView, barHeaderLayout, buttonCart,
          buttonCenter, buttonHistory, buttonLogin, buttonReset, cartButton, historyButton,
          leftQuantityCartCount, linearLayout, navbarTitle, navigationBar, navigationBarText,
          nutButton6, nutButtonBurgerProfile, nutButtonHome, nutButtonSearch, nutButtonSeeQrCode,
          profileButton, rightButton2, scan, scanButton, statusBar, topBarButtonBack,
          topBarButtonMenu, topBarJsonData, topBarText);
    }
    // id holds the failed id. If scan and statusBar are both missing, scan is checked first, so
    // the message names scan's resource.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the full package:type/name form, which is appended to the fixed
    // prefix.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
