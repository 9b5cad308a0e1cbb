/*
 * Holds styleable attribute sets and the attribute indexes into them. An int[] array is what a
 * custom view passes to obtainStyledAttributes, and each int is a position in the TypedArray that
 * call returns. An index is only meaningful with its own array. For example, WarningInfo_color
 * read from the TypedArray built from WarningInfo gives that view's color attribute, but read from
 * an array built from another set it gives an unrelated slot or fails.
 */
package app.resources2;

import com.renravia.labellevie.R;

/** Styleable arrays and attribute indexes, by the names the code uses. */
public final class StyleableRes {

    /**
     * Three indexes for this set: icon, iconBackground and text.
     */
    public static final int[] BigNavigationButton = R.styleable.BigNavigationButton;
    public static final int BigNavigationButton_icon = R.styleable.BigNavigationButton_icon;
    public static final int BigNavigationButton_iconBackground = R.styleable.BigNavigationButton_iconBackground;
    public static final int BigNavigationButton_text = R.styleable.BigNavigationButton_text;
    /**
     * Its indexes have no prefix here. They are actionButtonText, actionButtonVisible, icon,
     * label, labelTextColor and labelTextSize, declared near the end of the class.
     */
    public static final int[] CartSummaryPaymentLine = R.styleable.CartSummaryPaymentLine;
    /**
     * NavigationButton and BigNavigationButton are separate sets, so their text indexes are not
     * interchangeable.
     */
    public static final int[] NavigationButton = R.styleable.NavigationButton;
    public static final int NavigationButton_endIconOrientation = R.styleable.NavigationButton_endIconOrientation;
    public static final int NavigationButton_font = R.styleable.NavigationButton_font;
    public static final int NavigationButton_isLastItem = R.styleable.NavigationButton_isLastItem;
    public static final int NavigationButton_startIcon = R.styleable.NavigationButton_startIcon;
    public static final int NavigationButton_text = R.styleable.NavigationButton_text;
    public static final int NavigationButton_textSize = R.styleable.NavigationButton_textSize;
    /**
     * Six indexes, one for each outline and shadow attribute of this view.
     */
    public static final int[] OutlineTextView = R.styleable.OutlineTextView;
    public static final int OutlineTextView_outlineColor = R.styleable.OutlineTextView_outlineColor;
    public static final int OutlineTextView_outlineWidth = R.styleable.OutlineTextView_outlineWidth;
    public static final int OutlineTextView_shadowColor = R.styleable.OutlineTextView_shadowColor;
    public static final int OutlineTextView_shadowDx = R.styleable.OutlineTextView_shadowDx;
    public static final int OutlineTextView_shadowDy = R.styleable.OutlineTextView_shadowDy;
    public static final int OutlineTextView_shadowRadius = R.styleable.OutlineTextView_shadowRadius;
    public static final int[] PendingOrderEstimatedArrival = R.styleable.PendingOrderEstimatedArrival;
    public static final int PendingOrderEstimatedArrival_timeLabel = R.styleable.PendingOrderEstimatedArrival_timeLabel;
    public static final int[] PendingOrderStep = R.styleable.PendingOrderStep;
    public static final int PendingOrderStep_state = R.styleable.PendingOrderStep_state;
    public static final int PendingOrderStep_text = R.styleable.PendingOrderStep_text;
    /**
     * ProductQuantityButtons2 and ProductQuantityButtonsCompact both declare a quantity index.
     * Each index must be used with its own array, because their values need not match.
     */
    public static final int[] ProductQuantityButtons2 = R.styleable.ProductQuantityButtons2;
    public static final int ProductQuantityButtons2_quantity = R.styleable.ProductQuantityButtons2_quantity;
    public static final int ProductQuantityButtons2_quantityAlwaysVisible = R.styleable.ProductQuantityButtons2_quantityAlwaysVisible;
    public static final int[] ProductQuantityButtonsCompact = R.styleable.ProductQuantityButtonsCompact;
    public static final int ProductQuantityButtonsCompact_buttonFontSize = R.styleable.ProductQuantityButtonsCompact_buttonFontSize;
    public static final int ProductQuantityButtonsCompact_fixedHeight = R.styleable.ProductQuantityButtonsCompact_fixedHeight;
    public static final int ProductQuantityButtonsCompact_fixedWidth = R.styleable.ProductQuantityButtonsCompact_fixedWidth;
    public static final int ProductQuantityButtonsCompact_quantity = R.styleable.ProductQuantityButtonsCompact_quantity;
    public static final int ProductQuantityButtonsCompact_quantityFontSize = R.styleable.ProductQuantityButtonsCompact_quantityFontSize;
    /**
     * SelectButton and SelectableButton share the attribute names startIcon, startIconSize and
     * text, but their indexes belong to different arrays.
     */
    public static final int[] SelectButton = R.styleable.SelectButton;
    public static final int SelectButton_endIcon = R.styleable.SelectButton_endIcon;
    public static final int SelectButton_endIconVisible = R.styleable.SelectButton_endIconVisible;
    public static final int SelectButton_startIcon = R.styleable.SelectButton_startIcon;
    public static final int SelectButton_startIconSize = R.styleable.SelectButton_startIconSize;
    public static final int SelectButton_text = R.styleable.SelectButton_text;
    public static final int[] SelectableButton = R.styleable.SelectableButton;
    public static final int SelectableButton_startIcon = R.styleable.SelectableButton_startIcon;
    public static final int SelectableButton_startIconSize = R.styleable.SelectableButton_startIconSize;
    public static final int SelectableButton_text = R.styleable.SelectableButton_text;
    /**
     * ToolbarCheckout has a single index, named plain text, declared at the end of the class.
     */
    public static final int[] ToolbarCheckout = R.styleable.ToolbarCheckout;
    public static final int[] WarningInfo = R.styleable.WarningInfo;
    public static final int WarningInfo_color = R.styleable.WarningInfo_color;
    public static final int WarningInfo_text = R.styleable.WarningInfo_text;
    /**
     * From here on the names drop their set prefix: these six index into the
     * CartSummaryPaymentLine array only.
     */
    public static final int actionButtonText = R.styleable.CartSummaryPaymentLine_actionButtonText;
    public static final int actionButtonVisible = R.styleable.CartSummaryPaymentLine_actionButtonVisible;
    public static final int icon = R.styleable.CartSummaryPaymentLine_icon;
    public static final int label = R.styleable.CartSummaryPaymentLine_label;
    public static final int labelTextColor = R.styleable.CartSummaryPaymentLine_labelTextColor;
    public static final int labelTextSize = R.styleable.CartSummaryPaymentLine_labelTextSize;
    /**
     * This index belongs to ToolbarCheckout alone, so it does not stand in for SelectButton_text,
     * SelectableButton_text or any other text index.
     */
    public static final int text = R.styleable.ToolbarCheckout_text;

    private StyleableRes() {
    }
}
