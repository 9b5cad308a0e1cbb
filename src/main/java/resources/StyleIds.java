package resources;

/**
 * Holds nineteen public static int values, read by field name. None is final, so any code can
 * reassign them at runtime. The class is abstract, so its public constructor can only run from a
 * subclass.
 */
public abstract class StyleIds {

    public static int styleId1 = 2132082781;
    public static int styleId2 = 2132082782;
    public static int styleId3 = 2132082783;
    public static int styleId4 = 2132082784;
    public static int styleId5 = 2132082785;
    public static int styleId6 = 2132082786;
    public static int styleId7 = 2132082787;
    public static int styleId8 = 2132082788;
    public static int styleId9 = 2132082789;
    public static int styleId10 = 2132082790;
    public static int styleId11 = 2132082791;
    public static int styleId12 = 2132082792;
    public static int styleId13 = 2132082793;
    public static int styleId14 = 2132082808;
    public static int styleId15 = 2132082812;
    public static int styleId16 = 2132082814;
    public static int styleId17 = 2132082815;
    public static int styleId18 = 2132082821;
    public static int styleId19 = 2132082822;

    public StyleIds() {
    }
}
