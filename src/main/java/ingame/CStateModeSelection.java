/*
 * Runs the game-mode carousel. Mode images sit one modeSpacing apart around the screen centre.
 * Changing mode slides them by that spacing over several updates, and the mode leaving one side
 * wraps round to the other. Input changes selectedMode at once and sets animate or leftAnimate;
 * update moves the images and clears the flag. Confirming stops the menu music and sends the
 * ingame manager to bike selection, play or level selection, depending on the mode. The
 * constructor starts the menu music, and gameInterrupted pauses and resumes it.
 */
package ingame;

import component.CSoundPlayer;
import component.CUtility;
import component.gameData;

import constants.CPortingValues;

import game.CCanvas;
import game.CDefinedStates.IGameModes;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;
import game.CMainGameManager;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class CStateModeSelection {

	/**
	 * Static, but the constructor resets it to 0, so every new screen opens on the first mode.
	 */
	private static int selectedMode = 0;

	private Image background_img;
	private Image panel_img;
	private Image title_img, modeTitle_img;

	private Image[] modesImages = null;

	private Image[] modesTextImages = null;

	private Image back_img, next_img, title_main_img,
			modeInfoBox_img, arrow_img, rightArrow_img;

	private boolean animate;

	private boolean leftAnimate;

	/**
	 * Pixels already slid in the current animation, from 0 up to modeSpacing.
	 */
	private int modeSwitchOffset = 0;

	/**
	 * Horizontal centre of each mode image, changed in place by the slide animation.
	 */
	private int[] modePositionX = null;

	private int soundState;

	private int[] modePositionY = null;

	private int modeCenterX;

	private int modeSpacing;

	private static String menuMusicPaths[] = { "/sound/menu.mid" };
	private CSoundPlayer menuSnd;

	public CStateModeSelection() {
		selectedMode = 0;
		this.modeSwitchOffset = 0;
		this.animate = false;
		this.leftAnimate = false;
		menuSnd = new CSoundPlayer();
		// Menu music plays only while SOUND_STATE holds 0. The same test guards every play and
		// stop.
		soundState = gameData.getData(IRecordSaveStates.SOUND_STATE);
		// menuSnd must exist before loadAssets, which loads the music into it. init needs the
		// images that loadAssets creates.
		loadAssets();
		init();
		if (soundState == 0 && menuSnd != null)
			menuSnd.Play(0, true);
	}



	private void init() {

		modeCenterX = CCanvas.iScreenW >> 1;

		// Distance between mode centres: a third of the screen width plus half an image. On a
		// 240-wide screen with 96-wide images that is 80 + 48 = 128.
		modeSpacing = (CCanvas.iScreenW / 3) + (modesImages[0].getWidth() >> 1);

		modePositionY = new int[CPortingValues.iTotalModes];

		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			modePositionY[i] = (CCanvas.iScreenH - modesImages[i].getHeight()) >> 1;

		}

		modePositionX = new int[CPortingValues.iTotalModes];

		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			// The last mode sits one spacing left of centre, and the others at centre plus i
			// spacings. With three modes, a 240-wide screen and spacing 128, mode 0 is at 120,
			// mode 1 at 248 and mode 2 at -8.
			if (i == CPortingValues.iTotalModes - 1) {
				modePositionX[i] = modeCenterX - modeSpacing;
			} else {
				modePositionX[i] = modeCenterX + (i * modeSpacing);
			}
		}
	}

	private void loadAssets() {
		try {
			background_img = Image.createImage("/menu_bg.png");

			panel_img = Image.createImage("/menu_panel.png");

			title_img = Image.createImage("/menu_title.png");

			modeTitle_img = Image.createImage("/mode_title.png");

			title_main_img = Image.createImage("/menu_Titlemain.png");


			modeInfoBox_img = Image.createImage("/menu_infobox.png");

			arrow_img = Image.createImage("/menu_arrow.png");

			// rightArrow_img is arrow_img rotated 180 degrees; paint draws it at the left edge.
			rightArrow_img = Image.createImage(arrow_img, 0, 0,
					arrow_img.getWidth(), arrow_img.getHeight(),
					Sprite.TRANS_ROT180);

			modesImages = new Image[CPortingValues.iTotalModes];

			modesTextImages = new Image[CPortingValues.iTotalModes];
			
			String modeSelectionName[] = {"/mode_01.png", "/mode_02.png", "/mode_03.png"};
			String modeSelectionTextImgName[] = {"/txt_challenge.png", "/txt_escaperun.png", "/txt_endless.png"};

			// Each index reads both name tables, which hold three entries, so iTotalModes must not
			// exceed three.
			for (int i = 0; i < CPortingValues.iTotalModes; i++) {
				modesImages[i] = Image.createImage(modeSelectionName[i]);
				modesTextImages[i] = Image.createImage(modeSelectionTextImgName[i]);
			}

			back_img = Image.createImage("/softkey_back.png");

			next_img = Image.createImage("/softkey_next.png");

			if(menuSnd != null)
				menuSnd.Load(menuMusicPaths);
			
		} catch (IOException e) {

		}

	}

	public void paint(Graphics g) {
		g.setColor(0x000000);

		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);

		g.drawImage(background_img,
				(CCanvas.iScreenW - background_img.getWidth()) >> 1,
				(CCanvas.iScreenH - background_img.getHeight()) >> 1,
				Graphics.TOP | Graphics.LEFT);

		g.drawImage(panel_img, (CCanvas.iScreenW - panel_img.getWidth()) >> 1,
				(CCanvas.iScreenH - panel_img.getHeight()) >> 1, Graphics.TOP
						| Graphics.LEFT);

		g.drawImage(title_main_img, CCanvas.iScreenW >> 1, 0, Graphics.HCENTER
				| Graphics.TOP);

		g.drawImage(title_img, CCanvas.iScreenW,
				((CCanvas.iScreenH - panel_img.getHeight()) >> 1)
						- title_img.getHeight() + 1, Graphics.RIGHT
						| Graphics.TOP);

		g.drawImage(modeTitle_img, CCanvas.iScreenW - modeTitle_img.getWidth(),
				((CCanvas.iScreenH - panel_img.getHeight()) >> 1)
						- modeTitle_img.getHeight() + 1, Graphics.LEFT
						| Graphics.VCENTER);

		for (int i = 0; i < CPortingValues.iTotalModes; i++) {

			g.drawImage(modesImages[i], modePositionX[i], CCanvas.iScreenH >> 1,
					Graphics.HCENTER | Graphics.VCENTER);

		}

		/* Arrows - Left and Right */
		g.drawImage(rightArrow_img, 0, CCanvas.iScreenH >> 1, Graphics.LEFT
				| Graphics.VCENTER);

		g.drawImage(arrow_img, CCanvas.iScreenW, CCanvas.iScreenH >> 1, Graphics.RIGHT
				| Graphics.VCENTER);

		g.drawImage(modeInfoBox_img, CCanvas.iScreenW >> 1, (CCanvas.iScreenH >> 1)
				+ (panel_img.getHeight() >> 1) - modeInfoBox_img.getHeight()
				- 3, Graphics.HCENTER | Graphics.TOP);

		// Only the selected mode's caption is shown. It switches as soon as input changes
		// selectedMode, before the slide ends.
		g.drawImage(modesTextImages[selectedMode], CCanvas.iScreenW >> 1,
				(CCanvas.iScreenH >> 1) + (panel_img.getHeight() >> 1)
						- (((modeInfoBox_img.getHeight()) + 3 + modesTextImages[selectedMode]
								.getHeight()) >> 1), Graphics.HCENTER | Graphics.TOP);

		/* For SoftKeys */
		CUtility.paintSoftKeys(g, next_img, back_img);

	}

	public void update() {

		// selectedMode already points at the new mode. Each update shifts all images 6 left and
		// adds 6 to the counter until it reaches modeSpacing, the last step only what is left. A
		// spacing of 120 takes 20 steps, plus one more update to end the slide.
		if (animate) {

			// From offset 50 on, the mode after the selected one (mode 0 after the last) is pinned
			// one spacing right of it. This makes the image that left on the left reappear on the
			// right. Going from mode 0 to 1 with the layout above, mode 2 jumps from -62 to 322 at
			// offset 54 and then slides to 248.
			if (modeSwitchOffset >= 50) {

				if (selectedMode == CPortingValues.iTotalModes - 1) {
					modePositionX[0] = modePositionX[selectedMode] + modeSpacing;
				} else {
					modePositionX[selectedMode + 1] = modePositionX[selectedMode]
							+ modeSpacing;
				}

			}
			if (modeSwitchOffset < modeSpacing) {
				int step = Math.min(6, modeSpacing - modeSwitchOffset);
				for (int i = 0; i < CPortingValues.iTotalModes; i++) {
					modePositionX[i] = modePositionX[i] - step;
				}
				modeSwitchOffset = modeSwitchOffset + step;
			} else {
				modeSwitchOffset = 0;
				animate = false;
			}
		}

		if (leftAnimate) {

			// Mirror for a leftward change. The mode before the selected one is pinned one spacing
			// to its left, or the last mode when mode 0 is selected.
			if (modeSwitchOffset >= 50) {

				if (selectedMode == CPortingValues.iTotalModes - 1
						|| selectedMode != 0) {
					modePositionX[selectedMode - 1] = modePositionX[selectedMode]
							- modeSpacing;
				} else {
					modePositionX[CPortingValues.iTotalModes - 1] = modePositionX[selectedMode]
							- modeSpacing;
				}

			}
			// Each step moves all images up to 6 right until the offset reaches modeSpacing; the
			// next update resets the offset and ends the slide.
			if (modeSwitchOffset < modeSpacing) {
				int step = Math.min(6, modeSpacing - modeSwitchOffset);
				for (int i = 0; i < CPortingValues.iTotalModes; i++) {
					modePositionX[i] = modePositionX[i] + step;
				}
				modeSwitchOffset = modeSwitchOffset + step;
			} else {
				modeSwitchOffset = 0;
				leftAnimate = false;
			}
		}

	}

	public void handleInput(int keyCode, boolean pressed) {

		if (pressed) {
			switch (keyCode) {
			case 204: // previous mode
				if (!animate && !leftAnimate) {
					// Adding iTotalModes - 1 before the modulo steps back one without a negative
					// result: with three modes, 0 becomes 2.
					selectedMode = (selectedMode + (CPortingValues.iTotalModes - 1))
							% CPortingValues.iTotalModes;

					animate = false;
					// leftAnimate slides the images right, bringing the previous mode in from the
					// left.
					leftAnimate = true;
				}
				break;
			case 205:
			case 211: // confirm selection
				if(soundState == 0 && menuSnd != null){
					menuSnd.Stop(0);
				}
				CIngameManager.getInstance().setMode(selectedMode);
				// Endless mode skips level selection; the other modes go to it next.
				if (selectedMode == IGameModes.ENDLESS) {

					// BIKE_PURCHASE is the value CStateBikeSelection adds one to for its bike
					// count, so 0 here means a single bike.
					if (gameData.getData(IRecordSaveStates.BIKE_PURCHASE) > 0) {
						CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_BIKE_SEL);
					} else {
						CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
					}

				} else {
					CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_LEVEL_SELECTION);
				}
				break;
			case 206: // next mode
				if (!animate && !leftAnimate) {
					// Incrementing and then taking the modulo wraps past the last mode to 0.
					selectedMode = ++selectedMode % CPortingValues.iTotalModes;

					animate = true;
					leftAnimate = false;
				}
				break;
			case 212: // back
				// Goes back through the main game manager rather than the ingame one.
				CMainGameManager.getInstance()
						.switchToStates(1);

			}

		}
	}

	public void handleTouchInput(int x, int y, int event) {

		// Event 0 handles taps on the neighbouring modes. Event 2 handles the soft keys and the
		// centred mode.
		if (event == 0) {

			// Tapping the mode drawn one step before the selection triggers the previous-mode action.
			// Every hit box uses the size of modesImages[0], whatever the mode.
			if (selectedMode == 0) {
				if (CUtility.isPointInRect(x, y, modePositionX[CPortingValues.iTotalModes - 1]
						- (modesImages[0].getWidth() >> 1), (CCanvas.iScreenH >> 1)
						- (modesImages[0].getHeight() >> 1), modesImages[0]
						.getWidth(), modesImages[0].getHeight())) {
					handleInput(204, true);
				}
			} else {

				if (CUtility.isPointInRect(x, y, modePositionX[selectedMode - 1]
						- (modesImages[0].getWidth() >> 1), (CCanvas.iScreenH >> 1)
						- (modesImages[0].getHeight() >> 1), modesImages[0]
						.getWidth(), modesImages[0].getHeight())) {
					handleInput(204, true);
				}

			}

			// This test reads selectedMode after any previous-mode action above. That action sets
			// leftAnimate, so handleInput ignores a next-mode call from the same press.
			if (selectedMode == CPortingValues.iTotalModes - 1) {
				if (CUtility.isPointInRect(x, y, modePositionX[0]
						- (modesImages[0].getWidth() >> 1), (CCanvas.iScreenH >> 1)
						- (modesImages[0].getHeight() >> 1),
						modesImages[0].getWidth(), modesImages[0].getHeight())) {
					handleInput(206, true);
				}
			} else {

				if (CUtility
						.isPointInRect(x, y, modePositionX[selectedMode + 1]
								- (modesImages[0].getWidth() >> 1),
								(CCanvas.iScreenH >> 1)
										- (modesImages[0].getHeight() >> 1),
								modesImages[0].getWidth(), modesImages[0]
										.getHeight())) {
					handleInput(206, true);
				}

			}

		}

		if (event == 2) {

			// The right soft key is tested first, so it wins where it overlaps the centred mode
			// image. The centre box stays put, so the release of a tap on a neighbour leaves it
			// sliding in.
			if (CUtility.isRSKPressed(x, y)) {

				handleInput(212, true);

			} else if (CUtility.isPointInRect(x, y, modeCenterX
					- (modesImages[0].getWidth() >> 1), (CCanvas.iScreenH >> 1)
					- (modesImages[0].getHeight() >> 1), modesImages[0]
					.getWidth(), modesImages[0].getHeight())) {
				handleInput(211, true);

			} else if (CUtility.isLSKPressed(x, y)) {

				handleInput(211, true);

			}

		}

	}

	public void gameInterrupted(boolean isPaused) {
		if (isPaused) {
			if(soundState == 0){
				menuSnd.Stop(0);
			}
		}else{
			if(soundState == 0){
				menuSnd.Play(0, true);
			}
		}
	}

	public void unLoadImages() {
		background_img = null;
		panel_img = null;

		title_img = null;
		modeTitle_img = null;

		back_img = null;
		next_img = null;
		if(menuSnd != null){
			// The music is stopped and unloaded before the player reference is dropped.
			menuSnd.Stop(0);
			menuSnd.UnloadAll();
			menuSnd  = null;
		}		
		
		// The loop needs modesImages still set, so both arrays are cleared only after it.
		for (int i = 0; i < CPortingValues.iTotalModes; i++) {
			modesImages[i] = null;
			modesTextImages[i] = null;
		}
		modesImages = null;

		modesTextImages = null;

	}

}
