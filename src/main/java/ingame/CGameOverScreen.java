/*
 * Results screen shown when a round ends in a loss or a win. The constructor captures the round's
 * numbers plus the current mode and level from CIngameManager, then loads images, fonts and one
 * score track. update plays that track once, and paint lays out the panel and a mode-specific list
 * of results. The key and touch handlers restart play, advance to the next level or return to the
 * main menu. Mode decides which header, result image and rows appear, while outcome and level
 * decide the left soft key.
 */
package ingame;

import component.CSoundPlayer;
import component.CUtility;
import component.customFont;
import component.gameData;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;
import game.CMainGameManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CGameOverScreen {

    private Image retryKeyImage;
    private Image nextKeyImage;
    private Image menuKeyImage;
    private Image backgroundImage;
    private Image panelImage;
    private Image titleImage;
    private Image headerImage;
    private Image resultImage;
    private Image[] stripImages;
    private int score;
    private int coins;
    private int distance;
    private int textY;
    private customFont smallFont;
    private customFont largeFont;
    private CSoundPlayer soundPlayer;
    private boolean soundPlayed;
    private int topY;
    private int footerY;

    public static boolean isNewHighScore = false;

    // one of IGameModes
    private int mode;
    private int level;

    // outcome: INGAME_GAME_OVER or INGAME_GAME_WIN
    private int outcome;
    private String totalTime;
    private String bonusTime;
    private int rank;

    public CGameOverScreen(int iScore, int iCoins, int iDistance, int iFrames, String strTotalTime,
            String strBonusTime, int outcome, int rank) {

        score = iScore;
        coins = iCoins;
        distance = iDistance;

        // Only a starting value; paint recomputes textY on every frame.
        textY = (CCanvas.iScreenH >> 1);

        // Mode and level are read once, so a level change made by the next action does not alter
        // what this screen object shows.
        mode = CIngameManager.getInstance().getMode();
        level = CIngameManager.getInstance().getLevel();
        bonusTime = strBonusTime;
        totalTime = strTotalTime;
        this.outcome = outcome;
        this.rank = rank;

        try {
            backgroundImage = Image.createImage("/menu_bg.png");
            panelImage = Image.createImage("/menu_panel.png");
            retryKeyImage = Image.createImage("/softkey_retry.png");
            nextKeyImage = Image.createImage("/softkey_next.png");
            menuKeyImage = Image.createImage("/softkey_menu.png");
            titleImage = Image.createImage("/menu_title.png");

            // The three strips are separate loads of the same image, drawn stacked below the
            // result image in paint.
            stripImages = new Image[3];
            for (int index = 0; index < 3; index++) {
                stripImages[index] = Image.createImage("/gameover_txt_strip.png");
            }

            switch (mode) {
                case IGameModes.CIRCUIT:
                    headerImage = Image.createImage("/header_challenge.png");

                    // Any outcome other than a win shows the lose image.
                    if(outcome != IIngameStates.INGAME_GAME_WIN)
                        resultImage = Image.createImage("/you_lose.png");
                    else
                        resultImage = Image.createImage("/you_win.png");

                    break;

                case IGameModes.CHECKPOINT:
                    headerImage = Image.createImage("/header_escape.png");

                    if(outcome != IIngameStates.INGAME_GAME_WIN)
                        resultImage = Image.createImage("/you_lose.png");
                    else
                        resultImage = Image.createImage("/you_win.png");

                    break;

                case IGameModes.ENDLESS:
                    headerImage = Image.createImage("/header_endles.png");
                    resultImage = Image.createImage("/game_over.png");
                    break;
            }

            smallFont = new customFont(IFontSizes.MENU_ROLL);
            largeFont = new customFont(IFontSizes.LARGE);

            // load sound
            soundPlayer = new CSoundPlayer();
            // The score track is the only sound loaded, so it sits at index 0 for Play and Stop.
            soundPlayer.Load(new String[]{"/sound/CrashScene_Bg_Score.amr"});
        } catch (Exception e) {
        }

        soundPlayed = false;

        // A third of the screen up from the bottom and a quarter down from the top; on a 320 pixel
        // tall screen footerY is 214 and topY is 80.
        footerY = CCanvas.iScreenH - (CCanvas.iScreenH / 3);

        topY = CCanvas.iScreenH >> 2;
    }

    /**
     * Nulls every image and font reference; the strip array itself is kept but its slots are
     * emptied.
     */
    public void unload() {
        backgroundImage = null;
        retryKeyImage = null;
        nextKeyImage = null;
        menuKeyImage = null;
        smallFont = null;
        largeFont = null;

        panelImage = null;
        titleImage = null;
        headerImage = null;
        resultImage = null;

        for (int index = 0; index < 3; index++) {
            stripImages[index] = null;
        }

        if (soundPlayer != null) {
            // A sound state of 0 means on, so the player is stopped only when it may be
            // playing.
            if (gameData.getData(IRecordSaveStates.SOUND_STATE) == 0) {
                soundPlayer.Stop(0);
            }
            soundPlayer.UnloadAll();
            soundPlayer = null;
        }
    }

    public void update() {
        if (soundPlayed == false) {
            // soundPlayed is set even when sound is off, so the track is tried only on the first
            // update and not again on this screen.
            if (gameData.getData(IRecordSaveStates.SOUND_STATE) == 0) {
                soundPlayer.Play(0, false);
            }

            soundPlayed = true;
        }
    }

    public void handleInput(int iKeyCode, boolean event) {

        // Only calls with event false act; a true event is ignored.
        if (event == true) {
            return;
        }

        switch (iKeyCode) {
            case 211:

                // A loss retries through INGAME_PLAY. A win moves to the next level only below
                // level 9; at 9 or above this key does nothing, which matches the missing left
                // soft key in paint.
                if (outcome == IIngameStates.INGAME_GAME_OVER) {
                    CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
                }
                else if (outcome == IIngameStates.INGAME_GAME_WIN && level < 9) {
                   // CLevelSelection.selectedLevel is kept equal to the manager's level so both
                   // hold the next level before play restarts. Example: after winning level 4 both
                   // become 5.
                   CIngameManager.getInstance().setLevel(level + 1);
                   CLevelSelection.selectedLevel = level + 1;
                    CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
                }
                break;


            case 212:
                // Returns to sub-manager 1, the main menu, which unloads the in-game sub-manager.
                CMainGameManager.getInstance().switchToStates(1);
                break;

            default:
                break;
        }
    }

    public void handleTouchInput(int iX, int iY, int eventCode) {
        // Only event code 2 acts. The left soft key area repeats key 211's retry or next action,
        // and the right one repeats key 212's return to the menu.
        if (eventCode == 2) {
            if (CUtility.isLSKPressed(iX, iY)) {
                if (outcome == IIngameStates.INGAME_GAME_OVER) {
                    CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
                }
                else if (outcome == IIngameStates.INGAME_GAME_WIN && level < 9) {
                   CIngameManager.getInstance().setLevel(level + 1);
                   CLevelSelection.selectedLevel = level + 1;
                    CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
                }
            } else if (CUtility.isRSKPressed(iX, iY)) {
                CMainGameManager.getInstance().switchToStates(1);
            }
        }
    }

    public void paint(Graphics graphics) {

        int iLargeFontHeight = CIngameManager.getInstance().objBigFont.getHeight();

        // Places the first row below the result image. With screen height 320, panel 200, result
        // image 40 and big font 20, the sum is 60 panel top + 20 + 40 + (40 - 20) + 4 = 144.
        // Recomputing it on every frame keeps the row increments below from piling up across
        // frames.
        textY = ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) +
                (resultImage.getHeight() >> 1) + resultImage.getHeight() +
                (resultImage.getHeight() - iLargeFontHeight) + 4;

        // draw background
        graphics.drawImage(backgroundImage, CCanvas.iScreenW >> 1, CCanvas.iScreenH,
                           Graphics.HCENTER | Graphics.BOTTOM);

        graphics.drawImage(panelImage, (CCanvas.iScreenW - panelImage.getWidth()) >> 1,
                           (CCanvas.iScreenH - panelImage.getHeight()) >> 1,
                           Graphics.LEFT | Graphics.TOP);

        // Anchored at the right screen edge with its bottom one pixel below the panel top, so it
        // overlaps the panel by that pixel.
        graphics.drawImage(titleImage, CCanvas.iScreenW,
                           ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) - titleImage.getHeight() + 1,
                           Graphics.RIGHT | Graphics.TOP);

        // Subtracting its width from the screen width lines the header's right edge up with the
        // screen. VCENTER places its vertical middle at the panel top minus its height plus one.
        graphics.drawImage(headerImage, CCanvas.iScreenW - headerImage.getWidth(),
                          ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) - headerImage.getHeight() + 1,
                          Graphics.LEFT | Graphics.VCENTER);

        // The result image's top sits half its height below the panel top; with the numbers above
        // it spans 80 to 120.
        graphics.drawImage(resultImage, CCanvas.iScreenW >> 1,
                           ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) +
                           (resultImage.getHeight() >> 1), Graphics.HCENTER | Graphics.TOP);

        // Strip i starts 4 × (i + 1) pixels plus i strip heights below the result image's bottom.
        // With a 30 pixel strip and that bottom at 120, the tops are 124, 158 and 192.
        for (int index = 0; index < 3; index++) {
            graphics.drawImage(stripImages[index], CCanvas.iScreenW >> 1,
                               ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) +
                               (resultImage.getHeight() >> 1) +
                               resultImage.getHeight() + ((1 + index) << 2) +
                               index * stripImages[index].getHeight(),
                               Graphics.HCENTER | Graphics.TOP);
        }

        // score only for endless and circuit modes
        if (mode == IGameModes.ENDLESS || mode == IGameModes.CIRCUIT) {
            // Each row draws its label at x 10 and its value from the screen centre, then moves
            // textY down by the result image height plus 4, which is 44 in the example.
            smallFont.drawString("Score:", 10, textY, graphics, Graphics.VCENTER);
            largeFont.drawString(Integer.toString(score),
                                 (CCanvas.iScreenW >> 1), textY, graphics,
                                 Graphics.VCENTER);

            textY += resultImage.getHeight() + 4;
        }

        // The Coins label and the mode rows use the in-game big font, while smallFont is used only
        // for the Score label.
        CIngameManager.getInstance().objBigFont.drawString("Coins:", 10, textY,
                                                           graphics, Graphics.VCENTER);
        largeFont.drawString(Integer.toString(coins), (CCanvas.iScreenW >> 1), textY,
                             graphics, Graphics.VCENTER);

        textY += resultImage.getHeight() + 4;

        // separate for each mode
        switch (mode) {
            case IGameModes.CIRCUIT:
                CIngameManager.getInstance().objBigFont.drawString("Player Rank:", 10, textY,
                                                                   graphics, Graphics.VCENTER);
                largeFont.drawString(Integer.toString(rank), (CCanvas.iScreenW >> 1), textY,
                                     graphics, Graphics.VCENTER);
                textY += resultImage.getHeight() + 4;

                break;

            case IGameModes.CHECKPOINT:
                CIngameManager.getInstance().objBigFont.drawString("Bonus Time:", 10, textY,
                                                                   graphics, Graphics.VCENTER);
                largeFont.drawString(bonusTime, (CCanvas.iScreenW >> 1), textY,
                                     graphics, Graphics.VCENTER);
                textY += resultImage.getHeight() + 4;

                CIngameManager.getInstance().objBigFont.drawString("Total Time:", 10, textY,
                                                                   graphics, Graphics.VCENTER);
                // Total Time is the last row, so textY is not advanced after it.
                largeFont.drawString(totalTime, (CCanvas.iScreenW >> 1), textY,
                                     graphics, Graphics.VCENTER);
                break;

            case IGameModes.ENDLESS:
                CIngameManager.getInstance().objBigFont.drawString("Distance:", 10, textY,
                                                                   graphics, Graphics.VCENTER);
                largeFont.drawString(Integer.toString(distance) + " m",
                                     (CCanvas.iScreenW >> 1), textY, graphics, Graphics.VCENTER);
                textY += resultImage.getHeight() + 4;

                break;
        }

        // Any outcome other than these two draws no soft keys. A win at level 9 or above passes
        // null for the left key, which matches the key handlers doing nothing there.
        if(outcome == IIngameStates.INGAME_GAME_OVER) {
            CUtility.paintSoftKeys(graphics, retryKeyImage, menuKeyImage);
        }
        else if (outcome == IIngameStates.INGAME_GAME_WIN) {
            if(level < 9) {
                CUtility.paintSoftKeys(graphics, nextKeyImage, menuKeyImage);
            } else {
                CUtility.paintSoftKeys(graphics, null, menuKeyImage);
            }
        }
    }
}
