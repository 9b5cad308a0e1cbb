/*
 * Converts the customisation FontFamily into a Compose FontFamily. The five generic families map
 * directly. A Custom family is rebuilt as a list of Font entries, one for each non-null font it
 * carries, each with a fixed weight and style. Any other value falls back to Default.
 */
package checkout.ui.style

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import com.garvatro.components.interfaces.uicustomisation.font.FontFamily
import androidx.compose.ui.text.font.FontFamily as ComposeFontFamily

/**
 * Maps the customisation font family to a Compose font family; custom fonts that are not set are left out.
 */
internal fun FontFamily.fontFamily(): ComposeFontFamily =
    when (val family = this) {
        FontFamily.Default -> ComposeFontFamily.Default
        FontFamily.Serif -> ComposeFontFamily.Serif
        FontFamily.SansSerif -> ComposeFontFamily.SansSerif
        FontFamily.Monospace -> ComposeFontFamily.Monospace
        FontFamily.Cursive -> ComposeFontFamily.Cursive
        is FontFamily.Custom ->
            ComposeFontFamily(
                buildList {
                    // Only normalItalicFont is given Italic, and every other entry keeps the
                    // default Normal style; e.g. a Custom family with just normalFont and boldFont
                    // yields two fonts, Normal and Bold.
                    family.normalFont?.let {
                        add(Font(it, FontWeight.Normal))
                    }
                    family.normalItalicFont?.let {
                        add(Font(it, FontWeight.Normal, FontStyle.Italic))
                    }
                    family.lightFont?.let {
                        add(Font(it, FontWeight.Light))
                    }
                    family.mediumFont?.let {
                        add(Font(it, FontWeight.Medium))
                    }
                    // The semiBold property has no Font suffix, unlike its siblings, and maps to
                    // FontWeight.SemiBold.
                    family.semiBold?.let {
                        add(Font(it, FontWeight.SemiBold))
                    }
                    family.boldFont?.let {
                        add(Font(it, FontWeight.Bold))
                    }
                    family.extraBoldFont?.let {
                        add(Font(it, FontWeight.ExtraBold))
                    }
                },
            )
        else -> ComposeFontFamily.Default
    }
