package constants;

/**
 * Values tuned for the 240x320 screen and the game's balance.
 */
public class CPortingValues {

    public static final int iMaxLabelsOnMenu = 4;
    public static final int iMaxLabelsOnOptionMenu = 3;
    public static final int iTotalModes = 3;
    public static final int iMaxLevels = 10;

    /**
     * Coins for the next level of each store item: JetSki (levels 0 to 3), Save Me (one flat
     * price), Magnet and Shield (levels 0 to 2).
     */
    public static final int UPGRADE_COST[][] = {
        {150, 300, 600, 1000},
        {100},
        {120, 250, 500},
        {120, 250, 500}
    };

    /**
     * Power-up durations in frames for upgrade levels 0 to 3 (MAGNET_DURATION and SHIELD_DURATION).
     */
    public static final int AMOUNT_MAGNET_TIME[] = {200, 260, 330, 400};
    public static final int AMOUNT_SHIELD_TIME[] = {200, 260, 330, 400};

    /**
     * Right edge of the coin count in the run's HUD.
     */
    public static final int HUD_COIN_X = 80;

    /**
     * Circuit modes, one entry per level. The AIs ride at these shares of the top speed, in percent;
     * the first AI is the faster one.
     */
    public static final int AI_FIRST_SPEED[] = {80, 82, 84, 86, 88, 89, 90, 91, 92, 93};
    public static final int AI_SECOND_SPEED[] = {70, 72, 74, 76, 78, 80, 82, 84, 86, 88};

    /**
     * Escape Run: seconds on the clock at the start, and seconds each checkpoint adds.
     */
    public static final int ESCAPE_START_TIME[] = {20, 19, 19, 18, 17, 16, 16, 15, 15, 14};
    public static final int ESCAPE_CHECKPOINT_TIME[] = {12, 12, 11, 11, 11, 10, 10, 10, 10, 10};

    /**
     * Width of the water between the side walls.
     */
    public static final int ROAD_WIDTH[] = {100, 100, 100, 96, 96, 96, 92, 92, 92, 90};
}
