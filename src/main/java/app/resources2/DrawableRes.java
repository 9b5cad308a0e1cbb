/*
 * Holds drawable resource ids under the names callers use. Unlike the color and font holders, each
 * constant here points at a different drawable resource, so no two names share an image. The names
 * mix upper-case, camel-case and snake-case forms, and all of them are read as they stand, so
 * renaming any of them breaks its callers. The private constructor keeps the class from being
 * instantiated outside itself.
 */
package app.resources2;

import com.renravia.labellevie.R;

/** Drawable resource ids, by the names the code uses. */
public final class DrawableRes {

    public static final int BACK_ARROW = R.drawable.back_arrow;
    public static final int CAFET_ICON = R.drawable.cafet_icon;
    /**
     * CANTEEN_ICON and icCanteen are separate drawables, as are KIOSK_ICON and icKiosk, so picking
     * the wrong one of a pair shows a different image.
     */
    public static final int CANTEEN_ICON = R.drawable.canteen_icon;
    public static final int CHOOSE_ICON = R.drawable.choose_icon;
    public static final int CLOSED_ICON = R.drawable.closed_icon;
    public static final int DEFAULT_ADDRESS_ICON = R.drawable.default_address_icon;
    public static final int DELIVERY_ICON = R.drawable.delivery_icon;
    public static final int HL_A = R.drawable.hl_a;
    public static final int HL_B = R.drawable.hl_b;
    public static final int KIOSK_ICON = R.drawable.kiosk_icon;
    public static final int SPEED_ICON = R.drawable.speed_icon;
    public static final int background_formula_part_selected = R.drawable.background_formula_part_selected;
    public static final int bannerIcon = R.drawable.banner_icon;
    /**
     * Each base icon has a separate Alt drawable; both ids have to exist for callers that switch
     * between them.
     */
    public static final int bannerIconAlt = R.drawable.banner_icon_alt;
    public static final int bg_default = R.drawable.bg_default;
    public static final int bg_selected = R.drawable.bg_selected;
    public static final int bg_sort_by = R.drawable.bg_sort_by;
    public static final int bg_sub_category = R.drawable.bg_sub_category;
    public static final int cartIcon = R.drawable.cart_icon;
    public static final int cartIconAlt = R.drawable.cart_icon_alt;
    /**
     * complete_formula and incomplete_formula are two separate drawables, and each can be edited
     * without touching the other.
     */
    public static final int complete_formula = R.drawable.complete_formula;
    public static final int default_category_image = R.drawable.default_category_image;
    public static final int edenredLogo = R.drawable.edenred_logo;
    public static final int icAddress = R.drawable.ic_address;
    public static final int icCanteen = R.drawable.ic_canteen;
    /**
     * Filled and outline are two separate drawables, so both need editing when the favorite icon
     * changes.
     */
    public static final int icFavoriteFilled = R.drawable.ic_favorite_filled;
    public static final int icFavoriteOutline = R.drawable.ic_favorite_outline;
    public static final int icInfo = R.drawable.ic_info;
    public static final int icKiosk = R.drawable.ic_kiosk;
    public static final int icWarning = R.drawable.ic_warning;
    public static final int ic_bimply = R.drawable.ic_bimply;
    public static final int ic_edenred = R.drawable.ic_edenred;
    public static final int ic_restoflash = R.drawable.ic_restoflash;
    public static final int ic_sodexo = R.drawable.ic_sodexo;
    /**
     * Four static card drawables sit side by side, each its own resource.
     */
    public static final int ic_static_card_american_express = R.drawable.ic_static_card_american_express;
    public static final int ic_static_card_default = R.drawable.ic_static_card_default;
    public static final int ic_static_card_mastercard = R.drawable.ic_static_card_mastercard;
    public static final int ic_static_card_visa = R.drawable.ic_static_card_visa;
    public static final int ic_swile = R.drawable.ic_swile;
    public static final int ic_tr_default = R.drawable.ic_tr_default;
    public static final int ic_up = R.drawable.ic_up;
    public static final int incomplete_formula = R.drawable.incomplete_formula;
    public static final int lastItemBackground = R.drawable.last_item_background;
    public static final int navigationIcon = R.drawable.navigation_icon;
    public static final int orderThumb = R.drawable.order_thumb;
    public static final int picto_dessert = R.drawable.picto_dessert;
    public static final int picto_entrees = R.drawable.picto_entrees;
    public static final int picto_plat = R.drawable.picto_plat;
    public static final int primaryTrailingIcon = R.drawable.primary_trailing_icon;
    public static final int promotionAppliedBackground = R.drawable.promotion_applied_background;
    public static final int promotionDefaultBackground = R.drawable.promotion_default_background;
    public static final int promotionInProgressBackground = R.drawable.promotion_in_progress_background;
    /**
     * The plain and the empty quantity button backgrounds are separate drawables that share one
     * name prefix.
     */
    public static final int quantity_buttons_background = R.drawable.quantity_buttons_background;
    public static final int quantity_buttons_background_empty = R.drawable.quantity_buttons_background_empty;
    /**
     * selected, selectedBackground and unselected each point at their own drawable.
     */
    public static final int selected = R.drawable.selected;
    public static final int selectedBackground = R.drawable.selected_background;
    public static final int toolbarBackground = R.drawable.toolbar_background;
    public static final int toolbarNavigationIcon = R.drawable.toolbar_navigation_icon;
    public static final int unselected = R.drawable.unselected;

    private DrawableRes() {
    }
}
