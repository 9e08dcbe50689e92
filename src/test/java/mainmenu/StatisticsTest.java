/*
 * Checks the statistics screen, main menu state 3, against saved records. Values 100 to 105 are
 * saved under six keys, and each must appear in the matching field after one frame. Scrolling by
 * key 208 and by a tap near the top moves the offset in steps of 6, and it stops at a lower bound.
 * Key 212 returns to state 4.
 */
package mainmenu;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.gameData;

import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class StatisticsTest {

    @Rule
    public GameHarness harness = new GameHarness();

    @Test
    public void showsTheSavedBestsAndTotalsScrollsAndGoesBack() throws Exception {
        // Keys pair with fields by position: 9→bestScore 100, 10→longestDistance 101,
        // 11→mostCoinsCollected 102, 2→totalGamesPlayed 103, 3→totalDistance 104,
        // 12→totalCoinsCollected 105. Distinct values make a swapped field fail.
        int keys[] = {9, 10, 11, 2, 3, 12};
        String fields[] = {"bestScore", "longestDistance", "mostCoinsCollected", "totalGamesPlayed", "totalDistance",
            "totalCoinsCollected"};
        for (int i = 0; i < keys.length; i++) {
            gameData.saveData(keys[i], 100 + i);
        }
        toMainMenu();
        CMainMenuManager.getInstance().switchToStates(3);
        frames(1);
        Object statistics = get(CMainMenuManager.getInstance(), "statistics");
        for (int i = 0; i < keys.length; i++) {
            assertEquals(fields[i], 100 + i, get(statistics, fields[i]));
        }
        press(208);
        press(208);
        assertEquals(-12, get(statistics, "scrollOffset"));
        tap(120, 10);
        assertEquals(-6, get(statistics, "scrollOffset"));
        // The last row reaches the box bottom after a few steps, and scrolling stops there.
        for (int i = 0; i < 100; i++) {
            press(208);
        }
        int bottom = ((Integer) get(statistics, "scrollOffset")).intValue();
        assertTrue(bottom < -12);
        press(208);
        assertEquals(bottom, get(statistics, "scrollOffset"));
        press(212);
        assertEquals(4, get(CMainMenuManager.getInstance(), "state"));
    }
}
