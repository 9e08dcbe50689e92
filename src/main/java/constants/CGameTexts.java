package constants;

public class CGameTexts {

    /**
     * The purchase question for JetSki, Save Me, Magnet and Shield, then the not-enough-coins
     * message.
     */
    public static final String strArrStorePopupMsg[] = {
        "Upgrade your JetSki to a new look?",
        "Buy one Save Me to continue a run after a crash?",
        "Upgrade the Magnet so it pulls coins in for longer?",
        "Upgrade the Shield so it protects you for longer?",
        "Not enough coins! Collect more coins in the runs."
    };
}
