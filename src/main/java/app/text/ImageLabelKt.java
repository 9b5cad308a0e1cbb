/*
 * Draws an image from a drawable id, labelled by text and optionally tinted, by passing a painter
 * from e_2.c and an optional tint to b0_2.a. The three parameters use three-bit slots in $dirty
 * (bits 0-2, 3-5, 6-8). A lambda registered afterwards re-enters ImageLabel through
 * restartImageLabel.
 */
package app.text;

import androidx.compose.ui.graphics.painter.Painter;

import k2.e_2;

import kotlin.Unit;

import q1.j1_2;
import q1.k1_2;

import x0.k2_2;
import x0.l_2;
import x0.w2_2;

import y.b0_2;

public abstract class ImageLabelKt {

    public static final void ImageLabel(int drawableId, String text,  j1_2 color,  l_2 $composer, final int $changed,  final int $default) {
        int $dirty = $changed;
        l_2 $composer2 = $composer.h(-190780255);
        if (($default & 1) != 0) {
            $dirty |= 6;
        } else if (($changed & 14) == 0) {
            $dirty |= $composer2.c(drawableId) ? 4 : 2;
        }
        if (($default & 2) != 0) {
            $dirty |= 48;
        } else if (($changed & 112) == 0) {
            $dirty |= $composer2.T(text) ? 32 : 16;
        }
        j1_2 tintColor = color;
        if (($default & 4) != 0) {
            $dirty |= 384;
        } else if (($changed & 896) == 0) {
            $dirty |= $composer2.T(color) ? 256 : 128;
        }

        // 731 keeps the low two bits of each slot and 146 is 2 in each, so drawing is skipped only
        // when all three slots hold 2 or 6 and $composer2.i() is true.
        if (($dirty & 731) != 146 || !$composer2.i()) {
            k1_2 tint = null;
            if (($default & 4) != 0) {

                // A defaulted color counts as none, and the restart lambda captures this null.
                tintColor = null;
            }
            Painter painterResource = e_2.c(drawableId, $composer2, ($dirty >> 0) & 14);

            // A tint is built only when a color exists; otherwise b0_2.a gets null.
            if (tintColor != null) {
                long color$iv = tintColor.w();
                tint = k1_2.a_2.b(k1_2.b, color$iv, 0, 2, null);
            }

            // ($dirty << 0) & 112 forwards the text slot's upper bits (4-6), and 8 sets bit 3.
            b0_2.a(painterResource, text, null, null,       null, 0.0F, tint, $composer2,  (($dirty << 0) & 112) | 8, 60);
        } else {
            $composer2.I();
        }
        w2_2 endRestartGroup = $composer2.k();
        if (endRestartGroup != null) {
            final j1_2 capture_color = tintColor;
            // Re-invokes this composable when its scope is recomposed.
            endRestartGroup.a((nextComposer, nextChanged) -> {
                return restartImageLabel(drawableId, text, capture_color, $changed, $default, nextComposer, (int) nextChanged);
            });
        }
    }

    private  static final Unit restartImageLabel(int drawableId, String text, j1_2 color, int changed, int i, l_2 composer, int scopeChanged) {
        ImageLabel(drawableId, text, color, composer, k2_2.a(changed | 1), i);
        return Unit.INSTANCE;
    }
}
