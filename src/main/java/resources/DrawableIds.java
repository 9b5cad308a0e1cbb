package resources;

/**
 * Holds thirteen public static int values, read by field name. None is final, so any code can
 * reassign them at runtime.
 */
public abstract class DrawableIds {

    public static int drawableId1 = 2131230957;
    public static int drawableId2 = 2131230959;
    public static int drawableId3 = 2131230963;
    public static int drawableId4 = 2131230964;
    public static int drawableId5 = 2131230965;
    public static int drawableId6 = 2131230966;
    public static int drawableId7 = 2131230967;
    public static int drawableId8 = 2131230968;
    public static int drawableId9 = 2131230969;
    public static int drawableId10 = 2131230970;
    public static int drawableId11 = 2131230971;
    public static int drawableId12 = 2131230972;
    public static int drawableId13 = 2131230973;
}
