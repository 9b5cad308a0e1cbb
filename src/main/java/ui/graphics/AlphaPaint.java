package ui.graphics;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import g9.i_2;

/**
 * A Paint subclass whose alpha setter branches on the API level and which ignores text locale
 * changes.
 */
public class AlphaPaint extends Paint {
    public AlphaPaint() {
    }

    public AlphaPaint(int flags) {
        super(flags);
    }

    public AlphaPaint(PorterDuff.Mode mode) {
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(int flags, PorterDuff.Mode mode) {
        super(flags);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setAlpha(int alpha) {
        // Below API 30, alpha goes into the top byte of the color: if i_2.c yields 128, color
        // 0xFF336699 becomes 0x80336699, and mask 16777215 keeps the RGB part.
        if (Build.VERSION.SDK_INT < 30) {
            int color = getColor();
            setColor(i_2.c(alpha, 0, 255) << 24 | (color & 16777215));
            return;
        }
        super.setAlpha(i_2.c(alpha, 0, 255));
    }

    // Text locale changes are ignored.
    @Override
    public void setTextLocales(LocaleList list) {
    }
}
