/*
 * Checks that answering the exit question on the main menu with key 211 ends the game. The canvas
 * "running" flag becomes false, mainMenuManager is cleared, and "ad point: end" is printed.
 * System.out is swapped for a buffer during the two inputs.
 */
package mainmenu;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import game.GameHarness;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;

public class ExitGameTest {

    @Rule
    public GameHarness harness = new GameHarness();

    @Test
    public void yesToExitGameStopsTheLoopAndPassesTheEndAdPoint() throws Exception {
        toMainMenu();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            press(212);
            game().handleInput(211, true);
        } finally {
            // Restored in finally so later output is not lost if an input throws.
            System.setOut(out);
        }
        assertEquals(Boolean.FALSE, get(canvas, "running"));
        assertNull(get(game(), "mainMenuManager"));
        assertTrue(printed.toString().contains("ad point: end"));
    }
}
