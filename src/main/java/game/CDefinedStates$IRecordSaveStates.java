package game;

/**
 * Record keys run from 1 to 21, and TOTAL_COUNT follows them.
 */
public interface CDefinedStates$IRecordSaveStates {

    public static final int TOTAL_COINS = 1;
    public static final int TOTAL_GAMES = 2;
    public static final int TOTAL_DISTANCE = 3;
    /**
     * CGameOverScreen reads this key as gameData.getData(4) and plays sound only when the value is
     * 0.
     */
    public static final int SOUND_STATE = 4;  // 0 :on, 1:off
    public static final int BIKE_PURCHASE = 5;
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
    public static final int CURCUIT_UNLOCK_LEVELS = 20;
    public static final int CHECKPOINT_UNLOCK_LEVELS = 21;
    /**
     * This is one more than the highest key, 21, because the keys start at 1.
     */
    public static final int TOTAL_COUNT = 22;

}
