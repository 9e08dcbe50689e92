package game;

/**
 * CGameOverScreen compares its mode with the raw numbers 0, 1 and 2, not with these names.
 */
public interface CDefinedStates$IGameModes {

    public static final int CIRCUIT = 0;
    public static final int CHECKPOINT = 1;
    public static final int ENDLESS = 2;

}
