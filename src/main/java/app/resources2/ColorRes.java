/*
 * Holds color resource ids, not color values, under the names callers read them by. A caller still
 * has to resolve each id through a context's resources to get an actual color. The private
 * constructor keeps the class from being instantiated outside itself.
 */
package app.resources2;

import com.renravia.labellevie.R;

/** Color resource ids, by the names the code uses. */
public final class ColorRes {

    public static final int CART_TOTAL_TEXT = R.color.cart_total_text;
    public static final int PROMO_CODE_ERROR = R.color.promo_code_error;
    public static final int PROMO_CODE_SUCCESS = R.color.promo_code_success;
    /**
     * buttonBackground, primary and primaryButtonBackground share one color id, so they cannot
     * differ unless one of these constants is pointed at another color resource.
     */
    public static final int buttonBackground = R.color.primary;
    public static final int cartBadgeColor = R.color.cart_badge;
    public static final int defaultTextColor = R.color.default_text;
    public static final int defaultTint = R.color.default_tint;
    public static final int errorColor = R.color.error_color;
    public static final int highlight = R.color.highlight;
    public static final int inactive = R.color.inactive;
    public static final int pendingStepText = R.color.pending_step_text;
    /**
     * The mixed naming styles are the names callers use, so renaming a constant breaks every
     * caller that reads it.
     */
    public static final int price_default = R.color.price_default;
    public static final int price_sale = R.color.price_sale;
    public static final int primary = R.color.primary;
    public static final int primaryButtonBackground = R.color.primary;
    public static final int progressHighlight = R.color.progress_highlight;
    public static final int promoLine = R.color.promo_line;
    public static final int startIconTint = R.color.start_icon_tint;
    public static final int stepText = R.color.step_text;
    public static final int sub_category_text = R.color.sub_category_text;
    public static final int sub_category_text_accent = R.color.sub_category_text_accent;
    public static final int switch_track_off = R.color.switch_track_off;
    public static final int switch_track_on = R.color.switch_track_on;

    private ColorRes() {
    }
}
