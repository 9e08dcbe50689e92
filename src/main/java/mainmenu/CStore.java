/*
 * Runs the store screen for four items, holding their upgrade levels and the coin balance read
 * from saved game data. The constructor loads artwork and 3D models, then lays out the popup and
 * spaces the models along x. update advances the coin animation, the carousel slide and the model
 * spin. paint draws the 2D chrome, renders the models through render, then overlays the star row,
 * the price and the confirm popup when it is open. Key and touch input move the selection or open
 * the popup, and confirming calls updateRecord, which deducts coins and writes levels, coins and
 * purchase count back to storage.
 */
package mainmenu;

import component.CSpriteAnimation;
import component.CUtility;
import component.customFont;
import component.gameData;

import constants.CGameTexts;
import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IFontSizes;
import game.CDefinedStates.IRecordSaveStates;

import ingame.GameObject;
import ingame.M3GManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Node;

/**
 * Store screen implementation with four upgrade items.
 * Displays menu chrome, carousels 3D items, and handles purchase logic
 * while saving the relevant data back to game storage.
 */
public class CStore {

    // Background and decorative artwork
    private Image menuBackground;
    private Image menuPanel;
    private Image menuTitle;
    private Image headerStore;
    private Image softKeyBack;
    private Image softKeyBuy;
    private Image softKeyYes;
    private Image softKeyNo;
    private Image softKeyBackSecond;

    // Coin animation and item count
    private CSpriteAnimation coinAnimation;
    /**
     * Bound for every per-item loop; the node, object and name arrays hold four entries each to
     * match.
     */
    private int itemCount = 4;

    // Carousel state (smooth scrolling)
    private boolean shiftingLeft = false;
    private boolean shiftingRight = false;
    /**
     * Frames elapsed in the current slide; update ends a slide at 10 and resets this to 0 once
     * neither direction is active.
     */
    private int shiftFrame = 0;
    /**
     * Index into upgradeLevels, itemNames, popupTextRows and the rows of the cost table; input
     * keeps it within 0 to 3.
     */
    private int selectedIndex = 0;

    // Upgrade progress and currency
    private int[] upgradeLevels; // JetSki, SaveMe, Magnet, Shield
    /**
     * Balance shown at the top and charged by updateRecord, which saves it straight back.
     */
    private int coins;
    /**
     * Running total of purchases made here, saved under TOTAL_POWER_UPS after each one.
     */
    private int purchaseCount;
    /**
     * While true, paint draws the popup and the arrow keys are ignored; fire confirms and the
     * right soft key closes it.
     */
    private boolean showingConfirm = false;

    // Popup metrics
    private int popupX;
    private int popupY;
    private int popupWidth;
    private int popupHeight;
    private int lineHeight;
    private int textCenterX;
    private int textStartY;
    /**
     * One wrapped row array per store popup message; entries 0 to 3 are the per-item confirm texts
     * and entry 4 is the text used when coins are short.
     */
    private String[][] popupTextRows = new String[CGameTexts.strArrStorePopupMsg.length][];
    // Fonts
    private customFont popupFont;
    private customFont largeFont;

    // 3D rendering assets
    private M3GManager m3gManager;
    private Node[] itemNodes = new Node[4];
    private GameObject[] itemObjects = new GameObject[4];
    private Image starImage;
    /**
     * Five JetSki skins indexed by its level, so levels 0 to 4 each map to one texture.
     */
    private String[] texturePaths = new String[5];

    // Navigation arrows
    private Image mirroredArrow;
    private Image leftArrow;
    private String[] itemNames = { "JetSki", "Save Me", "Magnet", "Shield" };

    /**
     * Left x of the star row, recomputed on every paint from the selected level.
     */
    private int starStartX;

    public CStore() {
        popupFont = new customFont(IFontSizes.SMALL);
        largeFont = new customFont(IFontSizes.LARGE);
        m3gManager = new M3GManager();
        loadImages();
        initLayout();
    }

