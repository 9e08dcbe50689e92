package game;

/**
 * Font size codes, numbered 0 to 6 with no gaps.
 */
public interface CDefinedStates$IFontSizes {

    public static final int SMALL = 0;
    public static final int LARGE = 1;
    public static final int MENU = 2;
    public static final int MENU_ROLL = 3;
    public static final int SMALL_ROLL = 4;
    public static final int LARGE_ROLL = 5;
    public static final int INGAME_HUD = 6;

}
