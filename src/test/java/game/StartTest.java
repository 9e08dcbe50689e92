/*
 * Drives start-up through the harness: the two timed logo phases, the splash that opens the main
 * menu on OK or on a tap, a raw key reaching the menu's exit dialog, pausing when the game is
 * hidden, and the ad requested for after a run. Key and pointer events go through the canvas, so
 * its own mapping is exercised.
 */
package game;

import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;

import static game.GameHarness.*;
import static org.junit.Assert.*;

import ingame.CIngameManager;

import javax.microedition.lcdui.Canvas;

import org.junit.Rule;
import org.junit.Test;

public class StartTest {

    @Rule
    public GameHarness harness = new GameHarness();

    @Test
    public void twoLogosThenTheSplashWhereOkOpensTheMainMenu() throws Exception {
        frames(1);
        game().switchToStates(0);
        frames(1);
        Object logos = get(game(), "logoManager");
        // The phase length is read from the logo manager, and each phase is given one frame more
        // than it lasts.
        int phaseDuration = ((Integer) get(logos, "phaseDuration")).intValue();
        frames(phaseDuration + 1);
        assertEquals(1, get(logos, "phase"));
        frames(phaseDuration + 1);
        assertEquals(2, get(logos, "phase"));
        // OK before the splash is ignored; on the splash the canvas turns the phone's FIRE into 205.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.keyReleased(canvas.getKeyCode(Canvas.FIRE));
        frames(1);
        assertEquals(1, game().iCurrentSubManager);
    }

    @Test
    public void aTapOnTheSplashOpensTheMainMenuAndSoftKeysReachTheGame() throws Exception {
        game().switchToStates(0);
        frames(1);
        set(get(game(), "logoManager"), "phase", Integer.valueOf(2));
        frames(1);
        canvas.pointerPressed(120, 160);
        frames(1);
        // The press alone leaves the sub manager unchanged; the menu opens only on release.
        assertEquals(0, game().iCurrentSubManager);
        canvas.pointerReleased(120, 160);
        frames(1);
        assertEquals(1, game().iCurrentSubManager);
        canvas.keyPressed(-7);
        assertEquals(Boolean.TRUE, get(get(get(game(), "mainMenuManager"), "mainMenu"), "showExitDialog"));
    }

    @Test
    public void hidingTheGamePausesARunAndTheAfterRunAdLetsTheGameGoOn() throws Exception {
        game().switchToStates(2);
        CIngameManager.getInstance().setMode(IGameModes.ENDLESS);
        CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
        frames(25);
        Object play = get(CIngameManager.getInstance(), "statePlay");
        set(play, "paused", Boolean.FALSE);
        canvas.hideNotify();
        assertEquals(Boolean.TRUE, get(play, "paused"));
        canvas.showNotify();

        // Loading asked for an ad after the run; the game over screen hands it to the loop.
        assertTrue(CCanvas.isShowAdd);
        CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_GAME_OVER);
        frames(1);
        assertTrue(CCanvas.isCallShowAdd);
        for (int i = 0; i < 50 && CCanvas.isShowAdd; i++) {
            // wait releases the canvas lock that the harness holds during the test, so the game
            // loop can run the ad; it waits at most 50 times 100 ms.
            canvas.wait(100);
        }
        assertFalse(CCanvas.isShowAdd);
        assertFalse(CCanvas.isInsideAdd);
    }
}
