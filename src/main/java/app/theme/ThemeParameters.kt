package app.theme

import material.ThemeColors
import material.ThemeShapes
import material.ThemeTypography

/**
 * Paramètres du thème
 */
data class ThemeParameters(
    val colors: ThemeColors?,
    val typography: ThemeTypography?,
    val shapes: ThemeShapes?,
)
