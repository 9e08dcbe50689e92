package component;

import static org.junit.Assert.*;

import game.GameHarness;

import javax.microedition.rms.RecordStore;

import org.junit.Rule;
import org.junit.Test;

public class GameDataTest {

    @Rule
    public GameHarness harness = new GameHarness();

    @Test
    public void progressSurvivesARestartOfTheRecordStore() throws Exception {
        assertEquals("", gameData.getString(16));
        int keys[] = {1, 4, 5, 9, 15, 20, 21};
        for (int i = 0; i < keys.length; i++) {
            gameData.saveData(keys[i], 30 + i);
        }
        gameData.saveString(16, "42");
        RecordStore.openRecordStore("gameData", false).closeRecordStore();
        gameData.initializeScores();
        for (int i = 0; i < keys.length; i++) {
            assertEquals(30 + i, gameData.getData(keys[i]));
        }
        assertEquals("42", gameData.getString(16));
        assertEquals(0, gameData.getData(2));
    }
}
