package mainmenu;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.gameData;

import constants.CPortingValues;

import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class StoreTest {

    @Rule
    public GameHarness harness = new GameHarness();

    private static Object openStore(int coins) throws Exception {
        gameData.saveData(1, coins);
        toMainMenu();
        CMainMenuManager.getInstance().switchToStates(2);
        frames(1);
        return get(CMainMenuManager.getInstance(), "store");
    }

    @Test
    public void buyingAnUpgradeAsksThenTakesTheCoinsAndSavesTheLevel() throws Exception {
        gameData.saveData(5, 0);
        int purchases = gameData.getData(18);
        Object store = openStore(1000);
        press(205);
        assertEquals(Boolean.TRUE, get(store, "showingConfirm"));
        // The popup keeps the item it asks about.
        press(206);
        press(211);
        assertEquals(Boolean.FALSE, get(store, "showingConfirm"));
        assertEquals(1000 - CPortingValues.UPGRADE_COST[0][0], gameData.getData(1));
        assertEquals(1, gameData.getData(5));
        assertEquals(purchases + 1, gameData.getData(18));
    }

    @Test
    public void tooFewCoinsShowTheMessageAndBuyNothing() throws Exception {
        gameData.saveData(6, 0);
        Object store = openStore(CPortingValues.UPGRADE_COST[2][0] - 1);
        press(206);
        frames(12);
        press(206);
        frames(12);
        tap(120, 160);
        assertEquals(Boolean.TRUE, get(store, "showingConfirm"));
        tap(10, 300);
        assertEquals(Boolean.TRUE, get(store, "showingConfirm"));
        assertEquals(CPortingValues.UPGRADE_COST[2][0] - 1, gameData.getData(1));
        assertEquals(0, gameData.getData(6));
        tap(230, 300);
        assertEquals(Boolean.FALSE, get(store, "showingConfirm"));
    }

    @Test
    public void saveMeHasOneFlatPriceAndAFullUpgradeOffersNothing() throws Exception {
        gameData.saveData(13, 4);
        gameData.saveData(7, 3);
        Object store = openStore(1000);
        press(206);
        frames(12);
        press(205);
        press(205);
        assertEquals(5, gameData.getData(13));
        assertEquals(1000 - CPortingValues.UPGRADE_COST[1][0], gameData.getData(1));
        press(206);
        frames(12);
        press(206);
        frames(12);
        press(205);
        assertEquals(Boolean.FALSE, get(store, "showingConfirm"));
        assertEquals(3, gameData.getData(7));
    }
}
