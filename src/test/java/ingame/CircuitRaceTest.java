/*
 * Plays circuit races and Escape Runs through the harness, moving the bike with
 * setPlayerBikeAfterSideWall as a teleport to x, y, z. The tests check laps, ranking against the
 * two AIs, side walls, boats and the shield, coins and the magnet, and the Escape Run clock, along
 * with what each result saves. Positions follow CTrackCircuit's layout, where chunk k starts at z
 * -510 * k.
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

import javax.microedition.lcdui.Image;

import org.junit.Rule;
import org.junit.Test;

public class CircuitRaceTest {

    @Rule
    public GameHarness harness = new GameHarness();

    /** Loads a circuit level, closes the objective message and runs the 1-2-3 countdown. */
    private static Object startRace(int mode, int level) throws Exception {
        // Quality 3 is saved before loading; the slow-device test in EndlessRunTest starts from 0
        // and gets the run paused by a notice.
        gameData.saveData(IRecordSaveStates.DEVICE_QUALITY, 3);
        Object play = EndlessRunTest.startRun(mode, level);
        assertEquals(Boolean.FALSE, get(play, "raceStarted"));
        // The 84 frames cover the countdown, and raceStarted must turn from false to true across
        // them.
        frames(84);
        assertEquals(Boolean.TRUE, get(play, "raceStarted"));
        return play;
    }

    private static Object state() throws Exception {
        return get(CIngameManager.getInstance(), "state");
    }

    private static void rideToTheResult() throws Exception {
        // Runs at most 5000 frames and stops at the first frame whose ingame state is no longer
        // play.
        for (int i = 0; i < 5000 && state().equals(Integer.valueOf(IIngameStates.INGAME_PLAY)); i++) {
            frames(1);
        }
    }

    @Test
    public void aChallengeRiddenStraightAtTopSpeedIsWonAfterTwoLaps() throws Exception {
        gameData.saveData(IRecordSaveStates.CIRCUIT_UNLOCK_LEVELS, 2);
        gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, 1);
        // Level 2 with levels unlocked up to 2, so a win must raise the saved unlock to 3, and one
        // save me in stock so the test can show it is not spent.
        Object play = startRace(IGameModes.CIRCUIT, 2);
        frames(200);
        assertEquals(1, get(play, "playerLap"));
        assertEquals(1, get(play, "playerRank"));
        for (int i = 0; i < 5000 && get(play, "bikeFallen").equals(Boolean.FALSE); i++) {
            frames(1);
        }
        // A finished race takes no continue, by a tap where the free run's panel stands or by OK.
        tap(120, ((Image) get(play, "hudImage")).getHeight() + (((Integer) get(play, "panelY")).intValue() >> 1));
        press(205);
        assertEquals(Boolean.TRUE, get(play, "bikeFallen"));
        assertEquals(1, gameData.getData(IRecordSaveStates.TOTAL_SAVE_ME));
        rideToTheResult();
        assertEquals(3, get(play, "playerLap"));
        assertEquals(IIngameStates.INGAME_GAME_WIN, state());
        assertEquals(3, gameData.getData(IRecordSaveStates.CIRCUIT_UNLOCK_LEVELS));
        Object result = get(CIngameManager.getInstance(), "gameOverScreen");
        assertEquals(1, get(result, "rank"));
        // The key 211 on the win screen loads the next level, 3, straight into play; the 21 frames
        // let it load as startRun does.
        press(211);
        assertEquals(3, CIngameManager.getInstance().getLevel());
        assertEquals(IIngameStates.INGAME_PLAY, state());
        frames(21);
    }

    @Test
    public void anEscapeRunFinishedInTimeWinsAndUnlocksTheNextLevel() throws Exception {
        gameData.saveData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS, 0);
        Object play = startRace(IGameModes.CHECKPOINT, 0);
        CTrackCircuit track = (CTrackCircuit) get(play, "trackCircuit");
        int start = track.getBonusTime();
        frames(250);
        // The first checkpoint, two chunks in, added time.
        assertTrue(track.getBonusTime() > start - 250);
        rideToTheResult();
        assertEquals(IIngameStates.INGAME_GAME_WIN, state());
        // The run was level 0 against a saved unlock of 0, so the win saves level + 1 = 1.
        assertEquals(1, gameData.getData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS));
        // The result screen shows the frames left as m:ss; for example, 1250 frames are 62
        // seconds, shown as 1:02.
        assertEquals(track.timeToString(track.getBonusTime()), get(get(CIngameManager.getInstance(), "gameOverScreen"), "bonusTime"));
    }

    @Test
    public void anEscapeRunThatStandsStillEndsInTimeOver() throws Exception {
        gameData.saveData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS, 0);
        Object play = startRace(IGameModes.CHECKPOINT, 0);
        CTrackCircuit track = (CTrackCircuit) get(play, "trackCircuit");
        // With no checkpoint reached, time over can only come within these 1000 frames if
        // ESCAPE_START_TIME[0] * 20 is below 1000.
        for (int i = 0; i < 1000 && state().equals(Integer.valueOf(IIngameStates.INGAME_PLAY)); i++) {
            CIngameStatePlay.CollideObs();
            frames(1);
        }
        assertEquals(IIngameStates.INGAME_GAME_OVER, state());
        assertTrue(track.gameOver);
        // At time over the clock is clamped to 0, and the loss saves no unlock.
        assertEquals(0, track.getBonusTime());
        assertEquals(0, gameData.getData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS));
    }

    @Test
    public void thePlayerIsRankedAgainstTheAIs() throws Exception {
        Object play = startRace(IGameModes.CIRCUIT, 0);
        frames(60);
        CPlayerBikeCircuit bikes = (CPlayerBikeCircuit) get(play, "playerBikeCircuit");
        float aiFirst = bikes.getPositionAiFirst()[2];
        float aiSecond = bikes.getPositionAiSecond()[2];
        // Rank counts the AIs with a lower z, so this needs the first AI ahead of the second after
        // 60 frames: 30 behind the second AI both are ahead, rank 3; halfway between only the
        // first is, rank 2; 30 past the first, rank 1.
        CIngameStatePlay.setPlayerBikeAfterSideWall(0, 0, aiSecond + 30);
        frames(1);
        assertEquals(3, get(play, "playerRank"));
        CIngameStatePlay.setPlayerBikeAfterSideWall(0, 0, (aiFirst + aiSecond) / 2);
        frames(1);
        assertEquals(2, get(play, "playerRank"));
        CIngameStatePlay.setPlayerBikeAfterSideWall(0, 0, aiFirst - 30);
        frames(1);
        assertEquals(1, get(play, "playerRank"));
    }

    @Test
    public void aSideWallSlowsTheBikeAndKeepsItOnTheWater() throws Exception {
        Object play = startRace(IGameModes.CIRCUIT, 0);
        frames(60);
        CPlayerBikeCircuit bike = (CPlayerBikeCircuit) get(play, "playerBikeCircuit");
        float z = bike.getPosition()[2];
        // x 80 must lie beyond half of ROAD_WIDTH[0] for the wall to be hit; the bike is then set
        // back on the edge and its speed drops to 4.
        CIngameStatePlay.setPlayerBikeAfterSideWall(80, 0, z);
        frames(1);
        assertEquals(CPortingValues.ROAD_WIDTH[0] / 2, bike.getPosition()[0], 0.01f);
        assertEquals(4, get(play, "speed"));
    }

    @Test
    public void aBoatStopsTheBikeButNotThroughTheShield() throws Exception {
        Object play = startRace(IGameModes.CIRCUIT, 0);
        frames(60);
        CPlayerBikeCircuit bike = (CPlayerBikeCircuit) get(play, "playerBikeCircuit");
        // The first boat stands at x -40, 150 into chunk 1.
        CIngameStatePlay.setPlayerBikeAfterSideWall(-40, 0, -(510 + 150) + 20);
        frames(2);
        assertEquals(0, get(play, "speed"));
        assertEquals(-(510 + 150) + 20, bike.getPosition()[2], 0.01f);

        // The shield, 250 into chunk 3 on the middle line, is picked up.
        CIngameStatePlay.setPlayerBikeAfterSideWall(0, 0, -(3 * 510 + 250) + 5);
        frames(2);
        assertTrue(bike.getPowerupActive(1));
        // With it, the boat at x -40, 150 into chunk 5, is ridden through.
        CIngameStatePlay.setPlayerBikeAfterSideWall(-40, 0, -(5 * 510 + 150) + 20);
        frames(40);
        assertTrue(bike.getPosition()[2] < -(5 * 510 + 150) - 20);
    }

    @Test
    public void coinsCountAndAMagnetRunsOutAfterItsTime() throws Exception {
        // The wait below lasts AMOUNT_MAGNET_TIME[0] frames, and the Escape Run used here has no
        // AIs.
        gameData.saveData(IRecordSaveStates.MAGNET_DURATION, 0);
        Object play = startRace(IGameModes.CHECKPOINT, 0);
        CObstacleCircuit obstacles = (CObstacleCircuit) get(play, "obstacleCircuit");
        CPlayerBikeCircuit bike = (CPlayerBikeCircuit) get(play, "playerBikeCircuit");
        // Chunk 0 starts with a row of coins on the middle line, 200 in.
        CIngameStatePlay.setPlayerBikeAfterSideWall(0, 0, -195);
        frames(3);
        assertTrue(obstacles.getCoinsCollected() >= 1);
        // The magnet lies 420 into chunk 1.
        CIngameStatePlay.setPlayerBikeAfterSideWall(0, 0, -(510 + 420) + 5);
        frames(2);
        assertTrue(bike.getPowerupActive(2));
        frames(CPortingValues.AMOUNT_MAGNET_TIME[0]);
        assertFalse(bike.getPowerupActive(2));
        assertEquals(Boolean.FALSE, get(obstacles, "magnetActive"));
    }
}
