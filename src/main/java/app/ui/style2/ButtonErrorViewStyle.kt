/*
 * Holds immutable padding and text colour settings for a button's error view.
 */
package app.ui.style2

import q1.j1_2
import q1.l1_2

data class ButtonErrorViewStyle(
    val paddingStart: Int = 0,
    val paddingEnd: Int = 0,
    val textColor: j1_2 = l1_2.d(0xFFAD283E),
)
