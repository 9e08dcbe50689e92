/*
 * Runs a three-phase startup screen: a first logo on white, a second logo on white, then a splash
 * image on black with music and a blinking prompt. Each frame, update() counts countdown down, and
 * when it reaches zero it moves phase on, stopping at 2. paint() loads each phase's image through
 * LoadImages the first time that phase is drawn. In phase 2 only, the key and touch handlers set
 * skipRequested, and the next update() then leaves the screen by switching the main game manager
 * to state 1.
 */
package logosplash;

import component.CSoundPlayer;
import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IRecordSaveStates;
import game.CMainGameManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CLogoManager {

    /**
     * Current screen, from 0 to 2; it never goes past 2 and never goes back.
     */
    private int phase;
    /**
     * Frames left in the current logo phase; it stops decreasing once phase is 2.
     */
    private int countdown;
    private int phaseDuration;

    //image to display
    private Image logoImage;
    private Image secondLogoImage;
    private Image splashImage;
    /**
     * Holds one track, so index 0 in the Play and Stop calls refers to this entry.
     */
    private static String[] soundPaths = {"/sound/menu.mid"};
    private CSoundPlayer soundPlayer;
    /**
     * Set once playback has started, so paint does not restart the track on every frame.
     */
    private boolean musicStarted = false;
    private int soundState;
    private int totalSessions;
    /**
     * Cycles from 0 to 149 during phase 2 and drives the blinking of the prompt.
     */
    private int frameCounter;
    /**
     * Never cleared, so once set, every later update in phase 2 calls switchToStates(1).
     */
    private boolean skipRequested = false;
    private customFont font = new customFont(IFontSizes.SMALL_ROLL);

    public CLogoManager() {

        phase = 0;
        // reset the countdown
        phaseDuration = (CCanvas.FPS << 3) * 3;
        // Equals FPS * 24, since << 3 multiplies by 8; at 20 FPS that is 480 frames. If update
        // runs FPS times a second, each logo lasts about 24 seconds.
        countdown = phaseDuration;

        // soundState 0 is the value that loads and plays music.
        soundState = gameData.getData(IRecordSaveStates.SOUND_STATE);
        totalSessions = gameData.getData(IRecordSaveStates.TOTAL_SESSIONS);
        soundPlayer = new CSoundPlayer();
    }

    public void LoadImages(int phase) {
        switch (phase) {
            case 0: {
                try {
                    logoImage = Image.createImage("/logo.png");

                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }

            case 1: {
                try {
                    secondLogoImage = Image.createImage("/yrf_logo.png");
                    // Each time the second logo is shown, the stored TOTAL_SESSIONS goes
                    // up by one.
                    gameData.saveData(IRecordSaveStates.TOTAL_SESSIONS, ++totalSessions);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }

            // Runs only while splashImage is still null, so the report and the music load happen
            // when the splash is first painted.
            case 2: {
                // Reports the statistics to the stats server and keeps the user id it returns for
                // the next report.
                String platform = System.getProperty("microedition.platform");
                String userId = CUtility.parseUserID(CUtility.postScoreWithDetail(CUtility.getURL(gameData.getString(IRecordSaveStates.USER_ID),
                        gameData.getData(IRecordSaveStates.TOTAL_GAMES), platform, gameData.getData(IRecordSaveStates.TOTAL_DISTANCE),
                        gameData.getData(IRecordSaveStates.TOTAL_COINS_LIFE_TIME), gameData.getData(IRecordSaveStates.TOTAL_SESSIONS),
                        gameData.getData(IRecordSaveStates.TOTAL_POWER_UPS), platform, gameData.getData(IRecordSaveStates.CIRCUIT_UNLOCK_LEVELS),
                        gameData.getData(IRecordSaveStates.CHECKPOINT_UNLOCK_LEVELS))));
                // An empty reply leaves the stored USER_ID unchanged.
                if (!userId.equals("")) {
                    gameData.saveString(IRecordSaveStates.USER_ID, userId);
                }
                try {
                    splashImage = Image.createImage("/splash.png");
                    // Music is loaded here, but playback starts in paint.
                    if (soundState == 0 && soundPlayer != null) {
                        soundPlayer.Load(soundPaths);
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                break;
            }

            default:
                break;
        }

    }

    /**
     * Show logo, show until timer becomes zero
     */
    public void paint(Graphics g) {
        switch (phase) {
            case 0:
                if (logoImage == null) {
                    LoadImages(0);
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
                g.drawImage(logoImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 1:
                if (secondLogoImage == null) {
                    LoadImages(1);
                }
                g.setColor(0xFFFFFF);
                g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
                g.drawImage(secondLogoImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 2:
                if (splashImage == null) {
                    LoadImages(2);
                }
                if (soundState == 0 && !musicStarted && soundPlayer != null) {
                    soundPlayer.Play(0, true);
                    musicStarted = true;
                }
                g.setColor(0x000000);
                g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
                g.drawImage(splashImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH >> 1, Graphics.HCENTER | Graphics.VCENTER);
                // The colour is still black here, so this draws a 180 by 13 band centred near the
                // bottom, behind where the prompt rows are drawn.
                g.fillRect((CCanvas.iScreenW >> 1) - 90, CCanvas.iScreenH - (CCanvas.iScreenH >> 3) + 2, 180, 13);

                // Hides the prompt on one frame in four: counters 1, 2 and 3 draw it and 4 does
                // not, which makes it blink.
                if (frameCounter % 4 != 0) {
                    // Wraps the prompt to seven eighths of the screen width, and each row is drawn
                    // one font height below the previous one.
                    String[] trimmedString = CUtility.getTextRows("Press OK/Tap to continue...", font, CCanvas.iScreenW - (CCanvas.iScreenW >> 3));
                    for (int i = 0; i < trimmedString.length; i++) {
                        font.drawString(trimmedString[i], (CCanvas.iScreenW >> 1), CCanvas.iScreenH - (CCanvas.iScreenH >> 3) + (i * font.getHeight()), g, Graphics.TOP | Graphics.HCENTER);
                    }
                }
                break;
            default:

                break;
        }

    }

    public void update() {
        System.out.println("logo time.. " + countdown);
        // Logo phases last phaseDuration + 1 updates, because the reset happens on the call after
        // the countdown reaches 0.
        if (countdown <= 0) {
            if (phase != 2) {
                phase++;
            }
            // reset the countdown
            countdown = phaseDuration;
        } else if (phase != 2) {
            countdown--;
        }

        if (phase == 2) {
            // The pre-increment runs before the modulo, so the counter goes 149 → 0 and wraps
            // rather than growing without limit.
            frameCounter = ++frameCounter % 150;
            if (skipRequested) {
                CMainGameManager.getInstance().switchToStates(1);
            }
        }
    }

    /**
     * Handle the keypress events
     *
     * @param cmd actual button pressed on the keyboard
     * @param bPrimary the event is handled only when true
     */
    public void handleInput(int cmd, boolean bPrimary) {

        // Only command code 205 on a primary event counts, and only in phase 2, so the two logos
        // cannot be skipped.
        if (bPrimary) {
            switch (cmd) {
                case 205:
                    if (phase == 2) {
                        skipRequested = true;
                    }
                    break;

            }
        }

    }

    /**
     * Handle the touch Event on the Screen
     *
     * @param x
     * @param y
     * @param eventType
     */
    public void handleTouchInput(int x, int y, int eventType) {

        switch (eventType) {
            case 2:
                if (phase == 2) {
                    skipRequested = true;
                }

                break;
        }

    }

    /**
     * Notify the game about the phone interruption state
     *
     * @param interrupted phone is interrupted or active state
     */
    public void gameInterrupted(boolean interrupted) {

        if (interrupted) {

            // Pauses and resumes track 0 only when music is enabled; the resume uses the same
            // arguments as paint.
            if (soundState == 0) {
                soundPlayer.Stop(0);
            }

        } else {
            if (soundState == 0) {
                soundPlayer.Play(0, true);
            }

        }

    }

    /**
     * unload all the images related to this module
     */
    public void UnLoadImages() {
        // Clearing the images makes paint reload them through LoadImages if this screen is shown
        // again.
        logoImage = null;
        secondLogoImage = null;
        splashImage = null;
        if (soundState == 0) {
            soundPlayer.Stop(0);
        }
        soundPlayer.UnloadAll();
        // After this, gameInterrupted with soundState 0 would hit a null player, so this must be
        // the last call.
        soundPlayer = null;

    }
}
