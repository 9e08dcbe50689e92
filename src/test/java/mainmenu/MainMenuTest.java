/*
 * Checks the main menu carousel in CMainMenu, read through its static selectedIndex. Key codes and
 * taps turn the carousel, 45 frames are stepped after each turn, and opening an item changes the
 * CMainMenuManager state. Key 212 and a tap at (230, 300) toggle the exit dialog, which blocks key
 * 205 while it shows.
 */
package mainmenu;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import game.GameHarness;

import org.junit.Rule;
import org.junit.Test;

public class MainMenuTest {

    @Rule
    public GameHarness harness = new GameHarness();

    private static Object menuState() throws Exception {
        return get(CMainMenuManager.getInstance(), "state");
    }

    @Test
    public void keysTurnTheCarouselAndOkOpensTheSelectedScreen() throws Exception {
        toMainMenu();
        press(206);
        frames(45);
        press(206);
        frames(45);
        // Two turns by key 206 give index 2, and one by 204 comes back to index 1.
        assertEquals(2, getStatic(CMainMenu.class, "selectedIndex"));
        press(204);
        frames(45);
        assertEquals(1, getStatic(CMainMenu.class, "selectedIndex"));
        press(205);
        // Key 205 with index 1 gives state 1. The options, statistics and store checks elsewhere
        // reach state 1, 3 and 2 through switchToStates.
        assertEquals(1, menuState());
        toMainMenu();
        press(204);
        frames(45);
        press(211);
        assertEquals(3, menuState());
    }

    @Test
    public void tapsTurnTheCarouselAndATapOnTheCentreOpensPlay() throws Exception {
        toMainMenu();
        // A tap on the item right of the centre brings it to the centre, and its release opens
        // nothing.
        tap(200, 160);
        frames(45);
        assertEquals(1, getStatic(CMainMenu.class, "selectedIndex"));
        // State 4 is the one the manager returns to from options and statistics. A tap that only
        // turns the carousel leaves it there.
        assertEquals(4, get(CMainMenuManager.getInstance(), "state"));
        tap(40, 160);
        frames(45);
        assertEquals(0, getStatic(CMainMenu.class, "selectedIndex"));
        // A tap at x 120, the centre of the 240-wide screen, on index 0 sets sub-manager 2.
        tap(120, 160);
        assertEquals(2, game().iCurrentSubManager);
    }

    @Test
    public void theRightSoftKeyAsksToExitAndNoClosesTheQuestion() throws Exception {
        toMainMenu();
        Object menu = get(CMainMenuManager.getInstance(), "mainMenu");
        press(212);
        assertEquals(Boolean.TRUE, get(menu, "showExitDialog"));
        // While asking, OK does not open the selected item.
        press(205);
        // With the dialog open, key 205 leaves the menu state at 4.
        assertEquals(4, menuState());
        press(212);
        assertEquals(Boolean.FALSE, get(menu, "showExitDialog"));
        tap(230, 300);
        assertEquals(Boolean.TRUE, get(menu, "showExitDialog"));
        tap(230, 300);
        assertEquals(Boolean.FALSE, get(menu, "showExitDialog"));
    }
}
