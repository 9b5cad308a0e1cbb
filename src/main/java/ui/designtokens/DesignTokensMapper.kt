/*
 * Converts a DesignTokens set into the ComposeStyle used by the Compose components, building one
 * subheading TextStyle, a rounded corner shape and a component colour set. Only the subheading
 * style reads the fonts map, and each font attribute falls back on its own to a FontDefaults
 * value, so a missing entry or a single missing field still yields a complete style.
 */
package ui.designtokens

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import checkout.mapper.toFontFamily
import checkout.mapper.toFontStyleValue
import checkout.mapper.toFontWeight
import com.garvatro.components.interfaces.uicustomisation.designtoken.DesignTokens
import com.garvatro.components.interfaces.uicustomisation.font.FontName
import compose.style.ComponentColors
import compose.style.ComposeStyle
import mapper.AddressFieldMapper
import typography.FontDefaults

internal class DesignTokensMapper : AddressFieldMapper<DesignTokens, ComposeStyle> {
    @Suppress("LongMethod")
    override fun map(from: DesignTokens): ComposeStyle {
        // firstOrNull gives null when no entry has the Subheading key, and then every font field
        // below takes its FontDefaults value.
        val fontDetails =
            from.fonts.entries
                .firstOrNull {
                    it.key == FontName.Subheading
                }?.value
        return ComposeStyle(
            subHeadingTextStyle =
                TextStyle(
                    color = Color(from.colorTokens.colorPrimary),
                    fontSize = fontDetails?.fontSize?.sp ?: FontDefaults.fontSize(),
                    fontStyle = fontDetails?.fontStyle?.toFontStyleValue() ?: FontDefaults.fontStyleValue(),
                    fontWeight = fontDetails?.fontWeight?.toFontWeight() ?: FontDefaults.fontWeight(),
                    fontFamily = fontDetails?.fontFamily?.toFontFamily() ?: FontDefaults.fontFamily(),
                    letterSpacing = fontDetails?.letterSpacing?.sp ?: FontDefaults.letterSpacing(),
                    lineHeight = fontDetails?.lineHeight?.sp ?: FontDefaults.lineHeight(),
                ),
            roundedCornerShape =
                RoundedCornerShape(
                    topStart = from.borderFormRadius.topStart.dp,
                    topEnd = from.borderFormRadius.topEnd.dp,
                    bottomEnd = from.borderFormRadius.bottomEnd.dp,
                    bottomStart = from.borderFormRadius.bottomStart.dp,
                ),
            componentColors =
                ComponentColors(
                    action = Color(from.colorTokens.colorAction),
                    primary = Color(from.colorTokens.colorPrimary),
                    border = Color(from.colorTokens.colorBorder),
                    background = Color(from.colorTokens.colorBackground),
                    success = Color(from.colorTokens.colorSuccess),
                ),
        )
    }
}
