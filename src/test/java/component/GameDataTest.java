/*
 * Checks that values written through gameData come back after the record store named gameData is
 * closed and initializeScores reloads it: seven int keys, one string key, and an int key never
 * written, which must read 0.
 */
package component;

import static org.junit.Assert.*;

import game.CDefinedStates.IRecordSaveStates;
import game.GameHarness;

import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;

public class GameDataTest {

    @Rule
    public GameHarness harness = new GameHarness();

    @Test
    public void progressSurvivesARestartOfTheRecordStore() throws Exception {
        assertEquals("", gameData.getString(IRecordSaveStates.USER_ID));
        int keys[] = {1, 4, 5, 9, 15, 20, 21};
        for (int i = 0; i < keys.length; i++) {
            gameData.saveData(keys[i], 30 + i);
        }
        gameData.saveString(IRecordSaveStates.USER_ID, "42");
        // Opening by name with create set to false also fails the test unless the store already
        // exists.
        RecordStore.openRecordStore("gameData", false).closeRecordStore();
        gameData.initializeScores();
        for (int i = 0; i < keys.length; i++) {
            assertEquals(30 + i, gameData.getData(keys[i]));
        }
        assertEquals("42", gameData.getString(IRecordSaveStates.USER_ID));
        assertEquals(0, gameData.getData(IRecordSaveStates.TOTAL_GAMES));
    }
}
