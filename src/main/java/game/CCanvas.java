/*
 * A loop thread updates and paints the game manager about 20 times a second. Key, touch and
 * visibility events arrive on the event thread and reach the same manager through synchronized
 * methods. The static ad flags hand an ad request from the game to the loop, and the loop skips
 * frames while an ad is showing. start must be called after construction, and the static helpers
 * rely on the instance the constructor records.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * The game's canvas and loop. Input and a frame's update and paint hold the canvas lock, so a
 * screen switch made by a key or a touch never runs inside a frame.
 */
public class CCanvas extends GameCanvas implements Runnable {

    public static int iScreenW;
    public static int iScreenH;
    /**
     * Frames the loop reached in the last second.
     */
    public static int FPS = 20;
    /**
     * 50 ms per frame targets 20 frames a second.
     */
    private static final int FRAME_TIME = 1000 / 20;

    /**
     * isCallShowAdd asks the loop to show an ad, and isInsideAdd stops frames until it is cleared.
     */
    public static boolean isShowAdd = false;
    public static boolean isInsideAdd = false;
    public static boolean isCallShowAdd = false;

    /**
     * Static toGameKey and exitGame go through this, so they need a constructed canvas.
     */
    private static CCanvas instance = null;
    private final Graphics graphics;
    private final CMainGameManager manager;
    private boolean running;

    public CCanvas() {
        // false keeps key events coming to keyPressed and keyReleased.
        super(false);
        setFullScreenMode(true);
        iScreenW = getWidth();
        iScreenH = getHeight();
        graphics = getGraphics();
        manager = new CMainGameManager();
        instance = this;
    }

    public void start() {
        running = true;
        // Each call starts one more loop thread.
        new Thread(this).start();
    }

    public void run() {
        int frames = 0;
        long secondStart = System.currentTimeMillis();
        while (running) {
            final long frameStart = System.currentTimeMillis();
            // The ad call and the flush run outside the lock: both wait for the event thread,
            // which may be waiting for the lock to deliver a key.
            if (isCallShowAdd) {
                // The flag is cleared before the call so one request shows one ad.
                isCallShowAdd = false;
                isInsideAdd = true;
                gameMidlet.getInstance().showAddVserv("mid");
            }
            boolean painted = false;
            synchronized (this) {
                // running is checked again under the lock because exitGame may have unloaded the
                // manager while the loop waited.
                if (running && !isInsideAdd) {
                    manager.update();
                    graphics.setClip(0, 0, iScreenW, iScreenH);
                    manager.paint(graphics);
                    painted = true;
                }
            }
            if (painted) {
                flushGraphics();
            }
            // Passes that painted nothing still count toward FPS.
            frames++;
            final long now = System.currentTimeMillis();
            if (now - secondStart >= 1000) {
                FPS = frames;
                frames = 0;
                secondStart = now;
            }
            // A 30 ms frame sleeps 20 ms; a frame over 50 ms does not sleep.
            final long wait = FRAME_TIME - (now - frameStart);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (final InterruptedException e) {
                }
            }
        }
    }

    /**
     * Returns game codes 202 to 212 for the keypad digits, the raw codes -6 and -7 and the arrow
     * actions; 0 means the key is ignored.
     */
    private static int toGameKey(final int keyCode) {
        switch (keyCode) {
            case KEY_NUM2:
                return 202;
            case KEY_NUM4:
                return 204;
            case KEY_NUM5:
                return 205;
            case KEY_NUM6:
                return 206;
            case KEY_NUM8:
                return 208;
            case -6:
                return 211;
            case -7:
                return 212;
        }
        try {
            // getGameAction throws IllegalArgumentException for an invalid key code, which here
            // gives 0.
            switch (instance.getGameAction(keyCode)) {
                case UP:
                    return 202;
                case LEFT:
                    return 204;
                case FIRE:
                    return 205;
                case RIGHT:
                    return 206;
                case DOWN:
                    return 208;
            }
        } catch (final IllegalArgumentException e) {
        }
        return 0;
    }

    protected void keyPressed(final int keyCode) {
        handleKey(keyCode, true);
    }

    protected void keyReleased(final int keyCode) {
        handleKey(keyCode, false);
    }

    private synchronized void handleKey(final int keyCode, final boolean pressed) {
        final int code = toGameKey(keyCode);
        if (running && code != 0) {
            manager.handleInput(code, pressed);
        }
    }

    protected void pointerPressed(final int x, final int y) {
        handleTouch(x, y, 0);
    }

    protected void pointerDragged(final int x, final int y) {
        handleTouch(x, y, 1);
    }

    protected void pointerReleased(final int x, final int y) {
        handleTouch(x, y, 2);
    }

    /**
     * event is 0 for press, 1 for drag and 2 for release.
     */
    private synchronized void handleTouch(final int x, final int y, final int event) {
        if (running) {
            manager.handleTouchInput(x, y, event);
        }
    }

    public synchronized void showNotify() {
        manager.gameInterrupted(false);
    }

    public synchronized void hideNotify() {
        manager.gameInterrupted(true);
    }

    /**
     * Stops the loop, unloads the game and ends the MIDlet, which passes the "end" ad point.
     */
    public static void exitGame() {
        // The lock keeps a frame from running against the manager while it unloads.
        synchronized (instance) {
            instance.running = false;
            instance.manager.unload();
        }
        gameMidlet.getInstance().destroyApp(true);
    }
}