    /**
     * Loads every image, the camera and the four models in one try block; an IOException ends
     * loading at that point, and the fields not yet set stay null for the drawing code that later
     * uses them.
     */
    private void loadImages() {
        try {
            // Core menu artwork
            menuTitle = Image.createImage("/menu_title.png");
            headerStore = Image.createImage("/header_store.png");
            menuBackground = Image.createImage("/menu_bg.png");
            menuPanel = Image.createImage("/menu_panel.png");
            softKeyBack = Image.createImage("/softkey_back.png");
            softKeyBuy = Image.createImage("/softkey_buy.png");
            softKeyYes = Image.createImage("/softkey_yes.png");
            softKeyNo = Image.createImage("/softkey_no.png");
            softKeyBackSecond = Image.createImage("/softkey_back.png");
            // Texture paths for the JetSki upgrade levels
            texturePaths[0] = "/m3g/jetsky_texture_01.png";
            texturePaths[1] = "/m3g/jetsky_new_texture_05.png";
            texturePaths[2] = "/m3g/jetsky_new_texture_03.png";
            texturePaths[3] = "/m3g/jetsky_new_texture_02.png";
            texturePaths[4] = "/m3g/jetsky_new_texture_04.png";
            // Camera setup
            m3gManager.loadCamera();
            m3gManager.camera.setCameraView(40.0f, 1.0f, 1.0f, 100.0f);
            m3gManager.camera.translate(0.0f, 0.0f, 0.0f);
            m3gManager.camera.postRotate(0.0f, 0.0f, 0.0f, 0.0f);
            m3gManager.camera.setTrans(0.0f, 0.0f, 0.0f);
            // Load assets
            starImage = Image.createImage("/star.png");
            leftArrow = Image.createImage("/left_arrow.png");
            // The mirrored copy is drawn at the left edge and the unmirrored arrow at the right
            // edge, so one file gives both directions.
            mirroredArrow = Image.createImage(leftArrow, 0, 0, leftArrow.getWidth(), leftArrow.getHeight(),
                    Sprite.TRANS_MIRROR);
            // Item models
            itemNodes[0] = m3gManager.to_Load("/m3g/jetski_animation09.m3g", 0);
            itemNodes[1] = m3gManager.to_Load("/m3g/saveme_01.m3g", 0);
            itemNodes[2] = m3gManager.to_Load("/m3g/maganet_01.m3g", 0);
            itemNodes[3] = m3gManager.to_Load("/m3g/shield_06.m3g", 0);
            // Create game objects
            for (int i = 0; i < itemCount; i++) {
                itemObjects[i] = new GameObject(itemNodes[i]);
            }
            coinAnimation = new CSpriteAnimation("/coin.png", 4, 2, false, false);
        } catch (IOException e) {
        }
    }

