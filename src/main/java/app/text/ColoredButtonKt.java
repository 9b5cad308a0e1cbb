/*
 * Passes a checked flag, a callback and a color set built from two colors to b1_2.a, or skips that
 * call when nothing relevant changed. Each parameter gets a three-bit slot in $dirty (bits 0-2,
 * 3-5, 6-8, 9-11). After either branch it registers a lambda that re-enters ColoredButton through
 * restartColoredButton with the same arguments.
 */
package app.text;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import u0.a1_2;
import u0.b1_2;

import x0.k2_2;
import x0.l_2;
import x0.w2_2;

public abstract class ColoredButtonKt {

    public static final void ColoredButton(boolean checked, Function0 onCheckedChange, long checkedColor, long uncheckedColor, l_2 composer, int changed, int $default) {
        int $dirty = changed;
        l_2 $composer2 = composer.h(1898138278);
        // A defaulted parameter gets 6 in its slot; otherwise the slot is filled only when the
        // caller left it 0.
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if ((changed & 14) == 0) {
            $dirty |= $composer2.a(checked) ? 4 : 2;
        }
        Function0 function0 = onCheckedChange;
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if ((changed & 112) == 0) {
            $dirty |= $composer2.C(onCheckedChange) ? 32 : 16;
        }
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if ((changed & 896) == 0) {
            $dirty |= $composer2.d(checkedColor) ? 256 : 128;
        }
        if (($default & 8) != 0) {
            $dirty |= 3072;
        } else if ((changed & 7168) == 0) {
            $dirty |= $composer2.d(uncheckedColor) ? 2048 : 1024;
        }
        // 5851 keeps the low two bits of each slot and 1170 is 2 in each, so the body is skipped
        // only when all four slots hold 2 or 6 and $composer2.i() is true.
        if (($dirty & 5851) != 1170 || !$composer2.i()) {
            if (($default & 2) != 0) {
                function0 = null;

            }
            // ($dirty >> 6) & 126 moves the two color slots to bits 0-5 and clears bit 0: slots 4
            // and 2 give (4 | 2 << 3) & 126 = 20.
            b1_2.a(checked, function0, null, false, a1_2.a.b(checkedColor, uncheckedColor, 0L, 0L, $composer2 , (($dirty >> 6) & 126) | (a1_2.b << 12), 12), null, $composer2 ,$dirty & 126, 44);
        } else {
            $composer2.I();
        }
        w2_2 endRestartGroup = $composer2.k();
        if (endRestartGroup != null) {
            Function0 capture_onCheckedChange = function0;
            // Re-invokes this composable when its scope is recomposed.
            endRestartGroup.a((nextComposer, nextChanged) -> {
                return restartColoredButton(checked, capture_onCheckedChange, checkedColor, uncheckedColor, changed, $default, nextComposer, (int) nextChanged);
            });
        }
    }

    private static final Unit restartColoredButton(boolean checked, Function0 onCheckedChange, long checkedColor, long uncheckedColor, int changed, int $default, l_2 composer, int scopeChanged) {
        // changed gets bit 0 set before it goes to k2_2.a.
        ColoredButton(checked, onCheckedChange, checkedColor, uncheckedColor, composer, k2_2.a(changed | 1), $default);
        return Unit.INSTANCE;
    }
}
