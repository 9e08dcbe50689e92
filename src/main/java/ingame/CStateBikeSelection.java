/*
 * Shows a row of bike models in 3D and lets the player slide between them and confirm one. The
 * constructor loads the images and one model per owned bike. init then retextures the models and
 * places them with the selected bike in front. Input changes selectedBike at once and sets a slide
 * flag; update plays the slide over the following calls and spins every bike. paint draws the 2D
 * menu, calls render for the 3D viewport, then draws the arrows and the soft key. Confirming
 * stores the choice and switches to play.
 */
package ingame;

import component.CUtility;
import component.gameData;

import game.CCanvas;
import game.CDefinedStates.IIngameStates;
import game.CDefinedStates.IRecordSaveStates;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.m3g.Node;

public class CStateBikeSelection {

	private M3GManager manager;

	private GameObject bike[];
	private Node models[];

	private Image background_img;

	private Image panel_img;
	private Image title_img;
	private Image header_img;

	private Image nextSoftKey_img;
	private Image bikeSelection_LeftArrow;
	private Image bikeSelection_RightArrow;

	private String bikeTextures[] = new String[5];

	/**
	 * Set by input when a slide starts, and each blocks new slide input until update clears it.
	 * isMoveLeft slides the row left, toward a higher bike index.
	 */
	private boolean isMoveLeft = false;
	private boolean isMoveRight = false;

	/**
	 * Counts slide steps. A slide is ten steps of 3 units, which matches the 30-unit spacing
	 * between bikes; update resets it once both flags are clear.
	 */
	private int move = 0;

	/**
	 * One more than the saved BIKE_PURCHASE. It must not exceed 5, since bikeTextures has five
	 * entries.
	 */
	private int iNoOfBikes = gameData.getData(IRecordSaveStates.BIKE_PURCHASE) + 1;

	/**
	 * Restored from LAST_PLAYED_BIKE, which confirming a selection writes back.
	 */
	private int selectedBike = gameData.getData(IRecordSaveStates.LAST_PLAYED_BIKE);

	public CStateBikeSelection() {

		// Both arrays must be sized before loadAssets fills them, and init needs the filled
		// models, so these steps keep this order.
		models = new Node[iNoOfBikes];
		bike = new GameObject[iNoOfBikes];

		manager = new M3GManager();

		loadAssets();

		init();

	}

	private void init() {

		for (int i = 0; i < iNoOfBikes; i++) {
			// Bike 0 keeps the texture loaded with the model; each other bike gets its own entry
			// from bikeTextures.
			if (i != 0)
				manager.changeTexture(bikeTextures[i], 14, 16, models[i]);
		}

		// Each bike lands at x = (i - selectedBike) * 30, the selected one at z -30 and the rest
		// at -40. For selectedBike 2 with four bikes, x is -60, -30, 0 and 30. A selectedBike
		// outside 0 to 4 matches no case and leaves every bike unmoved.
		switch (selectedBike) {
		case 0:
			bike[0].translate(0, -5, -30);
			if (iNoOfBikes > 1)
				bike[1].translate(30, -5, -40);
			if (iNoOfBikes > 2)
				bike[2].translate(60, -5, -40);
			if (iNoOfBikes > 3)
				bike[3].translate(90, -5, -40);
			if (iNoOfBikes > 4)
				bike[4].translate(120, -5, -40);
			break;
		case 1:
			bike[0].translate(-30, -5, -40);
			if (iNoOfBikes > 1)
				bike[1].translate(0, -5, -30);
			if (iNoOfBikes > 2)
				bike[2].translate(30, -5, -40);
			if (iNoOfBikes > 3)
				bike[3].translate(60, -5, -40);
			if (iNoOfBikes > 4)
				bike[4].translate(90, -5, -40);
			break;
		case 2:
			bike[0].translate(-60, -5, -40);
			if (iNoOfBikes > 1)
				bike[1].translate(-30, -5, -40);
			if (iNoOfBikes > 2)
				bike[2].translate(0, -5, -30);
			if (iNoOfBikes > 3)
				bike[3].translate(30, -5, -40);
			if (iNoOfBikes > 4)
				bike[4].translate(60, -5, -40);
			break;
		case 3:
			bike[0].translate(-90, -5, -40);
			if (iNoOfBikes > 1)
				bike[1].translate(-60, -5, -40);
			if (iNoOfBikes > 2)
				bike[2].translate(-30, -5, -40);
			if (iNoOfBikes > 3)
				bike[3].translate(0, -5, -30);
			if (iNoOfBikes > 4)
				bike[4].translate(30, -5, -40);
			break;
		case 4:
			bike[0].translate(-120, -5, -40);
			if (iNoOfBikes > 1)
				bike[1].translate(-90, -5, -40);
			if (iNoOfBikes > 2)
				bike[2].translate(-60, -5, -40);
			if (iNoOfBikes > 3)
				bike[3].translate(-30, -5, -40);
			if (iNoOfBikes > 4)
				bike[4].translate(0, -5, -30);
			break;
		}

	}

