/*
 * Holds dimension resource ids, not sizes. A caller turns an id into pixels through the resources
 * of a context, so the final size follows the device density and any qualified resource folders.
 */
package app.resources2;

import com.renravia.labellevie.R;

/** Dimension resource ids, by the names the code uses. */
public final class DimenRes {

    /**
     * Three badge offset sizes, each with its own id, so each can be tuned on its own.
     */
    public static final int badgeOffsetLarge = R.dimen.badge_offset_large;
    public static final int badgeOffsetMedium = R.dimen.badge_offset_medium;
    public static final int badgeOffsetSmall = R.dimen.badge_offset_small;
    public static final int bannerElevation = R.dimen.banner_elevation;
    public static final int bannerTranslationZ = R.dimen.banner_translation_z;
    public static final int defaultIconSize = R.dimen.default_icon_size;
    public static final int horizontalMargin = R.dimen.horizontal_margin;
    public static final int primaryButtonFontSize = R.dimen.primary_button_font_size;
    public static final int primaryButtonRadius = R.dimen.primary_button_radius;
    /**
     * Normal and small quantity button sizes come in pairs of box size and text size; changing one
     * member of a pair leaves the other unchanged.
     */
    public static final int quantity_buttons_normal_size = R.dimen.quantity_buttons_normal_size;
    public static final int quantity_buttons_normal_text_size = R.dimen.quantity_buttons_normal_text_size;
    public static final int quantity_buttons_small_size = R.dimen.quantity_buttons_small_size;
    public static final int quantity_buttons_small_text_size = R.dimen.quantity_buttons_small_text_size;
    public static final int separator_line_width = R.dimen.separator_line_width;
    public static final int switch_thumb_size = R.dimen.switch_thumb_size;

    private DimenRes() {
    }
}
