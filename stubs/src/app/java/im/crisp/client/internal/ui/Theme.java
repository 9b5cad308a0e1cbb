// Stand-in for the support chat SDK's theme (no registry serves the SDK; the app's copy lacks it):
// one theme and one colour, from the resources of the copy's R. Built with the app for that R.
package im.crisp.client.internal.ui;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import im.crisp.client.R;

public final class Theme {
    private Theme() {
    }

    public static int getThemeResId(Context context) {
        return R.style.Theme_Crisp_SDK;
    }

    public static int getThemeId(Activity activity) {
        return getThemeResId(activity);
    }

    public static final class ThemeColor {
        private static final ThemeColor instance = new ThemeColor();

        public static ThemeColor getThemeColor() {
            return instance;
        }

        public static ThemeColor getThemeColor(Context context, String websiteId) {
            return instance;
        }

        public int getRegular(Context context) {
            return ContextCompat.getColor(context, R.color.crisp_sdk_chat_bubble_mine_background);
        }

        public int getRegular(Context context, String websiteId) {
            return getRegular(context);
        }

        public int getReverse(Context context) {
            return ContextCompat.getColor(context, R.color.crisp_sdk_chat_bubble_mine_foreground);
        }
    }

    public static final class ThemeStrings {
        public static String getHelpdeskOpenLabel(Context context) {
            return context.getString(R.string.crisp_sdk_chat_chat_helpdesk_viewer_open_tooltip);
        }
    }
}