    /**
     * Reads saved state, then derives the popup geometry from the screen size. With a 240 by 320
     * screen and a 12 pixel line: popupX is 7, width 225, height 106 plus 12 is 118, y is 320
     * minus (106 plus 57) which is 157, and the text centres on 157 plus 59, which is 216.
     */
    private void initLayout() {
        // Load current levels and coins
        upgradeLevels = new int[4];
        // updateRecord writes the same keys.
        upgradeLevels[0] = gameData.getData(IRecordSaveStates.BIKE_PURCHASE);
        upgradeLevels[1] = gameData.getData(IRecordSaveStates.TOTAL_SAVE_ME);
        upgradeLevels[2] = gameData.getData(IRecordSaveStates.MAGNET_DURATION);
        upgradeLevels[3] = gameData.getData(IRecordSaveStates.SHIELD_DURATION);
        coins = gameData.getData(IRecordSaveStates.TOTAL_COINS);
        purchaseCount = gameData.getData(IRecordSaveStates.TOTAL_POWER_UPS);
        // Initial texture for JetSki
        m3gManager.changeTexture(texturePaths[upgradeLevels[0]], 14, 16, itemNodes[0]);
        // Load popup text rows
        for (int i = 0; i < popupTextRows.length; i++) {
            // The wrap width is the popup width minus one large-font height, so wrapped rows stay
            // inside the rounded box.
            popupTextRows[i] = CUtility.getTextRows(CGameTexts.strArrStorePopupMsg[i], popupFont,
                    CCanvas.iScreenW - ((CCanvas.iScreenW >> 4) + largeFont.getHeight()));
        }
        lineHeight = popupFont.getHeight();
        textCenterX = CCanvas.iScreenW >> 1;
        popupX = CCanvas.iScreenW >> 5;
        popupY = CCanvas.iScreenH - ((CCanvas.iScreenH / 3) + (45 + lineHeight));
        popupWidth = CCanvas.iScreenW - (CCanvas.iScreenW >> 4);
        popupHeight = (CCanvas.iScreenH / 3) + lineHeight;
        textStartY = popupY + (popupHeight >> 1);
        // Item 0 starts centred at x 0 and further back at z -30; item i starts at x i*30, so each
        // 30 unit slide in update brings the next item to the centre.
        for (int i = 0; i < itemCount; i++) {
            if (i == 0) {
                itemObjects[i].translate(0.0f, -5.0f, -30.0f);
            } else {
                itemObjects[i].translate(i * 30, 0.0f, -20.0f);
            }
        }
    }

    /**
     * Draws the four models into a central viewport set in a fifth of the width from each side and
     * a third of the height from top and bottom, for example at 48,106 sized 144 by 108 on a 240
     * by 320 screen. The touch handler reuses this rectangle as the buy area. The release must
     * follow the bind so the 2D drawing that paint does next reaches the same Graphics.
     */
    public void render(Graphics g) {
        // Set up 3D graphics
        m3gManager.graphics3d.bindTarget(g);
        m3gManager.graphics3d.setViewport(CCanvas.iScreenW / 5, CCanvas.iScreenH / 3,
                CCanvas.iScreenW - ((CCanvas.iScreenW / 5) << 1), CCanvas.iScreenH - ((CCanvas.iScreenH / 3) << 1));
        m3gManager.graphics3d.clear(m3gManager.background);
        // Render items
        for (int i = 0; i < itemCount; i++) {
            itemObjects[i].renderNode(m3gManager.graphics3d);
        }
        m3gManager.graphics3d.releaseTarget();
    }

