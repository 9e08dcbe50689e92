package game;

/**
 * These values start at 10, so they never equal the ingame state codes 0 to 6.
 */
public interface CDefinedStates$IOptionMenuStates {

    public static final int SOUND = 10;
    public static final int HELP = 11;
    public static final int ABOUT = 12;
    public static final int OPTION_MENU = 13;
}
