/*
 * Checks the store, main menu state 2, opened with a chosen coin total. Item 0 raises
 * BIKE_PURCHASE, item 1 raises TOTAL_SAVE_ME, item 2 is MAGNET_DURATION and item 3 is
 * SHIELD_DURATION. Each buy goes through a confirm popup (showingConfirm), takes
 * UPGRADE_COST[item][0] coins here and adds one to TOTAL_POWER_UPS. The tests also cover too few
 * coins and a full upgrade.
 */
package mainmenu;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.gameData;

import constants.CPortingValues;

import game.CDefinedStates.IRecordSaveStates;
import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class StoreTest {

    @Rule
    public GameHarness harness = new GameHarness();

    private static Object openStore(int coins) throws Exception {
        // Coins are saved before the store opens, and one frame runs before the store field is
        // read.
        gameData.saveData(IRecordSaveStates.TOTAL_COINS, coins);
        toMainMenu();
        CMainMenuManager.getInstance().switchToStates(2);
        frames(1);
        return get(CMainMenuManager.getInstance(), "store");
    }

    @Test
    public void buyingAnUpgradeAsksThenTakesTheCoinsAndSavesTheLevel() throws Exception {
        gameData.saveData(IRecordSaveStates.BIKE_PURCHASE, 0);
        int purchases = gameData.getData(IRecordSaveStates.TOTAL_POWER_UPS);
        Object store = openStore(1000);
        press(205);
        assertEquals(Boolean.TRUE, get(store, "showingConfirm"));
        // The popup keeps the item it asks about.
        press(206);
        // Key 206 during the popup does not move the item: 211 buys item 0. With 1000 coins, 1000
        // - UPGRADE_COST[0][0] remain and BIKE_PURCHASE goes from 0 to 1.
        press(211);
        assertEquals(Boolean.FALSE, get(store, "showingConfirm"));
        assertEquals(1000 - CPortingValues.UPGRADE_COST[0][0], gameData.getData(IRecordSaveStates.TOTAL_COINS));
        assertEquals(1, gameData.getData(IRecordSaveStates.BIKE_PURCHASE));
        assertEquals(purchases + 1, gameData.getData(IRecordSaveStates.TOTAL_POWER_UPS));
    }

    @Test
    public void tooFewCoinsShowTheMessageAndBuyNothing() throws Exception {
        gameData.saveData(IRecordSaveStates.MAGNET_DURATION, 0);
        // One coin short of item 2's first level, which key 206 reaches after two moves of 12
        // frames each.
        Object store = openStore(CPortingValues.UPGRADE_COST[2][0] - 1);
        press(206);
        frames(12);
        press(206);
        frames(12);
        tap(120, 160);
        assertEquals(Boolean.TRUE, get(store, "showingConfirm"));
        // The tap at (10, 300) keeps the popup and changes neither coins nor level. The tap at
        // (230, 300) closes it.
        tap(10, 300);
        assertEquals(Boolean.TRUE, get(store, "showingConfirm"));
        assertEquals(CPortingValues.UPGRADE_COST[2][0] - 1, gameData.getData(IRecordSaveStates.TOTAL_COINS));
        assertEquals(0, gameData.getData(IRecordSaveStates.MAGNET_DURATION));
        tap(230, 300);
        assertEquals(Boolean.FALSE, get(store, "showingConfirm"));
    }

    @Test
    public void saveMeHasOneFlatPriceAndAFullUpgradeOffersNothing() throws Exception {
        gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, 4);
        gameData.saveData(IRecordSaveStates.SHIELD_DURATION, 3);
        Object store = openStore(1000);
        press(206);
        frames(12);
        press(205);
        // Here the second 205 buys. Owning 4 already, the price is still UPGRADE_COST[1][0] and
        // the count becomes 5.
        press(205);
        assertEquals(5, gameData.getData(IRecordSaveStates.TOTAL_SAVE_ME));
        assertEquals(1000 - CPortingValues.UPGRADE_COST[1][0], gameData.getData(IRecordSaveStates.TOTAL_COINS));
        press(206);
        frames(12);
        press(206);
        frames(12);
        // With SHIELD_DURATION at 3, key 205 on item 3 opens no popup and the level stays 3.
        press(205);
        assertEquals(Boolean.FALSE, get(store, "showingConfirm"));
        assertEquals(3, gameData.getData(IRecordSaveStates.SHIELD_DURATION));
    }
}
