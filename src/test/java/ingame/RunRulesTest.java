/*
 * Exercises the ingame rules for finishing a level, stumbling and power-up timers. Each test saves
 * records through gameData, then either switches the game to sub-manager 2 or starts an endless
 * run with EndlessRunTest.startRun. It drives the game with key codes, taps and frame steps from
 * GameHarness, and reads fields by name to check the state, level, speed, fall flag and power-ups.
 * Static triggers on CIngameStatePlay force a collision, a fall or a magnet pickup at a chosen
 * frame.
 */
package ingame;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.gameData;

import constants.CPortingValues;

import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;
import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class RunRulesTest {

    @Rule
    public GameHarness harness = new GameHarness();

    /**
     * Reads the manager's "state" field so it can be compared with the IIngameStates constants.
     */
    private static Object state() throws Exception {
        return get(CIngameManager.getInstance(), "state");
    }

    @Test
    public void aWinOffersTheNextLevelBelowLevelNineAndALossARetry() throws Exception {
        game().switchToStates(2);
        CIngameManager manager = CIngameManager.getInstance();
        manager.setMode(IGameModes.CIRCUIT);
        manager.setLevel(9);
        manager.switchToStates(IIngameStates.INGAME_GAME_WIN);
        // At level 9, key 211 leaves the win state in place. At level 3, a tap at (10, 300) starts
        // play with the level raised to 4.
        press(211);
        assertEquals(IIngameStates.INGAME_GAME_WIN, state());
        manager.setLevel(3);
        manager.switchToStates(IIngameStates.INGAME_GAME_WIN);
        tap(10, 300);
        assertEquals(IIngameStates.INGAME_PLAY, state());
        assertEquals(4, manager.getLevel());
        frames(21);
        manager.switchToStates(IIngameStates.INGAME_GAME_OVER);
        // After game over, key 211 restarts play at the same level (4), not the next one.
        press(211);
        assertEquals(IIngameStates.INGAME_PLAY, state());
        assertEquals(4, manager.getLevel());
        frames(21);
        manager.switchToStates(IIngameStates.INGAME_GAME_OVER);
        // From game over, key 212 leaves the ingame sub-manager and sets the index to 1.
        press(212);
        assertEquals(1, game().iCurrentSubManager);
    }

    @Test
    public void aSecondStumbleWhileStumblingThrowsTheBikeOff() throws Exception {
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
        Object play = EndlessRunTest.startRun(IGameModes.ENDLESS, 0);
        frames(100);
        // The stumble takes effect at once: the flag is set and speed is 0 in the same step, with
        // no frame in between.
        CIngameStatePlay.setCollideStumblingObject();
        assertEquals(Boolean.TRUE, get(play, "stumbling"));
        assertEquals(0, get(play, "speed"));
        // After 51 frames the first stumble has ended.
        frames(51);
        assertEquals(Boolean.FALSE, get(play, "stumbling"));
        CIngameStatePlay.setCollideStumblingObject();
        frames(10);
        // The second collision comes 10 frames into a new stumble. That zeroes the target speed,
        // and within 30 frames the bike has fallen.
        CIngameStatePlay.setCollideStumblingObject();
        assertEquals(0, get(play, "targetSpeed"));
        frames(30);
        assertEquals(Boolean.TRUE, get(play, "bikeFallen"));
    }

    @Test
    public void aShieldRunningWhenTheBikeFallsEndsSoonAfterTheContinue() throws Exception {
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
        // One saved "save me" is what lets key 205 continue the run after the fall.
        gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, 1);
        gameData.saveData(IRecordSaveStates.SHIELD_DURATION, 0);
        Object play = EndlessRunTest.startRun(IGameModes.ENDLESS, 0);
        frames(70);
        CObstacleFreeRunner obstacles = (CObstacleFreeRunner) get(play, "obstacleFreeRunner");
        obstacles.activateShield();
        frames(40);
        CIngameStatePlay.startBikeFall();
        // Waits at most 100 frames for the fall and stops at the first frame where the flag is
        // true. If it never turns true, the later assertion fails.
        for (int i = 0; i < 100 && get(play, "bikeFallen").equals(Boolean.FALSE); i++) {
            frames(1);
        }
        press(205);
        assertEquals(Boolean.FALSE, get(play, "bikeFallen"));
        // The shield was started 40 frames before the fall. It is off 31 frames after the
        // continue.
        frames(31);
        assertEquals(Boolean.FALSE, get(obstacles, "bShieldActive"));
    }

    @Test
    public void theMagnetAndTheShieldRunOutAfterTheirUpgradedTimes() throws Exception {
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
        gameData.saveData(IRecordSaveStates.MAGNET_DURATION, 1);
        gameData.saveData(IRecordSaveStates.SHIELD_DURATION, 3);
        Object play = EndlessRunTest.startRun(IGameModes.ENDLESS, 0);
        CPlayerBikeFreeRunner bike = (CPlayerBikeFreeRunner) get(play, "playerBikeFreeRunner");
        frames(70);
        // The shield also keeps the obstacles off while the timers run.
        ((CObstacleFreeRunner) get(play, "obstacleFreeRunner")).activateShield();
        // Shield and magnet start with no frame between them, so their timers count from the same
        // step.
        CIngameStatePlay.startMagnetCollide();
        frames(CPortingValues.AMOUNT_MAGNET_TIME[1]);
        assertTrue(bike.getPowerupActive(1));
        frames(1);
        assertFalse(bike.getPowerupActive(1));
        // Frame count so far is M + 1 + (S - M - 2) = S - 1, where M and S are the magnet and
        // shield times. The shield is still on here, and off at S. The magnet was still on at M
        // and off at M + 1.
        frames(CPortingValues.AMOUNT_SHIELD_TIME[3] - CPortingValues.AMOUNT_MAGNET_TIME[1] - 2);
        assertTrue(bike.getPowerupActive(2));
        frames(1);
        assertFalse(bike.getPowerupActive(2));
        assertEquals(Boolean.FALSE, get(get(play, "obstacleFreeRunner"), "bShieldActive"));
    }
}
