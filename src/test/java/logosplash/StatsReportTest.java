/*
 * Checks the stats report sent when the splash screen shows. A StatsServer is started on a free
 * port, and jad(PORT) passes its address to the harness as --propertiesjad. The test saves record
 * values, runs the logo manager to the splash, and reads the latest report the server holds for
 * the saved USER_ID. Further checks cover CUtility.parseUserID on replies without an id, and the
 * path where no server listens.
 */
package logosplash;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import component.CUtility;
import component.gameData;

import game.CDefinedStates.IRecordSaveStates;
import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

import statsserver.StatsServer;

public class StatsReportTest {

    /**
     * Static, so the rule's jad and the server in each test use the same port.
     */
    private static final int PORT = freePort();

    @Rule
    public GameHarness harness = new GameHarness("--propertiesjad", jad(PORT));

    /** Runs the logos up to the splash, which sends the report. */
    private static void showSplash() throws Exception {
        game().switchToStates(0);
        frames(1);
        set(get(game(), "logoManager"), "phase", Integer.valueOf(2));
        frames(1);
    }

    @Test
    public void theSplashReportsTheSavedValuesAndKeepsTheIdForTheNextReport() throws Exception {
        StatsServer server = new StatsServer(PORT);
        // The server runs on its own thread; the finally block closes it even when an assertion
        // fails.
        new Thread(server).start();
        try {
            gameData.saveString(IRecordSaveStates.USER_ID, "");
            // Pairs of record key and value. Read against the assertions: 2→games 7, 3→distance
            // 900, 12→coins 55, 18→"poweups" 3, 20→circuit 4, 21→checkpoint 2.
            int values[][] = {{2, 7}, {3, 900}, {12, 55}, {18, 3}, {20, 4}, {21, 2}};
            for (int i = 0; i < values.length; i++) {
                gameData.saveData(values[i][0], values[i][1]);
            }
            showSplash();
            String id = gameData.getString(IRecordSaveStates.USER_ID);
            assertFalse(id.equals(""));
            String report = (String) server.latest.get(id);
            assertTrue(report, report.contains("\"games\":7,"));
            assertTrue(report, report.contains("\"distance\":900,"));
            assertTrue(report, report.contains("\"coins\":55,"));
            // The sessions value is read back from TOTAL_SESSIONS after the splash rather than set
            // here.
            assertTrue(report, report.contains("\"sessions\":" + gameData.getData(IRecordSaveStates.TOTAL_SESSIONS) + ","));
            assertTrue(report, report.contains("\"poweups\":3,"));
            assertTrue(report, report.contains("\"circuit\":4,"));
            assertTrue(report, report.contains("\"checkpoint\":2}"));

            gameData.saveData(IRecordSaveStates.TOTAL_GAMES, 8);
            showSplash();
            assertEquals(id, gameData.getString(IRecordSaveStates.USER_ID));
            // The second report reuses the kept id, so the server's map still has one entry, now
            // holding games 8.
            assertEquals(1, server.latest.size());
            assertTrue(((String) server.latest.get(id)).contains("\"games\":8,"));
        } finally {
            server.close();
        }
    }

    @Test
    public void aReplyWithoutAnIdGivesNoId() {
        // Both a JSON error reply and plain text give an empty id.
        assertEquals("", CUtility.parseUserID("{\"error\":\"bad request\"}"));
        assertEquals("", CUtility.parseUserID("error"));
    }

    @Test
    public void withNoServerTheIdStaysEmptyAndOkStillOpensTheMainMenu() throws Exception {
        gameData.saveString(IRecordSaveStates.USER_ID, "");
        // No StatsServer is started in this test, so the report gets no id back. Key 205 still
        // sets sub-manager 1.
        showSplash();
        assertEquals("", gameData.getString(IRecordSaveStates.USER_ID));
        press(205);
        assertEquals(1, game().iCurrentSubManager);
    }
}
