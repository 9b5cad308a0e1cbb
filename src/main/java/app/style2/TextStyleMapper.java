/*
 * Builds a TextStyle from an optional Font config, giving each absent value a fixed default so
 * callers can pass null or a partly filled config. Both methods use the same fallbacks and differ
 * only in default font size and color handling. The class keeps no state and is used through
 * INSTANCE.
 */
package app.style2;

import com.garvatro.components.interfaces.uicustomisation.font.Font;
import com.garvatro.components.interfaces.uicustomisation.font.FontFamily;
import com.garvatro.components.interfaces.uicustomisation.font.FontStyle;
import com.garvatro.components.interfaces.uicustomisation.font.FontWeight;

import app.ui.style.TextStyle;

import fonts.FontFamilies;

public final class TextStyleMapper {
    public static final TextStyleMapper INSTANCE = new TextStyleMapper();


    /**
     * Private, so INSTANCE is the only instance.
     */
    private TextStyleMapper() {
    }


    public final TextStyle createTextStyle(long color, Font config) {
        // A null config gives size 16; a present config's value is used as returned, with no
        // default.
        int fontSize = config != null ? config.getFontSize() : 16;
        FontFamily fontFamily;

        // The assignment inside the condition runs only for a non-null config, so a null config
        // never reaches the getter, and a null family from a present config still falls back.
        if (config == null || (fontFamily = config.getFontFamily()) == null) {
            fontFamily = FontFamilies.INSTANCE.defaultFamily();
        }

        FontWeight fontWeight;
        if (config == null || (fontWeight = config.getFontWeight()) == null) {
            fontWeight = FontWeight.Normal;
        }

        FontStyle fontStyle;
        if (config == null || (fontStyle = config.getFontStyle()) == null) {
            fontStyle = FontStyle.Normal;
        }

        Integer lineHeightValue;
        // Each default applies on its own: a config with only a line height of 30 yields height 30
        // and spacing 0.
        int lineHeight = (config == null || (lineHeightValue = config.getLineHeight()) == null) ? 24 : lineHeightValue;
        Integer letterSpacingValue;
        int letterSpacing = (config == null || (letterSpacingValue = config.getLetterSpacing()) == null) ? 0 : letterSpacingValue;
        return new TextStyle(fontSize, fontFamily, fontStyle, fontWeight, color, null, 0, null, lineHeight, letterSpacing, 224, null);
    }

    public final TextStyle createSmallTextStyle(     Long color, Font config) {

        // The default size is 12 here instead of 16; every other fallback matches createTextStyle.
        int fontSize = config != null ? config.getFontSize() : 12;
        FontFamily fontFamily;
        if (config == null || (fontFamily = config.getFontFamily()) == null) {
            fontFamily = FontFamilies.INSTANCE.defaultFamily();
        }

        FontWeight fontWeight;
        if (config == null || (fontWeight = config.getFontWeight()) == null) {
            fontWeight = FontWeight.Normal;
        }

        FontStyle fontStyle;
        if (config == null || (fontStyle = config.getFontStyle()) == null) {
            fontStyle = FontStyle.Normal;
        }

        // Only this method takes a nullable color, so only it needs a fallback value.
        long textColor = color != null ? color : 4289769648L;
        int letterSpacing;
        Integer lineHeightValue;
        int lineHeight = (config == null || (lineHeightValue = config.getLineHeight()) == null) ? 24 : lineHeightValue;
        Integer letterSpacingValue;
        letterSpacing = (config == null || (letterSpacingValue = config.getLetterSpacing()) == null) ? 0 : letterSpacingValue;
        return new TextStyle(fontSize, fontFamily, fontStyle, fontWeight, textColor, null, 0, null, lineHeight, letterSpacing, 224, null);


    }


}
