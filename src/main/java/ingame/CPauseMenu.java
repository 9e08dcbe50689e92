/*
 * Shows an in-game pause popup that opens on a mode-specific objective message, then offers a
 * four-item menu or, in low-performance mode, a notice screen. The constructor builds labels,
 * loads softkey images and pre-wraps text. paint draws whichever screen the flags select and
 * caches the item hit rectangles. handleInput and handleTouchInput move the selection, open a
 * shared yes/no confirmation and trigger state switches. toggleSound flips the persisted sound
 * flag and relabels item 2. Screen choice follows a fixed priority: isObjectiveMsg first, then
 * isLowFpsDevice, then showExitConfirm.
 */
package ingame;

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

public class CPauseMenu {

    private String[] menuItems;
    private int selectedIndex;
    /**
     * showExitConfirm opens one confirmation popup shared by RESTART and MAIN MENU.
     * isRestartConfirm picks which one it is, so both flags must be reset together when the popup
     * is closed.
     */
    private boolean showExitConfirm, isRestartConfirm;
    /**
     * One row per menu item, holding x, y, width and height in screen pixels. The touch handlers
     * hit-test against these rows.
     */
    private int[][] itemBounds;
    /**
     * Stays false until the first menu paint, so itemBounds is all zeros before then. unload
     * clears it again.
     */
    private boolean boundsComputed;
    private customFont normalFont, selectedFont;
    private Image backSoftKeyImage, nextSoftKeyImage, retrySoftKeyImage, yesSoftKeyImage, noSoftKeyImage;

    /**
     * Public and set false here. When it is true, paint and both input handlers take the
     * low-performance branch, which reads lowFpsTextRows.
     */
    public boolean isLowFpsDevice;
    /**
     * Starts true, so the objective text is the first screen shown. Both input handlers clear it,
     * and nothing in this class sets it back.
     */
    public boolean isObjectiveMsg;

    private String[] lowFpsTextRows = null;
    private String[] objectiveTextRows = null;