	private void loadAssets() {

		try {
			title_img = Image.createImage("/menu_title.png");
			header_img = Image.createImage("/header_bikes.png");

			background_img = Image.createImage("/menu_bg.png");
			panel_img = Image.createImage("/menu_panel.png");
			bikeTextures[0] = "/m3g/jetsky_texture_01.png";
			bikeTextures[1] = "/m3g/jetsky_new_texture_05.png";
			bikeTextures[2] = "/m3g/jetsky_new_texture_03.png";
			bikeTextures[3] = "/m3g/jetsky_new_texture_02.png";
			bikeTextures[4] = "/m3g/jetsky_new_texture_04.png";

			nextSoftKey_img = Image.createImage("/softkey_next.png");

			manager.loadCamera();
			manager.camera.setCameraView(35, 1.2f, 1, 100);
			manager.camera.setTrans(0, 0, 0);

			bikeSelection_LeftArrow = Image.createImage("/left_arrow.png");
			// The right arrow is the left arrow image mirrored, so only one file is loaded.
			bikeSelection_RightArrow = Image
					.createImage(
							bikeSelection_LeftArrow,
							0,
							0,
							bikeSelection_LeftArrow.getWidth(),
							bikeSelection_LeftArrow.getHeight(),
							Sprite.TRANS_MIRROR);

			// The same model file is loaded once per bike, so each bike has its own node to
			// retexture and move.
			for (int i = 0; i < iNoOfBikes; i++) {
				models[i] = manager.to_Load("/m3g/jetski_animation09.m3g", 0);
				bike[i] = new GameObject(models[i]);
			}

		} catch (IOException e) {
		}
	}

	public void update() {

		// selectedBike already holds the new bike. Over ten steps every bike moves 3 left. The old
		// selection (selectedBike - 1) backs off 1 per step, from z -30 to -40, while the new one
		// comes forward from -40 to -30.
		if (isMoveLeft) {
			if (move < 10) {
				for (int i = 0; i < bike.length; i++) {
					if (i == selectedBike - 1) {
						bike[i].translate(-3, 0, -1);
					} else if (i == selectedBike) {
						bike[i].translate(-3, 0, 1);
					} else {
						bike[i].translate(-3, 0, 0);
					}
				}
				move++;
			} else {
				isMoveLeft = false;
			}
		}

		// Mirror of the left slide. The old selection is selectedBike + 1, and the row moves 3
		// right per step.
		if (isMoveRight) {
			if (move < 10) {
				for (int i = 0; i < bike.length; i++) {
					if (i == selectedBike) {
						bike[i].translate(3, 0, 1);
					} else if (i == selectedBike + 1) {
						bike[i].translate(3, 0, -1);
					} else {
						bike[i].translate(3, 0, 0);
					}
				}
				move++;
			} else {
				isMoveRight = false;
			}
		}

		// The flag drops on the call after the step that reaches 10, so a slide spans eleven
		// updates before move returns to 0.
		if (!isMoveLeft && !isMoveRight) {
			isMoveLeft = false;
			isMoveRight = false;
			move = 0;
		}

		for (int i = 0; i < bike.length; i++) {
			// Every bike turns by 1 per update about the axis (0, 1, 0), whether or not a slide is
			// running.
			bike[i].postRotate(1, 0, 1, 0);
		}

	}

	public void unload() {
		background_img = null;
		panel_img = null;

		title_img = null;
		header_img = null;

		nextSoftKey_img = null;
		bikeSelection_LeftArrow = null;
		bikeSelection_RightArrow = null;
		bikeTextures = null;

		for (int i = 0; i < bike.length; i++) {
			models[i] = null;
			bike[i] = null;
		}
		bike = null;

		manager.camera = null;
		manager = null;

	}

	public void render(Graphics g) {

		manager.graphics3d.bindTarget(g);

		// The viewport is the middle of the screen: a fifth of the width off each side and a third
		// of the height off top and bottom. On 240 by 320 that gives x 48, y 106 and a size of 144
		// by 108.
		manager.graphics3d.setViewport(CCanvas.iScreenW / 5, CCanvas.iScreenH / 3, CCanvas.iScreenW
				- ((CCanvas.iScreenW / 5) << 1), CCanvas.iScreenH - ((CCanvas.iScreenH / 3) << 1));

		manager.graphics3d.clear(manager.background);

		for (int i = 0; i < iNoOfBikes; i++) {
			bike[i].renderNode(manager.graphics3d);
		}
		// bindTarget must be matched by releaseTarget before paint goes on with 2D drawing on the
		// same Graphics.
		manager.graphics3d.releaseTarget();
	}

