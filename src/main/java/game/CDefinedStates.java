/*
 * Integer codes grouped by kind in nested interfaces; callers compare them for equality, and some
 * of them are used as array indices or storage keys.
 */
package game;

/**
 * The game's named codes, one interface for each kind.
 */
public class CDefinedStates {

    /**
     * Each value indexes the seven-entry FACES, STYLES and COLORS tables in customFont, so the
     * codes must stay 0 to 6 and in step with those arrays; MENU_ROLL, for example, gives a bold
     * medium font in 0xFFA200.
     */
    public interface IFontSizes {

        public static final int SMALL = 0;
        public static final int LARGE = 1;
        public static final int MENU = 2;
        public static final int MENU_ROLL = 3;
        public static final int SMALL_ROLL = 4;
        public static final int LARGE_ROLL = 5;
        public static final int INGAME_HUD = 6;

    }

    /**
     * Game modes: the Challenge race, the Escape Run and the endless run.
     */
    public interface IGameModes {

        /**
         * CIRCUIT is the only mode that gets the two AI jetskis, and CHECKPOINT is the only one
         * that runs the checkpoint timer.
         */
        public static final int CIRCUIT = 0;
        public static final int CHECKPOINT = 1;
        public static final int ENDLESS = 2;

    }

    /**
     * The ingame manager's screens; a run ends in INGAME_GAME_OVER or INGAME_GAME_WIN.
     */
    public interface IIngameStates {

        public static final int INGAME_PLAY = 0;

        public static final int INGAME_GAME_OVER = 1;

        public static final int INGAME_BIKE_SEL = 2;

        public static final int INGAME_SAVE_ME = 3;

        public static final int INGAME_MODE_SELECTION = 4;

        public static final int INGAME_LEVEL_SELECTION = 5;

        public static final int INGAME_GAME_WIN = 6;

    }

    /**
     * These codes begin at 10, above every IIngameStates value.
     */
    public interface IOptionMenuStates {

        public static final int SOUND = 10;
        public static final int HELP = 11;
        public static final int ABOUT = 12;
        public static final int OPTION_MENU = 13;
    }

    /**
     * Keys for gameData.getData and saveData start at 1, and TOTAL_COUNT is one past the last key.
     */
    public interface IRecordSaveStates {

        public static final int TOTAL_COINS = 1;
        public static final int TOTAL_GAMES = 2;
        public static final int TOTAL_DISTANCE = 3;
        public static final int SOUND_STATE = 4;  // 0 :on, 1:off
        public static final int BIKE_PURCHASE = 5;
        /**
         * The stored value is an upgrade level from 0 to 3 that indexes AMOUNT_MAGNET_TIME, so
         * level 2 gives 330 frames.
         */
        public static final int MAGNET_DURATION = 6;
        public static final int SHIELD_DURATION = 7;
        public static final int PLAYER_NAME = 8;
        public static final int HIGHEST_SCORE = 9;
        public static final int LONGEST_RUN = 10;
        public static final int MOST_COINS = 11;
        public static final int TOTAL_COINS_LIFE_TIME = 12;
        public static final int TOTAL_SAVE_ME = 13;
        public static final int FB_ACCESS_TOKEN = 14;
        public static final int LAST_PLAYED_BIKE = 15;
        public static final int USER_ID = 16;
        public static final int TOTAL_SESSIONS = 17;
        public static final int TOTAL_POWER_UPS = 18;
        public static final int DEVICE_QUALITY = 19;
        public static final int CIRCUIT_UNLOCK_LEVELS = 20;
        /**
         * Holds the next Escape Run level to open: winning level 3 while this is 3 or less saves
         * 4.
         */
        public static final int CHECKPOINT_UNLOCK_LEVELS = 21;
        public static final int TOTAL_COUNT = 22;

    }
}