    public CPauseMenu() {

        // Index order matters: the input handlers act on selectedIndex 0 to 3 with these meanings.
        // Slot 2 is filled after slot 3 because its text depends on the saved sound state.
        menuItems = new String[4];
        menuItems[0] = "RESUME";
        menuItems[1] = "RESTART";
        menuItems[3] = "MAIN MENU";

        // Set sound toggle text
        if (gameData.getData(IRecordSaveStates.SOUND_STATE) == 1) {
            // The label follows SOUND_STATE being 1 or not. toggleSound uses the same mapping, so
            // both must change together.
            menuItems[2] = "SOUND OFF";
        } else {
            menuItems[2] = "SOUND ON";
        }

        selectedIndex = 0;
        showExitConfirm = false;
        isRestartConfirm = false;

        isLowFpsDevice = false;
        isObjectiveMsg = true;

        itemBounds = new int[4][4];
        boundsComputed = false;

        normalFont = new customFont(IFontSizes.MENU);
        selectedFont = new customFont(IFontSizes.MENU_ROLL);

        // Load softkey images
        try {
            // If loading fails, the exception is swallowed and the field stays null. That null is
            // then passed to paintSoftKeys.
            backSoftKeyImage = Image.createImage("/softkey_back.png");
            yesSoftKeyImage = Image.createImage("/softkey_yes.png");
            noSoftKeyImage = Image.createImage("/softkey_no.png");
        } catch (Exception e) {
        }

        int oldPerformance = gameData.getData(IRecordSaveStates.DEVICE_QUALITY);
        // lowFpsTextRows is built only when DEVICE_QUALITY is 0. The low-performance paint branch
        // reads it.
        if (oldPerformance == 0) {
            try {
                retrySoftKeyImage = Image.createImage("/softkey_retry.png");
            } catch (Exception e) {
            }
            // Wrap width is the screen width minus a quarter, minus two big-font heights. For
            // example, 240 - 60 - 20 = 160 px for a 240 px screen with 10 px text.
            lowFpsTextRows = CUtility.getTextRows("Low game performance is detected on your device. Some of the features will be disabled to boost performance.", CIngameManager.getInstance().objSmallFont, CCanvas.iScreenW - (CCanvas.iScreenW>>2) - (CIngameManager.getInstance().objBigFont.getHeight() << 1));
        } else {
            lowFpsTextRows = null;
        }

        // Always true at this point, since it was set a few lines above. The next-softkey image
        // and the objective rows are therefore always prepared.
        if (isObjectiveMsg == true) {
            try {
                nextSoftKeyImage = Image.createImage("/softkey_next.png");
            } catch (Exception e) {
            }
            // A mode outside these three cases leaves objectiveTextRows null, yet paint iterates
            // it while isObjectiveMsg is set.
            switch (CIngameManager.getInstance().getMode()) {
                case IGameModes.CIRCUIT:
                    objectiveTextRows = CUtility.getTextRows("Race against other players. Be the first to complete the laps and win the race.", CIngameManager.getInstance().objSmallFont, CCanvas.iScreenW - (CCanvas.iScreenW>>2) - (CIngameManager.getInstance().objBigFont.getHeight() << 1));
                    break;
                case IGameModes.CHECKPOINT:
                    objectiveTextRows = CUtility.getTextRows("Reach checkpoint before time runs out. Faster lap time will give bonus points.", CIngameManager.getInstance().objSmallFont, CCanvas.iScreenW - (CCanvas.iScreenW>>2) - (CIngameManager.getInstance().objBigFont.getHeight() << 1));
                    break;
                case IGameModes.ENDLESS:
                    objectiveTextRows = CUtility.getTextRows("Evade obstacles and collect coins. Use PowerUps to cover maximum distance.", CIngameManager.getInstance().objSmallFont, CCanvas.iScreenW - (CCanvas.iScreenW>>2) - (CIngameManager.getInstance().objBigFont.getHeight() << 1));
                    break;
            }
        }
    }

    public void unload() {
        menuItems = null;
        // Clearing boundsComputed makes a later paint rebuild itemBounds from scratch.
        boundsComputed = false;
        normalFont = null;
        selectedFont = null;
        backSoftKeyImage = null;
        noSoftKeyImage = null;
        yesSoftKeyImage = null;

        if (lowFpsTextRows != null) {
            lowFpsTextRows = null;
            nextSoftKeyImage = null;
            retrySoftKeyImage = null;
        }

        objectiveTextRows = null;
    }

