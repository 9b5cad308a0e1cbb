/*
 * Style resource ids under caller-facing names.
 */
package app.resources2;

import com.renravia.labellevie.R;

/** Style resource ids, by the names the code uses. */
public final class AppStyles {

    public static final int AppBottomSheetDialogTheme = R.style.AppBottomSheetDialogTheme;
    /**
     * AppBottomSheetDialogTheme, bottomSheetTheme and customTheme all resolve to one style, so
     * editing that style changes all three.
     */
    public static final int bottomSheetTheme = R.style.AppBottomSheetDialogTheme;
    public static final int customTheme = R.style.AppBottomSheetDialogTheme;
    public static final int completeTextAppearance = R.style.TextAppearance_Formula_Complete;
    public static final int incompleteTextAppearance = R.style.TextAppearance_Formula_Incomplete;

    private AppStyles() {
    }
}
