/*
 * Plays endless runs through the harness: steering, a crash with a save me, and the score and
 * statistics saved at game over. It also covers the pause menu's sound toggle, its restart and
 * main menu confirmations, and the notice for a slow device. startRun is shared with
 * CircuitRaceTest to load any mode and level.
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

public class EndlessRunTest {

    @Rule
    public GameHarness harness = new GameHarness();

    /** Loads a run of the mode and level, presses OK and closes the objective message. */
    static Object startRun(int mode, int level) throws Exception {
        // Mode and level are set on the ingame manager before the switch to play, and 21 frames
        // let the level load.
        game().switchToStates(2);
        CIngameManager.getInstance().setMode(mode);
        CIngameManager.getInstance().setLevel(level);
        CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
        frames(21);
        press(205);
        Object play = get(CIngameManager.getInstance(), "statePlay");
        // OK leaves the run paused on the objective message; the key 211 closes it and the run
        // goes on.
        assertEquals(Boolean.TRUE, get(play, "paused"));
        press(211);
        assertEquals(Boolean.FALSE, get(play, "paused"));
        return play;
    }

    private static Object state() throws Exception {
        return get(CIngameManager.getInstance(), "state");
    }

    @Test
    public void aRunCrashesContinuesWithSaveMeEndsAndSavesItsStatistics() throws Exception {
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
        gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, 1);
        gameData.saveData(IRecordSaveStates.TOTAL_GAMES, 4);
        gameData.saveData(IRecordSaveStates.TOTAL_COINS, 10);
        Object play = startRun(IGameModes.ENDLESS, 0);
        CPlayerBikeFreeRunner bike = (CPlayerBikeFreeRunner) get(play, "playerBikeFreeRunner");
        CTrackFreeRunner track = (CTrackFreeRunner) get(play, "trackFreeRunner");
        CObstacleFreeRunner obstacles = (CObstacleFreeRunner) get(play, "obstacleFreeRunner");
        frames(70);
        assertEquals(Boolean.TRUE, get(play, "accelerating"));
        float x = bike.getPosition()[0];
        // Holding 204 for five frames must move the bike to a lower x.
        CIngameManager.getInstance().handleInput(204, true);
        frames(5);
        CIngameManager.getInstance().handleInput(204, false);
        assertTrue(bike.getPosition()[0] < x);

        for (int i = 0; i < 5000 && get(play, "bikeFallen") == Boolean.FALSE; i++) {
            frames(1);
        }
        assertEquals(Boolean.TRUE, get(play, "bikeFallen"));
        // OK on the crash continues the run and spends the one save me, leaving 0.
        press(205);
        assertEquals(Boolean.FALSE, get(play, "bikeFallen"));
        assertEquals(0, gameData.getData(IRecordSaveStates.TOTAL_SAVE_ME));

        // Runs up to 20000 frames until the state leaves play, and here that must end in game
        // over.
        for (int i = 0; i < 20000 && state().equals(Integer.valueOf(IIngameStates.INGAME_PLAY)); i++) {
            frames(1);
        }
        assertEquals(IIngameStates.INGAME_GAME_OVER, state());
        int distance = track.getDistanceCovered();
        int coins = obstacles.getCoinsCollected();
        Object gameOver = get(CIngameManager.getInstance(), "gameOverScreen");
        // The score is coins * 20 + distance; for example, 12 coins and 300 distance give 540.
        assertEquals(coins * 20 + distance, get(gameOver, "score"));
        assertEquals(coins, get(gameOver, "coins"));
        assertEquals(distance, get(gameOver, "distance"));
        // Saved into the keys that Statistics reads, starting from none: the three bests, then the
        // games, total distance and lifetime coins; TOTAL_COINS holds the coins to spend.
        assertEquals(coins * 20 + distance, gameData.getData(IRecordSaveStates.HIGHEST_SCORE));
        assertEquals(distance, gameData.getData(IRecordSaveStates.LONGEST_RUN));
        assertEquals(coins, gameData.getData(IRecordSaveStates.MOST_COINS));
        // TOTAL_GAMES was 4 and TOTAL_COINS was 10 before the run, so each grows by this run
        // alone.
        assertEquals(5, gameData.getData(IRecordSaveStates.TOTAL_GAMES));
        assertEquals(distance, gameData.getData(IRecordSaveStates.TOTAL_DISTANCE));
        assertEquals(coins, gameData.getData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME));
        assertEquals(10 + coins, gameData.getData(IRecordSaveStates.TOTAL_COINS));
        // The key 211 on game over starts the run again in play.
        press(211);
        assertEquals(IIngameStates.INGAME_PLAY, state());
        frames(21);
    }

    @Test
    public void thePauseMenuResumesTogglesSoundAndConfirmsRestartAndMainMenu() throws Exception {
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
        // Sound starts at 0, so the toggle below must save 1.
        gameData.saveData(IRecordSaveStates.SOUND_STATE, 0);
        Object play = startRun(IGameModes.ENDLESS, 0);
        press(212);
        assertEquals(Boolean.TRUE, get(play, "paused"));
        press(205);
        assertEquals(Boolean.FALSE, get(play, "paused"));
        // A tap near the bottom-right corner of the 240 by 320 screen pauses the run as well.
        tap(230, 300);
        assertEquals(Boolean.TRUE, get(play, "paused"));
        Object menu = get(play, "pauseMenu");
        // Two steps with 208 and then OK toggle the sound.
        press(208);
        press(208);
        press(205);
        assertEquals(1, gameData.getData(IRecordSaveStates.SOUND_STATE));
        press(202);
        press(205);
        assertEquals(Boolean.TRUE, get(menu, "isRestartConfirm"));
        // After 212 the exit confirmation must still be off; OK and 211 then restart the run,
        // giving a new play state.
        press(212);
        assertEquals(Boolean.FALSE, get(menu, "showExitConfirm"));
        press(205);
        press(211);
        assertNotSame(play, get(CIngameManager.getInstance(), "statePlay"));
        assertEquals(IIngameStates.INGAME_PLAY, state());
        frames(21);

        play = startRun(IGameModes.ENDLESS, 0);
        press(212);
        // On a fresh menu the same 202 and OK open the exit confirmation instead of the restart
        // one, so the result depends on where the selection was left; 211 then returns to the main
        // menu.
        press(202);
        press(205);
        assertEquals(Boolean.TRUE, get(get(play, "pauseMenu"), "showExitConfirm"));
        press(211);
        assertEquals(1, game().iCurrentSubManager);
    }

    @Test
    public void aSlowDeviceGetsTheLowPerformanceNotice() throws Exception {
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 0);
        // FPS is a static on the canvas; with it at 5 and quality 0 saved, after 20 frames the run
        // is paused on the low-fps notice and quality is saved as 1.
        CCanvas.FPS = 5;
        Object play = startRun(IGameModes.ENDLESS, 0);
        frames(20);
        assertEquals(Boolean.TRUE, get(play, "paused"));
        assertEquals(Boolean.TRUE, get(get(play, "pauseMenu"), "isLowFpsDevice"));
        assertEquals(1, gameData.getData(IRecordSaveStates.DEVICE_QUALITY));
        press(211);
        // 211 on the notice leaves for mode selection.
        assertEquals(IIngameStates.INGAME_MODE_SELECTION, state());
    }
}
