/*
 * Pairs optional colors and typography values in one data class with value-based equality.
 */
package theme

import o0.u2_2
import o0.u_2

data class ThemeParameters(
    val colors: u_2?,
    val typography: u2_2?
)
