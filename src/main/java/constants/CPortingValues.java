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
     * Power-up durations in frames for upgrade levels 0 to 3 (data 6 and 7).
     */
    public static final int AMOUNT_MAGNET_TIME[] = {200, 260, 330, 400};
    public static final int AMOUNT_SHIELD_TIME[] = {200, 260, 330, 400};

    /**
     * Right edge of the coin count in the run's HUD.
     */
    public static final int HUD_COIN_X = 80;
}