	public void paint(Graphics g) {

		g.setColor(0x000000);
		g.fillRect(0, 0, CCanvas.iScreenW, CCanvas.iScreenH);

		g.drawImage(
				background_img,
				(CCanvas.iScreenW - background_img.getWidth()) >> 1,
				(CCanvas.iScreenH - background_img.getHeight()) >> 1,
				Graphics.TOP | Graphics.LEFT);

		g.drawImage(panel_img, (CCanvas.iScreenW - panel_img.getWidth()) >> 1,
				(CCanvas.iScreenH - panel_img.getHeight()) >> 1, Graphics.TOP
						| Graphics.LEFT);

		g.drawImage(title_img, CCanvas.iScreenW,
				((CCanvas.iScreenH - panel_img.getHeight()) >> 1)
						- title_img.getHeight() + 1, Graphics.RIGHT
						| Graphics.TOP);

		g.drawImage(header_img, CCanvas.iScreenW - header_img.getWidth(),
				((CCanvas.iScreenH - panel_img.getHeight()) >> 1)
						- header_img.getHeight() + 1, Graphics.LEFT
						| Graphics.VCENTER);

		// The 3D bikes are drawn after the menu images and before the arrows, so the arrows stay
		// on top.
		render(g);

		// The mirrored image is drawn on the left only when a lower-index bike exists. The
		// unmirrored one is drawn on the right only when a higher-index bike exists.
		if (selectedBike > 0)
			g.drawImage(bikeSelection_RightArrow,
					bikeSelection_RightArrow.getWidth() / 2, CCanvas.iScreenH / 2,
					Graphics.VCENTER | Graphics.HCENTER);

		if (selectedBike < iNoOfBikes - 1)
			g.drawImage(bikeSelection_LeftArrow, CCanvas.iScreenW
					- (bikeSelection_RightArrow.getWidth() / 2), CCanvas.iScreenH / 2,
					Graphics.VCENTER | Graphics.HCENTER);

		CUtility.paintSoftKeys(g, nextSoftKey_img, null);
	}

	public void handleInput(int keyCode, boolean pressed) {
		if (pressed) {
			switch (keyCode) {
			case 204: // previous bike
				// A new slide starts only when none is running. selectedBike changes now, and
				// update moves the models to catch up.
				if (selectedBike > 0 && !isMoveLeft && !isMoveRight) {
					isMoveRight = true;
					isMoveLeft = false;
					selectedBike--;
				}
				break;
			case 205:
			// Saving LAST_PLAYED_BIKE makes the next visit open on this bike.
			case 211: // confirm selection
				// A running slide does not block confirming, since selectedBike already names the
				// target bike.
				CIngameManager.getInstance().setBike(selectedBike);
				CIngameManager.getInstance().setLevel(
						CLevelSelection.selectedLevel);
				gameData.saveData(IRecordSaveStates.LAST_PLAYED_BIKE, selectedBike);
				CIngameManager.getInstance().switchToStates(IIngameStates.INGAME_PLAY);
				break;
			case 206: // next bike
				if (selectedBike < iNoOfBikes - 1 && !isMoveRight
						&& !isMoveLeft) {
					isMoveLeft = true;
					isMoveRight = false;

					selectedBike++;

				}

				break;
			}
		}
	}

	public void handleTouchInput(int x, int y, int event) {

		// Only event 2 is handled. Each arrow hit box is the arrow image size at its screen edge,
		// centred vertically. A tap on the left soft key or anywhere in the 3D viewport confirms.
		if (event == 2) {
			if (CUtility.isPointInRect(
					x,
					y,
					0,
					(CCanvas.iScreenH - bikeSelection_RightArrow.getHeight()) / 2,
					bikeSelection_RightArrow.getWidth(),
					bikeSelection_RightArrow.getHeight())) {
				handleInput(204, true);

			} else if (CUtility.isPointInRect(x, y, CCanvas.iScreenW
					- bikeSelection_RightArrow.getWidth(),
					(CCanvas.iScreenH - bikeSelection_RightArrow.getHeight()) / 2,
					bikeSelection_RightArrow.getWidth(),
					bikeSelection_RightArrow.getHeight())) {
				handleInput(206, true);

			} else if (CUtility.isLSKPressed(x, y)
					|| CUtility.isPointInRect(x, y, CCanvas.iScreenW / 5, CCanvas.iScreenH / 3,
							CCanvas.iScreenW - ((CCanvas.iScreenW / 5) << 1), CCanvas.iScreenH
									- (CCanvas.iScreenH / 3 << 1))) {
				CIngameManager.getInstance().setBike(selectedBike);
				handleInput(205, true);
			}
		}
	}

}
