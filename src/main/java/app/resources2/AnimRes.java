package app.resources2;

import com.renravia.labellevie.R;

/** Animation resource ids, by the names the code uses. */
public final class AnimRes {

    public static final int bannerHide = R.anim.banner_hide;
    public static final int enter = R.anim.fragment_enter;
    public static final int exit = R.anim.fragment_exit;

    private AnimRes() {
    }
}