    public void paint(Graphics graphics) {
        // Draw pause popup

        if (isObjectiveMsg == true) {
            // For the objective screen the box is shorter and lower. On a 320 px-high screen it
            // starts at y = 80 + 40 = 120 with height 160 - 40 = 120, against y = 80 and height
            // 160 otherwise.
            CUtility.drawBorder(graphics, CCanvas.iScreenW>>5, (CCanvas.iScreenH>>2)+(CCanvas.iScreenH>>3), CCanvas.iScreenW - (CCanvas.iScreenW>>4), (CCanvas.iScreenH>>1)-(CCanvas.iScreenH>>3));
        } else {
            CUtility.drawBorder(graphics, CCanvas.iScreenW>>5, CCanvas.iScreenH>>2, CCanvas.iScreenW - (CCanvas.iScreenW>>4), CCanvas.iScreenH>>1);
        }

        // Get font height for uniform spacing
        int fontHeight = CIngameManager.getInstance().objBigFont.getHeight();
        int itemSpacing = fontHeight << 1;
        // The seven font heights span four items at a two-height pitch, minus the gap after the
        // last one. startY centres that block: with 10 px text on a 320 px screen, startY = 160 -
        // 35 = 125.
        int totalItemsHeight = fontHeight * 7;
        int startY = (CCanvas.iScreenH >> 1) - (totalItemsHeight >> 1);

        if (isObjectiveMsg == true) {
            for (int i = 0; i < objectiveTextRows.length; i++) {
                // The y terms reduce to half the screen height plus one small-font line per row.
                // On a 320 px screen the rows start at y = 160.
                CIngameManager.getInstance().objSmallFont.drawString(objectiveTextRows[i], CCanvas.iScreenW >> 1, (CCanvas.iScreenH>>3)+CIngameManager.getInstance().objSmallFont.getHeight() * i + (CCanvas.iScreenH >> 2) + ((CCanvas.iScreenH >> 1) >> 2), graphics, Graphics.HCENTER | Graphics.VCENTER);
            }

            // Draw softkeys
            CUtility.paintSoftKeys(graphics, nextSoftKeyImage, null);
        } else if (!isLowFpsDevice) {
            // Bounds come from the labels at the first menu paint and are then reused. They are
            // not rebuilt when toggleSound changes the text of item 2.
            if (!boundsComputed) {

                for (int i = 0; i < 4; i++) {
                    int textW = CIngameManager.getInstance().objBigFont.stringWidth(menuItems[i]);
                    // Six pixels of padding on each side, and three above and below. Example: item
                    // 1 with 60 px text, startY 125 and 10 px font on a 240 px screen gives x =
                    // 84, y = 142, width 72, height 16.
                    itemBounds[i][0] = (CCanvas.iScreenW >> 1) - (textW >> 1) - 6; //addPadding
                    itemBounds[i][1] = startY + itemSpacing * i - 3;
                    itemBounds[i][2] = textW + 12;
                    itemBounds[i][3] = fontHeight + 6;
                }
                boundsComputed = true;
            }

            // Draw menu items with uniform spacing
            for (int i = 0; i < 4; i++) {
                // The selection is shown only by switching to the MENU_ROLL font. No rectangle is
                // drawn.
                if (i == selectedIndex) {
                    selectedFont.drawString(menuItems[i], CCanvas.iScreenW >> 1, startY + itemSpacing * i, graphics, Graphics.HCENTER | Graphics.TOP);
                } else {
                    normalFont.drawString(menuItems[i], CCanvas.iScreenW >> 1, startY + itemSpacing * i, graphics, Graphics.HCENTER | Graphics.TOP);
                }
            }

            // Draw confirmation popup if active
            if (showExitConfirm) {
                // Draw background
                graphics.setColor(0x195067);
                // The popup sits in the lower part of the screen. For a height of 320 it starts at
                // y = 320 - 106 = 214 and is 80 px tall.
                graphics.fillRoundRect(CCanvas.iScreenW>>5, CCanvas.iScreenH - (CCanvas.iScreenH / 3), CCanvas.iScreenW - (CCanvas.iScreenW>>4), (CCanvas.iScreenH>>2), 25, 25);

                // Draw white border
                graphics.setColor(0xffffff);
                graphics.drawRoundRect(CCanvas.iScreenW>>5, CCanvas.iScreenH - (CCanvas.iScreenH / 3), CCanvas.iScreenW - (CCanvas.iScreenW>>4), (CCanvas.iScreenH>>2), 25, 25);

                // Draw text
                if (isRestartConfirm) {
                    // The title is one big-font height above the warning line. Both are vertically
                    // centred around y = 214 + 40 = 254 on a 320 px screen.
                    CIngameManager.getInstance().objBigFont.drawString("Restart Game?", CCanvas.iScreenW >> 1, (CCanvas.iScreenH - (CCanvas.iScreenH / 3) + (CCanvas.iScreenH>>3) - fontHeight), graphics, Graphics.HCENTER | Graphics.VCENTER);
                } else {
                    CIngameManager.getInstance().objBigFont.drawString("Exit Game?", CCanvas.iScreenW >> 1, (CCanvas.iScreenH - (CCanvas.iScreenH / 3) + (CCanvas.iScreenH>>3) - fontHeight), graphics, Graphics.HCENTER | Graphics.VCENTER);
                }
                CIngameManager.getInstance().objSmallFont.drawString("Your progress will be lost!", CCanvas.iScreenW >> 1, (CCanvas.iScreenH - (CCanvas.iScreenH / 3) + (CCanvas.iScreenH>>3)), graphics, Graphics.HCENTER | Graphics.VCENTER);

                // Draw softkey labels
                CUtility.paintSoftKeys(graphics, yesSoftKeyImage, noSoftKeyImage);
            } else {
                // Draw softkeys
                CUtility.paintSoftKeys(graphics, null, backSoftKeyImage);
            }
        } else {
            // Unlike the objective text, these rows start at a quarter plus an eighth of the
            // screen height, so 120 on a 320 px screen.
            for (int i = 0; i < lowFpsTextRows.length; i++) {
                CIngameManager.getInstance().objSmallFont.drawString(lowFpsTextRows[i], CCanvas.iScreenW >> 1, CIngameManager.getInstance().objSmallFont.getHeight() * i + (CCanvas.iScreenH >> 2) + ((CCanvas.iScreenH >> 1) >> 2), graphics, Graphics.HCENTER | Graphics.VCENTER);
            }

            // Draw softkeys
            CUtility.paintSoftKeys(graphics, retrySoftKeyImage, null);
        }
    }

