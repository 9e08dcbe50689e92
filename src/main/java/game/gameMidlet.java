/*
 * Application entry point that ties the MIDlet lifecycle to the game canvas and to ad requests.
 * startApp loads saved scores and requests a start ad without creating the canvas. startMainApp
 * creates or reshows the canvas, resumeMainApp returns to it and clears the canvas ad flags, and
 * pauseApp hides it. destroyApp requests an end ad.
 */
package game;

import component.gameData;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import vAdEngine.VservInterface;
import vAdEngine.VservManager;

public class gameMidlet extends MIDlet implements VservInterface {

    private Display display;
    private CCanvas canvas;
    private static gameMidlet instance = null;
    public static Displayable vservDisplayable;

    public gameMidlet() {
        instance = this;
    }

    public void constructorMainApp() {

    }

    public void startApp() {
        gameData.initializeScores();

        showAddVserv("start");
    }

    public void startMainApp() {
        instance = this;
        display = Display.getDisplay(this);
        // The first call builds and starts the canvas; later calls reuse it and only notify it
        // that it is shown again.
        if (canvas == null) {
            canvas = new CCanvas();
            display.setCurrent(canvas);
            canvas.start();
        } else {

            display.setCurrent(canvas);
            canvas.showNotify();
        }
    } //end of startMainApp

    public void pauseApp() {
        if (canvas != null) {
            canvas.hideNotify();
        }
    }

    public void destroyApp(boolean unconditional) {

        showAddVserv("end");
    }

    public static gameMidlet getInstance() {
        return instance;
    }

    public void showAddVserv(String aShowAt) {

        // Each call builds a new attribute table and a new VservManager, with showAt set to the
        // given place name.
        Hashtable adAttributes = new Hashtable();

        adAttributes.put("showAt", aShowAt);
        adAttributes.put("zoneId", "YOUR_ZONE_ID");

        new VservManager(this, adAttributes);
    }

    public void resumeMainApp() {
        Display.getDisplay(this).setCurrent(canvas);
        CCanvas.isShowAdd = false;
        CCanvas.isInsideAdd = false;
    }
}
