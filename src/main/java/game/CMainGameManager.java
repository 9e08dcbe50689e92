/*
 * Routes the game loop to one active screen at a time, a logo splash, the main menu or the in-game
 * session, chosen by iCurrentSubManager. update, paint and the input handlers forward only to that
 * sub-manager, and update creates it lazily when its reference is null. switchToStates unloads the
 * current sub-manager and builds the next, holding the paused flag while it does so. unload
 * releases the current one together with the shared utility resources loaded in the constructor. A
 * static instance gives other classes access to the last constructed manager.
 */
package game;

import component.CUtility;

import ingame.CIngameManager;

import javax.microedition.lcdui.Graphics;

import logosplash.CLogoManager;

import mainmenu.CMainMenuManager;

// sub managers: 0 logo, 1 main menu, 2 ingame
public class CMainGameManager {

    /**
     * Set by the constructor, so getInstance returns null until a manager exists and the latest
     * one afterwards.
     */
    private static CMainGameManager instance = null;
    public int iCurrentSubManager;
    private CLogoManager logoManager;
    private CMainMenuManager mainMenuManager;
    private CIngameManager ingameManager;
    /**
     * While true, update, paint and every input handler return at once; only switchToStates sets
     * it, and only for the length of a switch. gameInterrupted does not check it.
     */
    private boolean paused;

    public CMainGameManager() {
        // Loads shared resources that unload later releases through CUtility.unload. Starting at
        // index 0 leaves logoManager null, so the first update creates the logo screen.
        CUtility.load();

        iCurrentSubManager = 0;
        paused = false;

        instance = this;
    }

    /**
     * Releases only the active sub-manager; the others are already null because switchToStates
     * clears the old one on each switch.
     */
    public void unload() {
        switch (iCurrentSubManager) {
            case 0:
                if (logoManager != null) {
                    logoManager.UnLoadImages();
                }
                logoManager = null;
                break;

            case 1:
                if (mainMenuManager != null) {
                    mainMenuManager.unload();
                }
                mainMenuManager = null;
                break;

            case 2:
                if (ingameManager != null) {
                    ingameManager.unload();
                }
                ingameManager = null;
                break;
        }

        // unload everything
        CUtility.unload();
    }

    public void update() {
        if (paused) {
            return;
        }

        // A missing sub-manager is created here instead of updated, so the frame it is built in
        // skips its update. This is how the logo screen comes up after construction and after a
        // switch to 0.
        switch (iCurrentSubManager) {
            case 0:
                if (logoManager != null) {
                    logoManager.update();
                } else {
                    logoManager = new CLogoManager();
                }
                break;

            case 1:
                if (mainMenuManager != null) {
                    mainMenuManager.update();
                } else {
                    mainMenuManager = new CMainMenuManager();
                }
                break;

            case 2:
                if (ingameManager != null) {
                    ingameManager.update();
                } else {

                    ingameManager = new CIngameManager();

                }
                break;
        }
    }

    public void paint(Graphics g) {

        if (paused) {
            return;
        }

        // Relies on the active sub-manager being non-null, which switchToStates gives for 1 and 2
        // and the first update gives for 0.
        switch (iCurrentSubManager) {
            case 0:
                logoManager.paint(g);
                break;

            case 1:
                mainMenuManager.paint(g);
                break;

            case 2:
                ingameManager.paint(g);
                break;
        }
    }

    public void handleInput(int iKeyCode, boolean canvas) {
        if (paused) {
            return;
        }

        switch (iCurrentSubManager) {
            case 0:
                if (logoManager != null) {
                    logoManager.handleInput(iKeyCode, canvas);
                }
                break;

            case 1:
                if (mainMenuManager != null) {
                    mainMenuManager.handleInput(iKeyCode, canvas);
                }
                break;

            case 2:
                if (ingameManager != null) {
                    ingameManager.handleInput(iKeyCode, canvas);
                }
                break;
        }
    }

    public void handleInput(String string, boolean event) {
        if (paused) {
            return;
        }

        // String input reaches only the in-game sub-manager; on the logo and menu screens it is
        // dropped.
        switch (iCurrentSubManager) {

            case 2:
                if (ingameManager != null) {
                    ingameManager.handleInput(string, event);
                }
                break;
        }
    }

    public void handleTouchInput(int x, int y, int event) {
        if (paused) {
            return;
        }

        switch (iCurrentSubManager) {
            case 0:
                if (logoManager != null) {
                    logoManager.handleTouchInput(x, y, event);
                }
                break;

            case 1:
                if (mainMenuManager != null) {
                    mainMenuManager.handleTouchInput(x, y, event);
                }
                break;

            case 2:
                if (ingameManager != null) {
                    ingameManager.handleTouchInput(x, y, event);
                }
                break;
        }
    }

    /**
     * managerName uses the same indices as iCurrentSubManager. Example: switching from 2 to 1
     * unloads and nulls ingameManager, builds a new CMainMenuManager, then sets the index to 1 and
     * clears paused.
     */
    public void switchToStates(int managerName) {
        paused = true;

        switch (iCurrentSubManager) {
            case 0:
                // Unlike cases 1 and 2 there is no null check, so a switch away from 0 needs the
                // logo manager to exist already.
                logoManager.UnLoadImages();
                logoManager = null;

                break;

            case 1:
                if (mainMenuManager != null) {
                    mainMenuManager.unload();
                    mainMenuManager = null;
                }
                break;

            case 2:
                if (ingameManager != null) {
                    ingameManager.unload();
                    ingameManager = null;
                }
                break;
        }

        // Only 1 and 2 are built here; a switch to 0 leaves logoManager null for update to create,
        // and any other value leaves every manager null.
        switch (managerName) {


            case 1:
                mainMenuManager = new CMainMenuManager();

                break;

            case 2:
                ingameManager = new CIngameManager();

                break;
        }

        // The index and flag change only after the new manager is built, so a call that passes the
        // paused check sees the new index with its manager in place.
        iCurrentSubManager = managerName;
        paused = false;

    }

    /**
     * Forwards the interrupt notice to the active sub-manager even while paused.
     */
    public void gameInterrupted(boolean interrupted) {
        switch (iCurrentSubManager) {
            case 0:
                if (logoManager != null) {
                    logoManager.gameInterrupted(interrupted);
                }
                break;

            case 1:
                if (mainMenuManager != null) {
                    mainMenuManager.gameInterrupted(interrupted);
                }

                break;

            case 2:
                if (ingameManager != null) {
                    ingameManager.gameInterrupted(interrupted);
                }

                break;
        }
    }

    public static CMainGameManager getInstance() {
        return instance;
    }
}