    /**
     * Returns false in only three cases: dismissing the objective with key 211, key 212 in the
     * menu, and selecting RESUME. Every other path, including any press, returns true.
     */
    public boolean handleInput(int keyEvent, boolean pressed) {
        // A press is ignored and true is returned; keys act on their release.
        if (pressed == false) {
            if (isObjectiveMsg == true) {
                // Left soft key
                if (keyEvent == 211) {
                    isObjectiveMsg = false;
                    return false;
                }
            } else if (!isLowFpsDevice) {
                if (!showExitConfirm) {
                    // Normal menu navigation
                    if (keyEvent == 212) {
                        // Right soft key = resume game
                        return false;
                    }

                    switch (keyEvent) {
                        case 202:
                            // Up
                            selectedIndex = (selectedIndex + 3) % 4;
                            break;

                        case 208:
                            // Down
                            selectedIndex = (selectedIndex + 1) % 4;
                            break;

                        case 205:
                            // Select
                            if (selectedIndex == 0) {
                                // RESUME
                                return false;
                            } else if (selectedIndex == 1) {
                                // RESTART
                                showExitConfirm = true;
                                isRestartConfirm = true;
                            } else if (selectedIndex == 2) {
                                // SOUND toggle
                                toggleSound();
                            } else if (selectedIndex == 3) {
                                // MAIN MENU
                                showExitConfirm = true;
                            }
                            break;
                    }
                } else {
                    // Confirmation popup
                    if (keyEvent == 211) {
                        // Yes - restart level or exit to main menu
                        if (isRestartConfirm) {
                            // Confirming a restart reloads the level stored in
                            // CLevelSelection.selectedLevel and switches the in-game manager
                            // straight to play. The flags are not reset on this path.
                            CIngameManager.getInstance().setLevel(CLevelSelection.selectedLevel);
                            CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
                        } else {
                            // The confirmed exit goes through the main game manager with state 1,
                            // not through the in-game manager.
                            CMainGameManager.getInstance().switchToStates(1);
                        }
                    } else if (keyEvent == 212) {
                        // No - go back to pause menu
                        showExitConfirm = false;
                        isRestartConfirm = false;
                    }
                }
            } else {
                // In the low-performance screen only key 211 does anything: it switches the main
                // manager to state 2. Other keys are ignored.
                if (keyEvent == 211) {
                    CMainGameManager.getInstance().switchToStates(2);
                }
            }
        }
        return true;
    }

