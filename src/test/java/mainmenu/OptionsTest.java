/*
 * Checks the options screens of COptionManager. The sound entry toggles SOUND_STATE in gameData
 * and the menu's soundState together. Help (state 11) and about (state 12) scroll in steps of 6 by
 * keys 208 and 202, or by taps low or high on the screen, and the offset stops at 0. Key 212 or a
 * tap at (230, 300) returns to state 13.
 */
package mainmenu;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.gameData;

import game.CDefinedStates.IRecordSaveStates;
import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class OptionsTest {

    @Rule
    public GameHarness harness = new GameHarness();

    private static Object optionState() throws Exception {
        return get(COptionManager.getInstance(), "state");
    }

    @Test
    public void theSoundToggleIsSavedBothWays() throws Exception {
        gameData.saveData(IRecordSaveStates.SOUND_STATE, 0);
        toMainMenu();
        // Opens options directly through main menu state 1. With sound saved as 0, the first 205
        // turns it to 1.
        CMainMenuManager.getInstance().switchToStates(1);
        press(205);
        assertEquals(1, gameData.getData(IRecordSaveStates.SOUND_STATE));
        Object menu = get(COptionManager.getInstance(), "optionMenu");
        assertEquals(1, get(menu, "soundState"));
        press(205);
        assertEquals(0, gameData.getData(IRecordSaveStates.SOUND_STATE));
        press(212);
        // Key 212 leaves options for main menu state 4.
        assertEquals(4, get(CMainMenuManager.getInstance(), "state"));
    }

    @Test
    public void helpAndAboutScrollByKeysAndTapsAndGoBackToOptions() throws Exception {
        toMainMenu();
        CMainMenuManager.getInstance().switchToStates(1);
        press(206);
        press(205);
        assertEquals(11, optionState());
        Object help = get(COptionManager.getInstance(), "help");
        press(208);
        // Key 208 moves the text up by 6 (offset -6), and 202 brings it back to 0.
        assertEquals(-6, get(help, "scrollOffset"));
        press(202);
        assertEquals(0, get(help, "scrollOffset"));
        // At the top the text does not scroll further up.
        press(202);
        assertEquals(0, get(help, "scrollOffset"));
        press(212);
        assertEquals(13, optionState());

        press(204);
        tap(40, 160);
        assertEquals(12, optionState());
        Object about = get(COptionManager.getInstance(), "about");
        tap(120, 260);
        tap(120, 260);
        // Two taps at y 260 give -12, and one tap at y 10 takes it back to -6.
        assertEquals(-12, get(about, "scrollOffset"));
        tap(120, 10);
        assertEquals(-6, get(about, "scrollOffset"));
        tap(230, 300);
        assertEquals(13, optionState());
    }
}
