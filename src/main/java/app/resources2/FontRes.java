/*
 * Font resource ids under caller-facing names.
 */
package app.resources2;

import com.renravia.labellevie.R;

/** Font resource ids, by the names the code uses. */
public final class FontRes {

    /**
     * All six constants point at one font resource, so changing that font changes every one of
     * them. Giving one name its own font means pointing that constant at another font resource.
     */
    public static final int highlightFont = R.font.roboto_medium_numbers;
    public static final int primaryButtonFont = R.font.roboto_medium_numbers;
    public static final int product_weight = R.font.roboto_medium_numbers;
    public static final int quantity_buttons_normal = R.font.roboto_medium_numbers;
    public static final int quantity_buttons_small = R.font.roboto_medium_numbers;
    public static final int typographyFont = R.font.roboto_medium_numbers;

    private FontRes() {
    }
}
