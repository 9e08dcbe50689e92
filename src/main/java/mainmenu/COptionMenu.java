/*
 * The options screen shows a horizontal row of buttons: a sound toggle at index 0, and further
 * entries that open other option states. The constructor reads the saved sound state, loads the
 * images, computes the button positions and starts the looping menu music if sound is on. paint
 * draws the backgrounds, the buttons, the highlight on the selected button, the icons, and the
 * selected item's label in the info box. Keys and touches move selectedIndex or activate the
 * current item. Activating index 0 toggles and saves the sound. Activating any other index hands
 * control to COptionManager, and key 212 returns to the main menu.
 */
package mainmenu;

import component.CSoundPlayer;
import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IOptionMenuStates;
import game.CDefinedStates.IRecordSaveStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class COptionMenu{

	/**
	 * Static, so the selection is shared by every instance. The constructor resets it to 0 each
	 * time the menu is built.
	 */
	private static int selectedIndex;
	/**
	 * Loaded into soundPlayer as track 0, the track that every Play and Stop call in this class
	 * uses.
	 */
	private static final String[] soundFiles = { "/sound/menu.mid" };
	/**
	 * loadImages skips entry 0 of this table and of labelPaths. paint fills slot 0 with the on or
	 * off variant instead.
	 */
	private static final String[] iconPaths = {
			"/sound_on.png",
			"/help.png",
			"/about.png"
	};
	private static final String[] labelPaths = {
			"/txt_soundon.png",
			"/txt_help.png",
			"/txt_about.png"
	};
	private Image bgImage;
	private Image panelImage;
	private Image titleImage;
	private Image headerImage;
	private Image[] iconImages = null;
	private Image[] buttonImages = null;
	private Image[] labelImages = null;
	private Image selectImage;
	private Image softBackImage;
	private Image softNextImage;
	private Image mainTitleImage;
	private Image infoBoxImage;
	private Image soundOffImage;
	private Image soundOffTextImage;
	private Image soundOnImage;
	private Image soundOnTextImage;
	private CSoundPlayer soundPlayer;
	private int soundState;
	private int centerX;
	private int itemSpacing;
	private int[] itemY;
	private int[] itemX;
	
	public COptionMenu()
	{
		selectedIndex = 0;
		soundPlayer = new CSoundPlayer();
		// A value of 0 means the music plays and 1 means it is off. handleInput writes the toggled
		// value back to SOUND_STATE.
		soundState = gameData.getData(IRecordSaveStates.SOUND_STATE);
		// loadImages must run before initLayout, because initLayout reads the heights in
		// buttonImages. soundPlayer must exist before loadImages, or the music file is never
		// loaded.
		loadImages();
		initLayout();
		if (soundState == 0 && soundPlayer != null) {
			soundPlayer.Play(0, true);
		}
	}
	
	private void initLayout() {
		centerX = CCanvas.iScreenW >> 1;
		itemSpacing = CCanvas.iScreenW / 3;

		itemY = new int[CPortingValues.iMaxLabelsOnOptionMenu];
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			// Calculate the Y position for each item, centered vertically
			itemY[i] = CCanvas.iScreenH - buttonImages[i].getHeight() >> 1;
		}
		
		itemX = new int[CPortingValues.iMaxLabelsOnOptionMenu];
		// With a 240-pixel-wide screen and three items, centerX is 120 and the spacing is 80. Item
		// 0 sits at 120, item 1 at 200 and the last item at 40. On screen, left to right, the
		// order is therefore item 2, item 0, item 1.
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			// Calculate the X position for each item around the horizontal center
			if (i == CPortingValues.iMaxLabelsOnOptionMenu - 1) {
				// The last item goes one spacing left of the center
				itemX[i] = centerX - itemSpacing; 
			} else {
				// For other items, space them out horizontally from the center
				itemX[i] = centerX + i * itemSpacing;
			}
		}
	}

	private void loadImages() {
		try {
			bgImage = Image.createImage("/menu_bg.png");
			panelImage = Image.createImage("/menu_panel.png");
			titleImage = Image.createImage("/menu_title.png");
			headerImage = Image.createImage("/header_options.png");
			mainTitleImage = Image.createImage("/menu_Titlemain.png");
			infoBoxImage = Image.createImage("/menu_infobox.png");
			soundOffImage = Image.createImage("/sound_off.png");
			soundOffTextImage = Image.createImage("/txt_soundoff.png");
			soundOnImage = Image.createImage("/sound_on.png");
			soundOnTextImage = Image.createImage("/txt_soundon.png");
			
			buttonImages = new Image[CPortingValues.iMaxLabelsOnOptionMenu];
			iconImages = new Image[CPortingValues.iMaxLabelsOnOptionMenu];
			labelImages = new Image[CPortingValues.iMaxLabelsOnOptionMenu];

			for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
				buttonImages[i] = Image.createImage("/button_normal.png");
				// Slot 0 stays null here until paint assigns the sound icon and label. Any draw of
				// slot 0 before paint would find no image.
				if (i > 0) { // skip index 0 for icon and label
					iconImages[i] = Image.createImage(iconPaths[i]);
					labelImages[i] = Image.createImage(labelPaths[i]);
				}
			}
			selectImage = Image.createImage("/button_secect.png");
			softBackImage = Image.createImage("/softkey_back.png");
			softNextImage = Image.createImage("/softkey_next.png");
			if (soundPlayer != null) {
				soundPlayer.Load(soundFiles);
			}
		} catch (IOException e) {
		}
	}

	public void paint(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);
		g.drawImage(bgImage, (CCanvas.iScreenW - bgImage.getWidth()) >> 1, (CCanvas.iScreenH - bgImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(panelImage, (CCanvas.iScreenW - panelImage.getWidth()) >> 1, (CCanvas.iScreenH - panelImage.getHeight()) >> 1, Graphics.TOP | Graphics.LEFT);
		g.drawImage(mainTitleImage, CCanvas.iScreenW >> 1, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawImage(titleImage, CCanvas.iScreenW, ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) - titleImage.getHeight() + 1, Graphics.TOP | Graphics.RIGHT);
		g.drawImage(headerImage, (CCanvas.iScreenW - headerImage.getWidth()), ((CCanvas.iScreenH - panelImage.getHeight()) >> 1) - headerImage.getHeight() + 1, Graphics.VCENTER|Graphics.LEFT);
		
		// Button and icon layout
		if (soundState == 1) {
			// This runs on every paint, so a toggle in handleInput shows on the next repaint
			// without reloading any image.
			iconImages[0] = soundOffImage;
			labelImages[0] = soundOffTextImage;
		} else {
			iconImages[0] = soundOnImage;
			labelImages[0] = soundOnTextImage;
		}
		// Draw normal buttons for all items
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			g.drawImage(buttonImages[i], itemX[i], (CCanvas.iScreenH >> 1), Graphics.HCENTER | Graphics.VCENTER);		
		}
		// Draw selection image over the selected button and center Y position
		g.drawImage(selectImage, itemX[selectedIndex], (CCanvas.iScreenH >> 1),Graphics.HCENTER | Graphics.VCENTER);
		// Draw icons for all items
		for (int i = 0; i < CPortingValues.iMaxLabelsOnOptionMenu; i++) {
			g.drawImage(iconImages[i], itemX[i], (CCanvas.iScreenH >> 1), Graphics.HCENTER | Graphics.VCENTER);		
		}

		// Info box and label
		g.drawImage(infoBoxImage, (CCanvas.iScreenW >> 1), ((CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1)) - infoBoxImage.getHeight() - 3, Graphics.HCENTER | Graphics.TOP);
		// The label sits in the lower part of the panel. For example, a panel whose bottom edge is
		// at 260, a 40-pixel info box and a 20-pixel label put the box top at 217 and the label
		// top at 260 - (40 + 3 + 20) / 2 = 229.
		g.drawImage(labelImages[selectedIndex],
				CCanvas.iScreenW >> 1,
				((CCanvas.iScreenH >> 1) + (panelImage.getHeight() >> 1))
				- ((infoBoxImage.getHeight() + 3 + labelImages[selectedIndex].getHeight()) >> 1),
				Graphics.HCENTER | Graphics.TOP);

		// Soft keys
		CUtility.paintSoftKeys(g, softNextImage, softBackImage);
	}

	
	public void update()
	{
	}

	public void handleInput(int keyCode, boolean bPressed) {
		if (bPressed) {
			switch (keyCode) {
			case 204:
				// Adding count - 1 before the modulo moves back one place without going negative.
				// With three items, index 0 wraps to 2.
				selectedIndex = ((selectedIndex + (CPortingValues.iMaxLabelsOnOptionMenu - 1)) % CPortingValues.iMaxLabelsOnOptionMenu);
				break;

			case 206:
				// The pre-increment writes the field before the modulo. With three items, index 2
				// becomes 3 and then 0.
				selectedIndex = ((++selectedIndex) % CPortingValues.iMaxLabelsOnOptionMenu);
				break;

			case 205:
			case 211:
				// The music stops before either branch runs; turning the sound on starts it again.
				if (soundState == 0 && soundPlayer != null) {
					soundPlayer.Stop(0);
				}
				// This is true only for index 0, the sound toggle. Other items switch to state
				// index + SOUND, which is HELP or ABOUT with three items.
				if (selectedIndex + IOptionMenuStates.SOUND == IOptionMenuStates.SOUND) {
					if (soundState == 0) {
						soundState = 1;
					} else {
						soundState = 0;
					}
					// The new value is saved at once, so the next constructor starts with the same
					// setting.
					gameData.saveData(IRecordSaveStates.SOUND_STATE, soundState);
					if (soundState == 0 && soundPlayer != null) {
						soundPlayer.Play(0, true);
					}
				} else {
					// The target state is the selected index offset from IOptionMenuStates.SOUND.
					COptionManager.getInstance().switchToStates(selectedIndex + IOptionMenuStates.SOUND);
				}
				break;

			case 212:
				// The options screen and the statistics screen both use state 4 to leave through
				// the main menu manager.
				CMainMenuManager.getInstance().switchToStates(4);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * On event 0, every button is hit-tested with a rectangle the size of selectImage, centred on
	 * itemX[i] and half the screen height. If the rectangles overlap, the last one that matches
	 * wins. On event 2, the right soft key takes priority and goes back. A release on the selected
	 * button, or on the left soft key, activates it through key 211. The tests are fixed to
	 * indices 0 to 2, so the layout must have at least three items.
	 */
	public void handleTouchInput(int pointX, int pointY, int event) {
	    if (event == 0) {
			if(CUtility.isPointInRect(pointX, pointY, itemX[0]-selectImage.getWidth()/2, (CCanvas.iScreenH/2) - (selectImage.getHeight()/2), selectImage.getWidth(), selectImage.getHeight()))
				selectedIndex=0;
			if(CUtility.isPointInRect(pointX, pointY, itemX[1]-selectImage.getWidth()/2, (CCanvas.iScreenH/2) - (selectImage.getHeight()/2), selectImage.getWidth(), selectImage.getHeight()))
				selectedIndex=1;
			if(CUtility.isPointInRect(pointX, pointY, itemX[2]-selectImage.getWidth()/2, (CCanvas.iScreenH/2) - (selectImage.getHeight()/2), selectImage.getWidth(), selectImage.getHeight()))
				selectedIndex=2;
	    }
	    
	    if (event == 2) {
			if(CUtility.isRSKPressed(pointX, pointY))
				handleInput(212, true);
			else if(CUtility.isPointInRect(pointX, pointY, itemX[selectedIndex]-selectImage.getWidth()/2, (CCanvas.iScreenH/2) - (selectImage.getHeight()/2), selectImage.getWidth(), selectImage.getHeight()))
				handleInput(211, true);
			else if(CUtility.isLSKPressed(pointX, pointY))
				handleInput(211, true);
	    }
			
	}

	/**
	 * Music is paused when the flag is set and resumed when it is cleared, in both cases only
	 * while sound is on. No track is restarted when sound is off.
	 */
	public void gameInterrupted(boolean isFlagSet)
	{
		if (isFlagSet)
		{
			if (soundState == 0) {
				soundPlayer.Stop(0);
			}
		}
		else
		{
			if (soundState == 0) {
				soundPlayer.Play(0, true);
			}
		}
	}
	
	/**
	 * The music is stopped before the player is unloaded and set to null. After this, the null
	 * checks in handleInput skip all sound calls.
	 */
	public void unLoadImages()
	{
		bgImage = null;
		softBackImage = null;
		softNextImage = null;
		if (soundPlayer != null) 
		{
			soundPlayer.Stop(0);
			soundPlayer.UnloadAll();
			soundPlayer = null;
		}
		panelImage = null;
		titleImage = null;
		headerImage = null;
		for(int i=0;i<CPortingValues.iMaxLabelsOnOptionMenu;i++)
		{
			buttonImages[i] = null;
			labelImages[i] = null;
		}
		buttonImages = null;
		labelImages = null;
		selectImage = null;
	}
}