    /**
     * Event 2 activates things and event 0 only selects or dismisses. An item therefore needs two
     * touches: one with event 0 to select it, then one with event 2 inside the same rectangle to
     * act on it.
     */
    public boolean handleTouchInput(int x, int y, int event) {
        if (event == 2) {

            if (!isLowFpsDevice) {
                if (!showExitConfirm) {
                    // The right-softkey area resumes from the menu with any item selected, just
                    // like key 212.
                    if (CUtility.isRSKPressed(x, y)) {
                        return false;
                    }

                    // An event 2 touch acts only on the currently selected item. A touch on any
                    // other item's rectangle does nothing until an event 0 touch has selected it.
                    if (selectedIndex == 0 && CUtility.isPointInRect(x, y, itemBounds[0][0], itemBounds[0][1], itemBounds[0][2], itemBounds[0][3])) {
                        return false;

                    } else if (selectedIndex == 1 && CUtility.isPointInRect(x, y, itemBounds[1][0], itemBounds[1][1], itemBounds[1][2], itemBounds[1][3])) {
                        showExitConfirm = true;
                        isRestartConfirm = true;

                    } else if (selectedIndex == 2 && CUtility.isPointInRect(x, y, itemBounds[2][0], itemBounds[2][1], itemBounds[2][2], itemBounds[2][3])) {
                        toggleSound();

                    } else if (selectedIndex == 3 && CUtility.isPointInRect(x, y, itemBounds[3][0], itemBounds[3][1], itemBounds[3][2], itemBounds[3][3])) {
                        showExitConfirm = true;
                    }

                } else {
                    // Confirmation popup
                    if (CUtility.isLSKPressed(x, y)) {
                        // Yes - restart level or exit to main menu
                        if (isRestartConfirm) {
                            CIngameManager.getInstance().setLevel(CLevelSelection.selectedLevel);
                            CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
                        } else {
                            CMainGameManager.getInstance().switchToStates(1);
                        }
                    } else if (CUtility.isRSKPressed(x, y)) {
                        // No - go back to pause menu
                        showExitConfirm = false;
                        isRestartConfirm = false;
                    }
                }
            } else {
                if (CUtility.isLSKPressed(x, y)) {
                    CMainGameManager.getInstance().switchToStates(2);
                }
            }
        } else if (event == 0) {
            // Any event 0 touch dismisses the objective, wherever it lands, and returns false.
            // Event 2 touches are not checked against isObjectiveMsg.
            if (isObjectiveMsg == true) {
                isObjectiveMsg = false;
                return false;
            } else if (!isLowFpsDevice && !showExitConfirm) {
                // The rectangles are checked in index order and the first hit wins. A touch
                // outside all of them keeps the current selection.
                if (CUtility.isPointInRect(x, y, itemBounds[0][0], itemBounds[0][1], itemBounds[0][2], itemBounds[0][3])) {
                    selectedIndex = 0;
                } else if (CUtility.isPointInRect(x, y, itemBounds[1][0], itemBounds[1][1], itemBounds[1][2], itemBounds[1][3])) {
                    selectedIndex = 1;
                } else if (CUtility.isPointInRect(x, y, itemBounds[2][0], itemBounds[2][1], itemBounds[2][2], itemBounds[2][3])) {
                    selectedIndex = 2;
                } else if (CUtility.isPointInRect(x, y, itemBounds[3][0], itemBounds[3][1], itemBounds[3][2], itemBounds[3][3])) {
                    selectedIndex = 3;
                }
            }
        }
        return true;
    }

    private void toggleSound() {
        // Toggle sound setting
        int newSound = 1 - gameData.getData(IRecordSaveStates.SOUND_STATE);
        gameData.saveData(IRecordSaveStates.SOUND_STATE, newSound);
        if (newSound == 1) {
            menuItems[2] = "SOUND OFF";
        } else {
            menuItems[2] = "SOUND ON";
        }
    }
}
