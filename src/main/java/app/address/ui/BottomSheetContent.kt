/*
 * Adapts a content lambda that expects a DismissBottomSheetReference to a three-argument sheet
 * body. Each call that passes the 0x51 check builds a new reference from the held scope, sheet
 * state, nav controller and onDismiss, and calls content with flags 0.
 */
package app.address.ui

import c0.i_2
import l7.r_2
import su.m0_2
import u0.o1_2
import x0.l_2

class BottomSheetContent(
    @JvmField val content: (DismissBottomSheetReference, l_2, Int) -> Unit,
    @JvmField val scope: m0_2,
    @JvmField val sheetState: o1_2,
    @JvmField val navController: r_2,
    @JvmField val onDismiss: () -> Unit,
) : (i_2, l_2, Int) -> Unit {
    override fun invoke(sheetScope: i_2, composer: l_2, changed: Int) {
        if ((changed and 0x51) == 16 && composer.i()) {
            composer.I()
        } else {
            content(DismissBottomSheetReference(scope, sheetState, navController, onDismiss), composer, 0)
        }
    }
}