    /**
     * Draws back to front, since later calls overdraw earlier ones: fill, centred background and
     * panel, title and header, coin count, 3D models, then item text, arrows, and the soft keys or
     * popup.
     */
    public void paint(Graphics g) {
        // Background
        g.setColor(0x000000);
        g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
        // Menu area
        g.drawImage(menuBackground, CCanvas.iScreenW - menuBackground.getWidth() >> 1,
                CCanvas.iScreenH - menuBackground.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(menuPanel, CCanvas.iScreenW - menuPanel.getWidth() >> 1,
                CCanvas.iScreenH - menuPanel.getHeight() >> 1, Graphics.TOP | Graphics.LEFT);
        g.drawImage(menuTitle, CCanvas.iScreenW,
                (CCanvas.iScreenH - menuPanel.getHeight() >> 1) - menuTitle.getHeight() + 1,
                Graphics.TOP | Graphics.RIGHT);
        g.drawImage(headerStore, CCanvas.iScreenW - headerStore.getWidth(),
                (CCanvas.iScreenH - menuPanel.getHeight() >> 1) - headerStore.getHeight() + 1,
                Graphics.VCENTER | Graphics.LEFT);
        // Coins display
        coinAnimation.paint(g, coinAnimation.getCurFrameWidth() << 1, CCanvas.iScreenH - menuPanel.getHeight() >> 1,
                Graphics.RIGHT | Graphics.BOTTOM);
        // The balance is drawn four frame widths in, to the right of the coin sprite anchored at
        // two frame widths.
        largeFont.drawString(Integer.toString(coins), (coinAnimation.getCurFrameWidth() << 2),
                CCanvas.iScreenH - menuPanel.getHeight() >> 1, g, Graphics.LEFT | Graphics.BOTTOM);
        // 3D items
        render(g);
        // Draw stars and info for selected item
        starStartX = (CCanvas.iScreenW - (starImage.getWidth() * upgradeLevels[selectedIndex])) / 2;
        // Runs level plus one times, so level 0 still shows one star; for SaveMe the number owned
        // is drawn at the same place on each pass instead of stars.
        for (int i = 0; i <= upgradeLevels[selectedIndex]; i++) {
            if (selectedIndex == 1) {
                largeFont.drawString(Integer.toString(upgradeLevels[selectedIndex]), (CCanvas.iScreenW / 2),
                        CCanvas.iScreenH + menuPanel.getHeight() >> 1, g, Graphics.HCENTER | Graphics.TOP);
            } else {
                g.drawImage(starImage, starStartX + (starImage.getWidth() * i),
                        CCanvas.iScreenH + menuPanel.getHeight() >> 1, Graphics.HCENTER | Graphics.TOP);
            }
        }
        largeFont.drawString(itemNames[selectedIndex], (CCanvas.iScreenW / 2),
                (CCanvas.iScreenH - menuPanel.getHeight() >> 1), g, Graphics.HCENTER | Graphics.TOP);
        // The price line uses the same conditions as the fire key's popup check: JetSki while
        // below level 4, SaveMe always at its single price, and the other two while below level 3.
        if (selectedIndex == 0 && upgradeLevels[selectedIndex] < 4) {
            largeFont.drawString(
                    "Upgrade : " + CPortingValues.UPGRADE_COST[selectedIndex][upgradeLevels[selectedIndex]],
                    (CCanvas.iScreenW / 2), (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 2, g,
                    Graphics.BOTTOM | Graphics.HCENTER);
            // The coin sprite sits just inside the right arrow, level with the price text.
            coinAnimation.paint(g, (CCanvas.iScreenW - mirroredArrow.getWidth()),
                    (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 4, Graphics.RIGHT | Graphics.BOTTOM);
        } else if (selectedIndex == 1) {
            largeFont.drawString("Add SaveMe : " + CPortingValues.UPGRADE_COST[selectedIndex][0],
                    (CCanvas.iScreenW / 2), (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 2, g,
                    Graphics.BOTTOM | Graphics.HCENTER);
            coinAnimation.paint(g, (CCanvas.iScreenW - mirroredArrow.getWidth()),
                    (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 4, Graphics.RIGHT | Graphics.BOTTOM);
        } else if (upgradeLevels[selectedIndex] < 3 && selectedIndex != 0) {
            largeFont.drawString(
                    "Upgrade : " + CPortingValues.UPGRADE_COST[selectedIndex][upgradeLevels[selectedIndex]],
                    (CCanvas.iScreenW / 2), (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 2, g,
                    Graphics.BOTTOM | Graphics.HCENTER);
            coinAnimation.paint(g, (CCanvas.iScreenW - mirroredArrow.getWidth()),
                    (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 4, Graphics.RIGHT | Graphics.BOTTOM);
        } else {
            largeFont.drawString("Fully Upgraded", (CCanvas.iScreenW / 2),
                    (CCanvas.iScreenH + menuPanel.getHeight() >> 1) - 2, g, Graphics.BOTTOM | Graphics.HCENTER);
        }
        // Carousel arrows
        if (selectedIndex > 0) {
            g.drawImage(mirroredArrow, mirroredArrow.getWidth() / 2, CCanvas.iScreenH / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
        if (selectedIndex < itemCount - 1) {
            g.drawImage(leftArrow, CCanvas.iScreenW - (mirroredArrow.getWidth() / 2), CCanvas.iScreenH / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }
        // Confirmation popup
        if (showingConfirm) {
            g.setColor(0x195067);
            g.fillRoundRect(popupX, popupY, popupWidth, popupHeight, 25, 25);
            g.setColor(0xDDDDDD);
            g.drawRoundRect(popupX, popupY, popupWidth, popupHeight, 25, 25);
            int rows;
            int topY;
            // Centres the block of rows on textStartY, since rows are drawn VCENTER. With 12 pixel
            // lines, 4 rows start 18 above, putting the centre between rows 2 and 3; 3 rows start
            // 12 above, putting row 2 on the centre.
            if ((rows = popupTextRows[selectedIndex].length) % 2 == 0) {
                topY = textStartY - ((rows - 1) * lineHeight >> 1);
            } else {
                topY = textStartY - ((rows - 1 >> 1) * lineHeight);
            }
            // Checks coins against the same price the fire key uses; when short, entry 4 replaces
            // the item text and only the back key is offered, while topY still comes from the
            // item's own row count.
            if (selectedIndex == 1) {
                if (coins >= CPortingValues.UPGRADE_COST[selectedIndex][0]) {
                    for (int i = 0; i < rows; i++) {
                        popupFont.drawString(popupTextRows[selectedIndex][i], textCenterX,
                                topY + (lineHeight * i), g, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    CUtility.paintSoftKeys(g, softKeyYes, softKeyNo);
                } else { // Not enough coins
                    rows = popupTextRows[4].length;
                    for (int i = 0; i < rows; i++) {
                        popupFont.drawString(popupTextRows[4][i], textCenterX, topY + (lineHeight * i), g,
                                Graphics.VCENTER | Graphics.HCENTER);
                    }
                    CUtility.paintSoftKeys(g, null, softKeyBackSecond);
                }
            } else {
                if (coins >= CPortingValues.UPGRADE_COST[selectedIndex][upgradeLevels[selectedIndex]]) {
                    for (int i = 0; i < rows; i++) {
                        popupFont.drawString(popupTextRows[selectedIndex][i], textCenterX,
                                topY + (lineHeight * i), g, Graphics.VCENTER | Graphics.HCENTER);
                    }
                    CUtility.paintSoftKeys(g, softKeyYes, softKeyNo);
                } else { // Not enough coins
                    rows = popupTextRows[4].length;
                    for (int i = 0; i < rows; i++) {
                        popupFont.drawString(popupTextRows[4][i], textCenterX, topY + (lineHeight * i), g,
                                Graphics.VCENTER | Graphics.HCENTER);
                    }
                    CUtility.paintSoftKeys(g, null, softKeyBackSecond);
                }
            }
        } else {
            CUtility.paintSoftKeys(g, softKeyBuy, softKeyBack);
        }
    }

    /**
     * Advances one frame: coin animation, any carousel slide, then spin. Each sliding frame moves
     * every item 3 units, so 10 frames cover the 30 unit spacing. A slide keeps its flag until the
     * frame after its tenth move, and the closing block resets the counter only when no slide is
     * running, so the next key press starts from 0.
     */
    public void update() {
        coinAnimation.update();
        // Carousel animation
        if (shiftingLeft) {
            if (shiftFrame < 10) {
                for (int i = 0; i < itemCount; i++) {
                    if (i != (selectedIndex - 1)) {
                        itemObjects[i].translate(-3.0f, 0.0f, 0.0f);
                    } else {
                        itemObjects[i].translate(-3.0f, 0.0f, 0.0f);
                    }
                }
                shiftFrame++;
            } else {
                shiftingLeft = false;
            }
        }
        if (shiftingRight) {
            if (shiftFrame < 10) {
                for (int i = 0; i < itemCount; i++) {
                    if (i != selectedIndex) {
                        itemObjects[i].translate(3.0f, 0.0f, 0.0f);
                    } else {
                        itemObjects[i].translate(3.0f, 0.0f, 0.0f);
                    }
                }
                shiftFrame++;
            } else {
                shiftingRight = false;
            }
        }
        if (!shiftingLeft && !shiftingRight) {
            shiftingLeft = false;
            shiftingRight = false;
            shiftFrame = 0;
        }
        // Rotate all items slightly
        for (int i = 0; i < itemCount; i++) {
            itemObjects[i].postRotate(1.0f, 0.0f, 1.0f, 0.0f);
        }
    }

    /**
     * Charges the price at the current level before raising it, so buying from level 1 costs
     * UPGRADE_COST[i][1]. The charge reads selectedIndex while the upgrade reads choice;
     * handleInput passes selectedIndex for both. Closes the popup at the end.
     */
    public void updateRecord(int choice) {
        // Deduct the cost of the selected item
        if (selectedIndex == 0 && upgradeLevels[selectedIndex] < 4) {
            coins -= CPortingValues.UPGRADE_COST[selectedIndex][upgradeLevels[selectedIndex]];
        } else if (selectedIndex == 1) {
            coins -= CPortingValues.UPGRADE_COST[selectedIndex][0];
        } else if (upgradeLevels[selectedIndex] < 4 && selectedIndex != 0) {
            coins -= CPortingValues.UPGRADE_COST[selectedIndex][upgradeLevels[selectedIndex]];
        }
        // The new balance is stored before any level, whichever item was bought.
        gameData.saveData(IRecordSaveStates.TOTAL_COINS, coins);
        // Apply upgrade
        switch (choice) {
            case 0: // JetSki
                // The raised JetSki level selects the next skin from texturePaths and is applied
                // to the JetSki node straight away.
                if (upgradeLevels[choice] < 5) {
                    upgradeLevels[choice]++;
                    gameData.saveData(IRecordSaveStates.BIKE_PURCHASE, upgradeLevels[choice]);
                    m3gManager.changeTexture(texturePaths[upgradeLevels[0]], 14, 16, itemNodes[choice]);
                }
                break;
            case 1: // SaveMe (add one at a time)
                // SaveMe has no cap here: each purchase adds one to the stored count at the same
                // flat price.
                upgradeLevels[choice]++;
                gameData.saveData(IRecordSaveStates.TOTAL_SAVE_ME, upgradeLevels[choice]);
                break;
            case 2: // Magnet
                if (upgradeLevels[choice] < 5) {
                    upgradeLevels[choice]++;
                    gameData.saveData(IRecordSaveStates.MAGNET_DURATION, upgradeLevels[choice]);
                }
                break;
            case 3: // Shield
                if (upgradeLevels[choice] < 5) {
                    upgradeLevels[choice]++;
                    gameData.saveData(IRecordSaveStates.SHIELD_DURATION, upgradeLevels[choice]);
                }
                break;
        }
        // Count purchases
        purchaseCount++;
        gameData.saveData(IRecordSaveStates.TOTAL_POWER_UPS, purchaseCount);
        showingConfirm = false;
    }

    /**
     * Acts only on presses. Arrow keys change the selection, fire and the left soft key open or
     * confirm the popup, and the right soft key closes it or leaves the store through the menu
     * manager.
     */
    public void handleInput(int keyCode, boolean isPressed) {
        if (!isPressed)
            return;
        switch (keyCode) {
            case 204: // left
                // A new move is ignored while a shift is running or the popup is open.
                // selectedIndex changes at once and the animation catches up. Moving left slides
                // the items right.
                if (selectedIndex > 0 && !shiftingRight && !shiftingLeft && !showingConfirm) {
                    shiftingRight = true;
                    shiftingLeft = false;
                    selectedIndex--;
                }
                break;
            case 206: // right
                if (selectedIndex < 3 && !shiftingLeft && !shiftingRight && !showingConfirm) {
                    shiftingLeft = true;
                    shiftingRight = false;
                    selectedIndex++;
                }
                break;
            case 211: // left soft key
            case 205: // fire
                // Confirming with too few coins does nothing, so the popup stays open on its
                // short-of-coins text until the back key closes it.
                if (showingConfirm) {
                    if (selectedIndex == 1) {
                        if (coins >= CPortingValues.UPGRADE_COST[selectedIndex][0]) {
                            updateRecord(selectedIndex);
                        }
                    } else {
                        if (coins >= CPortingValues.UPGRADE_COST[selectedIndex][upgradeLevels[selectedIndex]]) {
                            updateRecord(selectedIndex);
                        }
                    }
                } else {
                    // Opens the popup only when paint shows a price line; at full upgrade the key
                    // is ignored.
                    if (selectedIndex == 0 && upgradeLevels[selectedIndex] < 4) {
                        showingConfirm = true;
                    } else if (selectedIndex == 1) {
                        showingConfirm = true;
                    } else if (upgradeLevels[selectedIndex] < 3 && selectedIndex != 0) {
                        showingConfirm = true;
                    }
                }
                break;
            case 212: // right soft key
                if (!showingConfirm) {
                    CMainMenuManager.getInstance().switchToStates(4);
                } else {
                    showingConfirm = false;
                }
                break;
        }
    }

    /**
     * Maps taps onto the key paths so touch and keys share one set of rules. Without a popup, the
     * arrows' edge rectangles, then the 3D viewport, then the soft keys are tested in that order,
     * and the first hit wins.
     */
    public void handleTouchInput(int x, int y, int event) {
        // Only touch event 2 is acted on.
        if (event == 2) {
            if (!showingConfirm) {
                if (CUtility.isPointInRect(x, y, 0, (CCanvas.iScreenH - mirroredArrow.getHeight()) / 2,
                        mirroredArrow.getWidth(), mirroredArrow.getHeight())) {
                    handleInput(204, true);
                } else if (CUtility.isPointInRect(x, y, CCanvas.iScreenW - mirroredArrow.getWidth(),
                        (CCanvas.iScreenH - mirroredArrow.getHeight()) / 2, mirroredArrow.getWidth(),
                        mirroredArrow.getHeight())) {
                    handleInput(206, true);
                } else if (CUtility.isPointInRect(x, y, CCanvas.iScreenW / 5, CCanvas.iScreenH / 3,
                        CCanvas.iScreenW - ((CCanvas.iScreenW / 5) << 1),
                        CCanvas.iScreenH - ((CCanvas.iScreenH / 3) << 1))) {
                    handleInput(205, true); // Show confirm on canvas tap
                } else if (CUtility.isRSKPressed(x, y)) {
                    handleInput(212, true);
                } else if (CUtility.isLSKPressed(x, y)) {
                    handleInput(211, true);
                }
            } else {
                if (CUtility.isRSKPressed(x, y)) {
                    showingConfirm = false;
                }
                if (CUtility.isLSKPressed(x, y)) {
                    handleInput(205, true);
                }
            }
        }
    }

    /**
     * Drops references to the store's images, fonts, models and 3D manager so they can be
     * reclaimed; paint, update and input must not run on this instance afterward, since they
     * dereference these fields.
     */
    public void unLoadImages() {
        menuBackground = null;
        menuPanel = null;
        menuTitle = null;
        headerStore = null;
        softKeyBack = null;
        softKeyYes = null;
        softKeyNo = null;
        softKeyBackSecond = null;
        softKeyBuy = null;
        coinAnimation = null;
        popupTextRows = null;
        popupFont = null;
        largeFont = null;
        for (int i = 0; i < 4; i++) {
            itemNodes[i] = null;
            itemObjects[i] = null;
        }
        itemNodes = null;
        itemObjects = null;
        m3gManager.camera = null;
        m3gManager = null;
        starImage = null;
        texturePaths = null;
        mirroredArrow = null;
        leftArrow = null;
        itemNames = null;
    }
}
