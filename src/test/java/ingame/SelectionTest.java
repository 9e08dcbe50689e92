/*
 * Walks the ingame mode, level and bike selection screens by key codes and taps, starting from
 * sub-manager 2. It checks the chosen mode, level and bike through the manager's getters and the
 * state field. It also reads the carousel fields selectedMode, modePositionX, selectedLevel and
 * levelX to see that a tapped neighbour ends exactly on the screen centre. One test widens
 * CCanvas.iScreenW to 250 and puts back 240 in a finally block, so the static width does not carry
 * into later tests.
 */
package ingame;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.gameData;

import game.CCanvas;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;
import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class SelectionTest {

    @Rule
    public GameHarness harness = new GameHarness();

    private static Object state() throws Exception {
        return get(CIngameManager.getInstance(), "state");
    }

    @Test
    public void modeSelectionLeadsToLevelsWhereALockedLevelRefuses() throws Exception {
        // No bike bought and no checkpoint level unlocked. These decide which screens appear and
        // which levels refuse.
        gameData.saveData(IRecordSaveStates.BIKE_PURCHASE, 0);
        gameData.saveData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS, 0);
        game().switchToStates(2);
        assertEquals(IIngameStates.INGAME_MODE_SELECTION, state());
        press(206);
        frames(30);
        press(205);
        assertEquals(IGameModes.CHECKPOINT, CIngameManager.getInstance().getMode());
        assertEquals(IIngameStates.INGAME_LEVEL_SELECTION, state());
        // With no unlocked levels, moving one level on and pressing 205 leaves level selection
        // open.
        press(206);
        frames(15);
        press(205);
        assertEquals(IIngameStates.INGAME_LEVEL_SELECTION, state());
        press(212);
        assertEquals(IIngameStates.INGAME_MODE_SELECTION, state());
        // The tap is at x 120, the centre of the 240-wide screen. It opens level selection for the
        // mode still selected, where 205 starts level 0.
        tap(120, 160);
        assertEquals(IIngameStates.INGAME_LEVEL_SELECTION, state());
        press(205);
        assertEquals(IIngameStates.INGAME_PLAY, state());
        assertEquals(0, CIngameManager.getInstance().getLevel());
        frames(21);
    }

    @Test
    public void withASecondJetSkiTheChosenBikeIsRidden() throws Exception {
        // With BIKE_PURCHASE at 2, the endless mode passes through the bike selection state before
        // play.
        gameData.saveData(IRecordSaveStates.BIKE_PURCHASE, 2);
        gameData.saveData(IRecordSaveStates.LAST_PLAYED_BIKE, 0);
        game().switchToStates(2);
        press(204);
        frames(30);
        press(205);
        assertEquals(IGameModes.ENDLESS, CIngameManager.getInstance().getMode());
        assertEquals(IIngameStates.INGAME_BIKE_SEL, state());
        // Key 206 moves from the last played bike 0 to bike 1. Picking bike 1 both sets it on the
        // manager and saves it as LAST_PLAYED_BIKE.
        press(206);
        frames(12);
        press(205);
        assertEquals(IIngameStates.INGAME_PLAY, state());
        assertEquals(1, CIngameManager.getInstance().getBike());
        assertEquals(1, gameData.getData(IRecordSaveStates.LAST_PLAYED_BIKE));
        frames(21);
    }

    @Test
    public void aTapOnANeighbourSlidesItIntoTheCentreOnAnyScreenWidth() throws Exception {
        // A third of 250 is 83: neither spacing is a whole number of slide steps.
        CCanvas.iScreenW = 250;
        try {
            game().switchToStates(2);
            Object modes = get(CIngameManager.getInstance(), "modeSelection");
            tap(10, 160);
            frames(30);
            assertEquals(2, get(modes, "selectedMode"));
            // After 30 frames the tapped mode's x is exactly 125, half of 250.
            assertEquals(125, ((int[]) get(modes, "modePositionX"))[2]);
            tap(240, 160);
            frames(30);
            assertEquals(0, get(modes, "selectedMode"));
            assertEquals(125, ((int[]) get(modes, "modePositionX"))[0]);
            // Taps on neighbours only slide the carousel; the state stays mode selection.
            assertEquals(IIngameStates.INGAME_MODE_SELECTION, state());
            // A tap on the centred mode at x 125 opens it.
            tap(125, 160);
            assertEquals(IIngameStates.INGAME_LEVEL_SELECTION, state());

            Object levels = get(CIngameManager.getInstance(), "levelSelection");
            // Level neighbours sit at 125 - 83 = 42 and 125 + 83 = 208. The left tap selects level
            // 9 and the right tap selects level 0, each centred after 15 frames.
            tap(42, 160);
            frames(15);
            assertEquals(9, get(levels, "selectedLevel"));
            assertEquals(125, ((int[]) get(levels, "levelX"))[9]);
            tap(208, 160);
            frames(15);
            assertEquals(0, get(levels, "selectedLevel"));
            assertEquals(125, ((int[]) get(levels, "levelX"))[0]);
            assertEquals(IIngameStates.INGAME_LEVEL_SELECTION, state());
        } finally {
            // Restores the default width even when an assertion above fails.
            CCanvas.iScreenW = 240;
        }
    }

    @Test
    public void backFromModeSelectionIsTheMainMenu() throws Exception {
        // Key 212 on mode selection sets the sub-manager index to 1.
        game().switchToStates(2);
        press(212);
        assertEquals(1, game().iCurrentSubManager);
    }
}
