package game;

/**
 * CGameOverScreen receives its outcome as 1 (game over) or 6 (win) from these codes.
 */
public interface CDefinedStates$IIngameStates {

    public static final int INGAME_PLAY = 0;

    public static final int INGAME_GAME_OVER = 1;

    public static final int INGAME_BIKE_SEL = 2;

    public static final int INGAME_SAVE_ME =     3;

    public static final int INGAME_MODE_SELECTION = 4;

    public static final int INGAME_LEVEL_SELECTION = 5;

    public static final int INGAME_GAME_WIN = 6;

}
